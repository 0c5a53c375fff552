package app.api.model;

/**
 * Users asked for in one batch.
 */
public class UserListResult {
    public java.util.List<app.model.UserItem> users;
}
