package app.user;

import java.util.HashMap;
import java.util.Map;

import app.model.UserItem;

/**
 * The feed users seen so far, by id; an unknown id gives a user with just that id.
 */
public final class UserInfoRepository {
    private static final UserInfoRepository INSTANCE = new UserInfoRepository();
    private final Map<String, UserItem> users = new HashMap<>();

    private UserInfoRepository() {
    }

    public static UserInfoRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void put(UserItem user) {
        if (user != null && user.getUserId() != null) {
            users.put(user.getUserId(), user);
        }
    }

    public synchronized UserItem getUser(String userId) {
        UserItem user = users.get(userId);
        return user != null ? user : new UserItem(userId, "");
    }
}
