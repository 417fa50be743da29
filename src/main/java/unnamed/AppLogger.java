package unnamed;

/**
 * The app's log; the same as Logger2.
 */
public class AppLogger extends Logger2 {
}
