package unnamed;

import com.valrotra.lib.modules.Platform;

/**
 * Base of event listeners: once registered, its methods marked Subscribe or EventSubscriber receive
 * the events posted to the EventManager that their argument accepts.
 */
public abstract class ResponseHandler {

    public void register() {
        Platform.getInstance().getEventManager().register(this);
    }

    /**
     * Does nothing when the platform has no EventManager.
     */
    public void unregister() {
        EventManager eventManager = Platform.getInstance().getEventManager();
        if (eventManager != null) {
            eventManager.unregister(this);
        }
    }

    /**
     * Also false when there is no EventManager.
     */
    public boolean isRegistered() {
        EventManager eventManager = Platform.getInstance().getEventManager();
        return eventManager != null && eventManager.isRegistered(this);
    }
}
