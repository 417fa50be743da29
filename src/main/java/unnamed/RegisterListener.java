package unnamed;

/**
 * Listener for RegisterEvent and its kinds; call register() to start receiving.
 */
public abstract class RegisterListener extends ResponseHandler {
}
