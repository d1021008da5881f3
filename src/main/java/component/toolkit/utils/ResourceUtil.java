/*
 * Resolves a color resource through the application context held by App.
 */
package component.toolkit.utils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ResourceUtil {
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(App.getInstance().context, id);
    }
}
