/*
 * Posts each toast to a Handler on the main looper, so a call from any thread takes the same path
 * and the toast shows after the current main-thread work. The overloads without a Context use
 * App's application context.
 */
package component.toolkit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts, shown on the main thread whichever thread asks. Empty texts are not shown.
 */
public class ToastUtils {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                // The application context is taken so the posted toast keeps no Activity that may
                // have closed before the post runs.
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(CharSequence text) {
        show(App.getInstance().context, text);
    }

    public static void show(@StringRes int resId) {
        show(App.getInstance().context.getString(resId));
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
