/*
 * Date formatting helpers: formatDate renders a millisecond timestamp as year-month-day, using the
 * current time for zero or negative values, and DATE_PATTERN names a set of format strings.
 */
package component.toolkit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");
	private static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	public static String formatDate(long time){
		try {
			Date date=null;
			// Example: formatDate(0) and formatDate(-5) both format the current moment.
			if(time<=0)
				date=new Date();
			else
				date=new Date(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return format.format(date);
		} catch (Exception e) {
			// Any exception is logged and an empty string is returned.
			LogUtils.d("ContentValues", e.toString());
		}
		return "";
	}


	/**
	 * 日期格式枚举类
	 */
	public static enum DATE_PATTERN {
		pattern1("yyyy-MM-dd"), // 年-月-日
		pattern2("yyyy年MM月dd日"), // 年月日
		pattern3("MM月dd日"), // 月日
		pattern4("yyyyMMdd"), // 年月日
		pattern5("yyyy.MM.dd"),
		pattern6("yyyy年MM月dd日 HH:mm")
		;

		private String pattern;

		DATE_PATTERN(String pattern) {
			this.pattern = pattern;

		}

		public String getPattern() {
			return pattern;
		}

	}
}
