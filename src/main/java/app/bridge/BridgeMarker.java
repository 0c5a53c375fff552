/*
 * An empty type with no fields or methods, so it carries no behavior.
 */
package app.bridge;

public class BridgeMarker {

}
