package component.toolkit.utils;

public class ScreenUtils {
    /** Width of the display in pixels. */
    public static int getScreenWidth() {
        return App.getInstance().context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display in pixels. */
    public static int getScreenHeight() {
        return App.getInstance().context.getResources().getDisplayMetrics().heightPixels;
    }
}
