/*
 * Answers connectivity questions with a ConnectivityManager fetched lazily from the application
 * context and cached in a static field. The active network, Wi-Fi and Ethernet checks all require
 * the network to be both connected and available, while isActiveNetworkAvailable checks only
 * availability.
 */
package component.toolkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	private static ConnectivityManager connectivityManager;
	private static TelephonyManager telephonyManager;

	public static boolean isEthernetConnected() {

		if(connectivityManager==null)
			connectivityManager = (ConnectivityManager) App.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// TYPE_ETHERNET looks up that network type's info directly, whether or not it is the
		// active network.
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		return isConnectedAndAvailable(info);
	}



	private static boolean isConnectedAndAvailable(NetworkInfo info) {
		// A null NetworkInfo counts as not connected.
		return info == null?false:info.isConnected() && info.isAvailable();
	}

	public static boolean isNetworkConnected() {


		if(connectivityManager==null)
			connectivityManager = (ConnectivityManager) App.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if(info == null) return false;
		return isConnectedAndAvailable(info);
	}

	public static boolean isConnected() {
		return isNetworkConnected();
	}

	public static boolean isActiveNetworkAvailable(Context context) {
		boolean availabled = false;
		// A null context returns false without querying; otherwise the managers still come from
		// the application context, not from the argument.
		if (context != null) {
			if(connectivityManager==null)
				connectivityManager = (ConnectivityManager) App.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(telephonyManager==null)
				telephonyManager = (TelephonyManager) App.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE);

			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null) {
				availabled = netInfo.isAvailable();
			}
		}
		return availabled;
	}

	public static boolean isWifiConnected()
	{
		if(connectivityManager==null)
			connectivityManager = (ConnectivityManager) App.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return isConnectedAndAvailable(info);
	}
}
