package unnamed;

/**
 * Marks types whose names are kept as they are.
 */
public interface Identifiable {
}
