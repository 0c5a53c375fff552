package app.api.model;

/**
 * The signed-in feed user: id, name, and how many videos they liked and users they follow.
 */
public class UserResult {
    public String userId;
    public String name;
    public int likeCount;
    public int followCount;
}
