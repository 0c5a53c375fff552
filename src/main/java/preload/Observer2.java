/*
 * Empty interface with no members.
 */
package preload;

public interface Observer2 {

}
