package app.api.model;

/**
 * The relation state between the user and another item or user.
 */
public class StatResult {
    public long id;
    public String relation;
    public boolean active;
}
