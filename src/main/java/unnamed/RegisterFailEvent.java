package unnamed;

import com.valrotra.lib.model.User;

public class RegisterFailEvent extends RegisterEvent {
    public RegisterFailEvent(User user) {
        super(user);
    }
}
