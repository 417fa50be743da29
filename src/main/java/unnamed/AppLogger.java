package unnamed;

/**
 * The app's log; the same as BaseLogger.
 */
public class AppLogger extends BaseLogger {
}
