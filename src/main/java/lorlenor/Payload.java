/*
 * Empty marker interface with no members.
 */
package lorlenor;

public interface Payload {
}
