/*
 * Marks a successful sign-up; listeners that take RegisterEvent receive it as well.
 */
package unnamed;

import com.valrotra.lib.model.User;

public class RegisterSuccessEvent extends RegisterEvent {
    public RegisterSuccessEvent(User user) {
        super(user);
    }
}
