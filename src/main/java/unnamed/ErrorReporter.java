package unnamed;

import com.valrotra.lib.modules.VrHelper;

import java.util.Collections;

/** Logs a failed request's message and sends it as an analytics event. */
public class ErrorReporter {

    public static void report(String message) {
        BaseLogger.error("ErrorReporter", message);
        // String.valueOf turns a null message into "null" for the event, while the log skips it.
        VrHelper.onEvent("error", "request_failed", Collections.singletonMap("message", String.valueOf(message)));
    }
}
