package unnamed;

import com.valrotra.lib.model.User;

/**
 * Outcome of a sign-up; listeners of this type receive both kinds below.
 */
public class RegisterEvent {
    private final User user;

    /**
     * RegisterSuccessEvent passes the new user in here.
     */
    public RegisterEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
