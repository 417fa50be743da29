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
        assertEquals("http://127.0.0.1:" + server.getPort() + "/api/", Platform.getInstance().getHostAddress());
    }

    @Test
    public void registerThenLoginReachTheServer() throws Exception {
        final Object[] got = new Object[2];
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

        new LoginRequest("starter1", "secret1") {
            @Override
            protected void onSuccess(Result result) {
                assertEquals(android.os.Looper.getMainLooper(), android.os.Looper.myLooper());
                got[1] = result.getData().getJSONObject("data").getString("userName");
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                got[1] = "failed: " + errorMessage;
            }
        }.connect();
        waitFor(() -> got[1] != null);
        assertEquals("starter1", got[1]);

        got[1] = null;
        new LoginRequest("starter1", "wrong") {
            @Override
            protected void onSuccess(Result result) {
                got[1] = "logged in";
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                got[1] = errorMessage;
            }
        }.connect();
        waitFor(() -> got[1] != null);
        assertFalse("logged in".equals(got[1]));
        assertTrue(((String) got[1]).length() > 0);
    }
}
