package unnamed;

/**
 * Marks classes that take part in handling intents and data handed between screens.
 */
public interface IntentHandler {
}
