package unnamed;

import com.valrotra.lib.model.PushMessage;

/**
 * Handles push messages outside VR (GTPushReciver hands them to MyController.pushHandler when one
 * is set); registering it also lets it receive posted events.
 */
public abstract class PushHandler extends ResponseHandler {
    public abstract void handleMessage(PushMessage message);
}
