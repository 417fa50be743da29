// Part of the stub server (stand-in for the app's backend): wallet endpoints: coins, orders, records.
package stubserver;

class WalletEndpoints {
    private final StubServer server;

    WalletEndpoints(StubServer server) {
        this.server = server;
    }
}
