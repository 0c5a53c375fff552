/*
 * Holds two public mutable strings, set by the constructor and readable through getters; either
 * may be null.
 */
package app.pair;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String f, String s) {
        first = f;
        second = s;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
