// Part of the stub server (stand-in for the app's backend): account endpoints beyond register and login.
package stubserver;

class AccountEndpoints {
    private final StubServer server;

    AccountEndpoints(StubServer server) {
        this.server = server;
    }
}
