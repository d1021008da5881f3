package android.support.v4.app;

import android.os.Bundle;

/**
 * Jetifier shim: the type of Postcard's activity options in arouter-api 1.5.2. The app passes none.
 */
public class ActivityOptionsCompat {

    public Bundle toBundle() {
        return null;
    }
}
