/*
 * Supplies the identifier of the play source currently in use.
 */
package preload;

public interface PlaySource {
    String getCurrentPlaySourceId();
}
