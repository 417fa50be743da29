package unnamed;

/**
 * String resources of the running app; the same as StringFormatter.
 */
public class ResourceUtils extends StringFormatter {
}
