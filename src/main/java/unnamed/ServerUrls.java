package unnamed;

import com.valrotra.lib.modules.Platform;

/**
 * Base addresses from the platform settings; ApiPaths members are appended to them.
 */
public class ServerUrls {

    /** API base, e.g. "http://host:port/api/". */
    public static String getShowServerUrl() {
        // Read on every call, so a changed host address applies to the next request.
        return Platform.getInstance().getHostAddress();
    }

    /** Base of server-relative picture and file paths. */
    public static String getResourcesUrl() {
        return Platform.getInstance().getResourcesHostAddress();
    }
}
