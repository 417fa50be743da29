package unnamed;

public class HttpClientFactory {

    /** Reads the server's "status" field and maps failures to error results. */
    public static HttpClient2 createDefaultClient() {
        return new NetworkHttpClient();
    }

    /** Takes any JSON object answer as success (for servers without the status protocol). */
    public static HttpClient2 createJsonClient() {
        return new NetworkJsonClient();
    }
}
