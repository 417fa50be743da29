// Part of the stub server (stand-in for the app's backend): settings endpoints: feedback, glasses, pages.
package stubserver;

class SettingsEndpoints {
    private final StubServer server;

    SettingsEndpoints(StubServer server) {
        this.server = server;
    }
}
