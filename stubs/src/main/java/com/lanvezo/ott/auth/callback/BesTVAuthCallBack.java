/* Stand-in for the TV platform's auth SDK (not served): the result callback. */
package com.lanvezo.ott.auth.callback;

import com.lanvezo.ott.beans.BesTVResult;

public interface BesTVAuthCallBack {
    void onResult(BesTVResult result);
}
