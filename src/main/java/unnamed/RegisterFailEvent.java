package unnamed;

/** A failed sign-up. */
public class RegisterFailEvent {
}
