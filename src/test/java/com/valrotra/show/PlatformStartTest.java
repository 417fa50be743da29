/*
 * Checks that the application starts its platform singleton and controller modules, pointed at the
 * local test server's /api/ path. It also checks that register and login requests make a round
 * trip through that server, with success callbacks on the main looper. The login helper turns each
 * request's outcome into a string, so success and failure can be compared directly.
 */
package com.valrotra.show;

import static org.junit.Assert.*;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import org.junit.Test;

import unnamed.LoginRequest;
import unnamed.RegisterRequest;

public class PlatformStartTest extends AppTest {

    @Test
    public void applicationLoadsTheModuleTree() {
        assertTrue(Platform.getInstance().isInitialized());
        assertNotNull(Platform.getInstance().getEventManager());
        assertNotNull(MyController.defaultClient);
        assertNotNull(MyController.jsonClient);
        assertNotNull(MyController.uiHelper);
        assertNotNull(MyController.localCache);
        assertNotNull(MyController.userCenter);
        assertNotNull(MyController.devicePrivacy);
        assertNotNull(MyController.preferences);
        assertNotNull(MyController.vrPlugin);
        // The host address is built from the local server's port, so requests made here go to that
        // server.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/api/", Platform.getInstance().getHostAddress());
    }

    @Test
    public void registerThenLoginReachTheServer() throws Exception {
        // The one-element array lets the anonymous callbacks hand a value back to the test method,
        // and waitFor holds the test until either callback has set it.
        final Object[] got = new Object[1];
        new RegisterRequest("starter1", "secret1", "") {
            @Override
            protected void onSuccess(Result result) {
                got[0] = "registered";
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                got[0] = errorMessage;
            }
        }.connect();
        waitFor(() -> got[0] != null);
        assertEquals("registered", got[0]);

        assertEquals("user starter1", login("starter1", "secret1"));
        // A wrong password must fail with a non-empty server message that lacks the success
        // prefix.
        String refused = login("starter1", "wrong");
        assertFalse(refused.startsWith("user "));
        assertTrue(refused.length() > 0);
    }

    /** Logs in at request level: "user " and the user's name on success, else the server's message. */
    private static String login(String name, String password) throws Exception {
        final String[] got = new String[1];
        new LoginRequest(name, password) {
            @Override
            protected void onSuccess(Result result) {
                // Success callbacks are expected on the main looper.
                assertEquals(android.os.Looper.getMainLooper(), android.os.Looper.myLooper());
                // The user name is read from the data object nested inside the result's data.
                got[0] = "user " + result.getData().getJSONObject("data").getString("userName");
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                got[0] = errorMessage;
            }
        }.connect();
        waitFor(() -> got[0] != null);
        return got[0];
    }
}
