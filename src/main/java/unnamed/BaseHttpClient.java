/*
 * Runs every request on one shared cached thread pool, calling the subclass hooks in the order
 * before, send, after. onConnectStart is called on the caller's thread before the work is queued.
 * onConnectStop runs from a finally block on the pool thread, so it follows even when a hook
 * throws.
 */
package unnamed;

import com.valrotra.lib.net.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a background thread; subclasses do the sending.
 */
public abstract class BaseHttpClient {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(final Request request) {
        request.onConnectStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onBeforeRequest(request);
                    sendRequest(request);
                    onAfterRequest(request);
                } finally {
                    // Pairs with the onConnectStart call above even if sending throws; in that
                    // case onAfterRequest is skipped.
                    request.onConnectStop();
                }
            }
        });
    }

    protected abstract void sendRequest(Request request);

    protected abstract void onBeforeRequest(Request request);

    protected abstract void onAfterRequest(Request request);

    public abstract boolean isNetworkAvailable();
}
