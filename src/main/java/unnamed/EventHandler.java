package unnamed;

/**
 * A listener that is registered as soon as it is created; unregister() stops it.
 */
public abstract class EventHandler extends ResponseHandler {
    public EventHandler() {
        // Registration happens before subclass constructors run, so subclass fields are unset
        // until they finish.
        register();
    }
}
