package unnamed;

/**
 * The settings store that MyController uses.
 */
public class DefaultPreferences extends Preferences {
}
