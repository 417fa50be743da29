// Part of the stub server (stand-in for the app's backend): profile and account-security endpoints.
package stubserver;

class ProfileEndpoints {
    private final StubServer server;

    ProfileEndpoints(StubServer server) {
        this.server = server;
    }
}
