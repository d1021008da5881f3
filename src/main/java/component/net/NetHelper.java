package component.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import component.net.request.RequestBuilder;

/**
 * Entry point for HTTP calls: NetHelper.getInstance().doGet()...url(u).build().execute(Model.class).
 */
public class NetHelper {
    private static final NetHelper instance = new NetHelper();
    private volatile String host;

    public static NetHelper getInstance() {
        return instance;
    }

    public RequestBuilder doGet() {
        return new RequestBuilder("GET", host);
    }

    public RequestBuilder doPost() {
        return new RequestBuilder("POST", host);
    }

    /** Domain fallback: every later request goes to this host instead of the one in its URL. */
    public void switchHost(String host) {
        this.host = host;
    }

    /** Type name of the active network ("WIFI", "ETHERNET", ...), or "" when there is none. */
    public static String getNetWorkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
