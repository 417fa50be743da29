/*
 * Gives platform code fixed names for ids in the app's R: download and network error texts, a
 * closing animation, a loading layout and the base activity theme. Each field only copies an R id,
 * so removing a resource from R breaks compilation here.
 */
package unnamed;

/**
 * The resources that the platform classes name, by their ids in the app's R.
 */
public final class AppResources {
    /**
     * String ids for APK download results and network failures.
     */
    public static final class StringIds {
        public static final int apk_file_down_load_error = R.string.apk_file_down_load_error;
        public static final int down_load_compelet = R.string.down_load_compelet;
        public static final int loaded_apk_file_not_safe = R.string.loaded_apk_file_not_safe;
        public static final int network_not_available = R.string.network_not_available;
        public static final int network_timed_out = R.string.network_timed_out;
        public static final int network_unknown_client_error = R.string.network_unknown_client_error;
        public static final int network_unknown_server_error = R.string.network_unknown_server_error;
    }

    public static final class anim {
        public static final int activity_finish_out = R.anim.activity_finish_out;
    }

    public static final class layout {
        public static final int fragment_loading = R.layout.fragment_loading;
    }

    public static final class style {
        public static final int AppBaseTheme_Activity = R.style.AppBaseTheme_Activity;
    }
}
