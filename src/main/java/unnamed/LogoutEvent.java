package unnamed;

import com.valrotra.lib.model.User;

/**
 * Status 0: the given user logged out; 1: nobody was logged in.
 */
public class LogoutEvent {
    /**
     * Values as in the class comment; user belongs to status 0.
     */
    private final int status;
    private final User user;

    public LogoutEvent(int status, User user) {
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
