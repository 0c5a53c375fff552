package app.event;

import app.bus.Event;
import app.model.UserItem;

/**
 * A user was followed (the user may be missing; the id is always there).
 */
public class FollowEvent extends Event {
    private final String userId;
    private final UserItem user;

    public FollowEvent(String userId, UserItem user) {
        this.userId = userId;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public UserItem getUser() {
        return user;
    }
}
