/*
 * Converts dp values to pixels from the application's display metrics: dpToPx rounds to the
 * nearest int, while dipToPx adds 0.5 and truncates. Example: 10 dp at density 1.5 gives 15 px.
 */
package component.toolkit.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DensityUtils {
	/**
	 * px和dp之间的换算
	 *
	 * @param dpValue
	 *            大小
	 * @return px值
	 */
	public static int dpToPx(float dpValue) {
		DisplayMetrics metrics =  App.getInstance().context.getResources().getDisplayMetrics();
		return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics));
	}

	public static int dp2px(float dpValue) {
		return dpToPx(dpValue);
	}

	/**
	 * dip转号转换为px
	 */
	public static int dipToPx(float dpi) {
		return (int) (dpi * App.getInstance().context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
