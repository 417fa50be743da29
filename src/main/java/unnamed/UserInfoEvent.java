package unnamed;

import com.valrotra.lib.model.User;

/**
 * Status 0: the user's information was loaded and is now the active user.
 */
public class UserInfoEvent {
    private final int status;
    private final User user;

    /**
     * Status and user are set once here and never change.
     */
    public UserInfoEvent(int status, User user) {
        this.status = status;
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }
}
