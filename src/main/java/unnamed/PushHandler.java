package unnamed;

import com.valrotra.lib.model.PushMessage;
import com.valrotra.lib.modules.MyController;

/**
 * Handles push messages outside VR (GTPushReciver hands them to MyController.pushHandler): shows
 * the message's text. Registering it also lets it receive posted events.
 */
public class PushHandler extends ResponseHandler {
    /**
     * Shows only the content text as a toast; other message fields are not read.
     */
    public void handleMessage(PushMessage message) {
        MyController.uiHelper.showToast(message.getContent());
    }
}
