package unnamed;

import android.app.Activity;
import android.content.Context;

import com.valrotra.lib.modules.Platform;

/**
 * The contexts of the running app, as Platform tracks them.
 */
public class AppContextManager {
    private static final AppContextManager instance = new AppContextManager();

    public static AppContextManager getInstance() {
        return instance;
    }

    /**
     * The screen in front, or the app context while no screen has started.
     */
    public Context getActivity() {
        Activity activity = Platform.getInstance().getTopActivity();
        // This may return the application context, which is not an Activity; don't cast it or show
        // dialogs with it.
        return activity != null ? activity : getContext();
    }

    public Context getContext() {
        return Platform.getInstance().getContext();
    }
}
