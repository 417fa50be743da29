package unnamed;

/**
 * An app-wide step; type 0: the app is quitting.
 */
public class AppEvent {
    /**
     * Only type 0 has a meaning in these files; other values pass through unchecked.
     */
    private final int type;

    public AppEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
