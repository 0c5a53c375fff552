/*
 * Empty marker interface that declares no methods.
 */
package app.reader.view;

public interface ReaderPlugin {

}
