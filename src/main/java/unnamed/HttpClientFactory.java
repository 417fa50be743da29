package unnamed;

/**
 * Picks how answers are judged: by the server's status field, or any JSON object as success.
 */
public class HttpClientFactory {

    /** Reads the server's "status" field and maps failures to error results. */
    public static BaseHttpClient createDefaultClient() {
        return new NetworkHttpClient();
    }

    /** Takes any JSON object answer as success (for servers without the status protocol). */
    public static BaseHttpClient createJsonClient() {
        return new NetworkJsonClient();
    }
}
