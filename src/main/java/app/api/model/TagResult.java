package app.api.model;

/**
 * Topic suggestions for an input text.
 */
public class TagResult {
    public java.util.List<String> topics;
}
