package unnamed;

/**
 * The scene changes; 0: leaving the main screen.
 */
public class SceneChangeEvent {
    /**
     * Only 0 has a stated meaning, leaving the main screen.
     */
    private final int scene;

    public SceneChangeEvent(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
