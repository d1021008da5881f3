package component.toolkit.utils.baidu;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {
    /** The device's ANDROID_ID, or null without a context. */
    public static String getDeviceID(Context context) {
        if (context == null) return null;
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
