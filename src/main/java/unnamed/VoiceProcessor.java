package unnamed;

/** One speech engine behind VoiceRecognition. */
public interface VoiceProcessor {
    void init();

    /** Starts listening; true when the engine accepted the start. */
    boolean start();

    /**
     * Ends the listening that start began.
     */
    void stop();
}
