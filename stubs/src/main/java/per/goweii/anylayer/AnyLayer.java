/*
 * Stand-in for AnyLayer (not served): only the dialog layer the app uses.
 */
package per.goweii.anylayer;

import android.content.Context;

public class AnyLayer {

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
