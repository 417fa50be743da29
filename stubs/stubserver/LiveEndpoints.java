// Part of the stub server (stand-in for the app's backend): live list, rooms, notices and app version endpoints.
package stubserver;

class LiveEndpoints {
    private final StubServer server;

    LiveEndpoints(StubServer server) {
        this.server = server;
    }
}
