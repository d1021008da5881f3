package component.net.util;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one OkHttp client. debug: log every request with its HTTP status.
 */
public class OkHttpUtil {
    public static boolean debug;
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
