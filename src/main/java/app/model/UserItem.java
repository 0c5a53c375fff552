/*
 * Getters only. The no-argument constructor leaves every field at its default (null or false), and
 * the other constructor sets just the id and the name.
 */
package app.model;

/**
 * A user of the content feed (an author, or someone followed).
 */
public class UserItem {
    private String userId;
    private String name;
    private String avatar;
    private boolean followed;

    public UserItem() {
    }

    public UserItem(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFollowed() {
        return followed;
    }
}
