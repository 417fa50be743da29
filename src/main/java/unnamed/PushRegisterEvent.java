package unnamed;

/**
 * The push service asked the client to register again.
 */
public class PushRegisterEvent {
}
