/*
 * Converts a Gregorian date to lunar year, month, day and leap flag once, in the constructor. It
 * counts days from a fixed base date and subtracts whole lunar years and then months, whose
 * lengths are read from a packed per-year table. The getters and toString only format the stored
 * result.
 */
package cn.zallelio.qdmshow.android.util;

import java.util.Calendar;

/**
 * 农历：把一个公历日期换算成农历年、月、日（含闰月），支持 1900-01-31（农历1900年正月初一）
 * 至 2100 年底。
 * <p>
 * 换算按表进行：LUNAR_INFO 每个农历年一项，第4-15位（从高到低）是正月至十二月的大小（1 为大月30天，
 * 0 为小月29天），低4位是闰月月份（0 为无闰月），第16位是闰月的大小。
 * toString() 形如 "2024年正月初一"：年份占前5个字符，首页取 substring(5) 得到 "正月初一"。
 */
public class QDLunarCalendar {

	/**
	 * Indexed by year - 1900; a date beyond the last lunar year in the table indexes past the end
	 * and throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520 // 2100
	};

	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** 农历1900年正月初一（公历1900-01-31）的日序号 */
	private static final long BASE_DAY = epochDay(1900, 1, 31);

	private int year;
	private int month;
	private int day;
	private boolean leap;

	/**
	 * 按 calendar 的年、月、日（本地日期）换算农历。
	 */
	public QDLunarCalendar(Calendar calendar) {
		// Day index counted from the lunar base; for 1900-01-31 itself it is 0, which ends as year
		// 1900, month 1, day 1.
		int offset = (int) (epochDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH)) - BASE_DAY);

		int y = 1900;
		int days = yearDays(y);
		// Whole lunar years are removed while the remainder still covers a full year; what is left
		// is the zero-based day within year y.
		while (offset >= days) {
			offset -= days;
			y++;
			days = yearDays(y);
		}
		year = y;

		int leapMonth = leapMonth(y);
		int m = 1;
		leap = false;
		while (true) {
			days = monthDays(y, m);
			if (offset < days) {
				break;
			}
			offset -= days;
			// 闰月紧跟在同名的月份之后
			if (m == leapMonth) {
				// The leap month is tried only after its ordinary month has been used up. For
				// example, with leapMonth 4 the order is month 4, then leap 4, then month 5.
				days = leapDays(y);
				if (offset < days) {
					leap = true;
					break;
				}
				offset -= days;
			}
			m++;
		}
		month = m;
		// offset is zero-based while lunar days start at 1.
		day = offset + 1;
	}

	/** 公历 y-m-d 距 1970-01-01 的天数 */
	private static long epochDay(int y, int m, int d) {
		// Moves January and February to the end of the previous year so the leap day falls last.
		// For 1970-01-01: y = 1969, era 4, yoe 369, doy 306, doe 135080, and 4 * 146097 + 135080 -
		// 719468 = 0.
		y -= m <= 2 ? 1 : 0;
		long era = (y >= 0 ? y : y - 399) / 400;
		long yoe = y - era * 400;
		long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097 + doe - 719468;
	}

	/** 农历 y 年的总天数 */
	private static int yearDays(int y) {
		int sum = 12 * 29;
		// Twelve bits, 0x8000 down to 0x10, one per ordinary month. Each set bit adds a 30th day
		// to the 348-day base, and the leap month's days come on top.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[y - 1900] & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDays(y);
	}

	/** 农历 y 年闰哪个月，0 为无闰月 */
	private static int leapMonth(int y) {
		return LUNAR_INFO[y - 1900] & 0xf;
	}

	/** 农历 y 年闰月的天数，无闰月为 0 */
	private static int leapDays(int y) {
		if (leapMonth(y) == 0) {
			return 0;
		}
		return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	/** 农历 y 年 m 月（非闰月）的天数 */
	private static int monthDays(int y, int m) {
		// Month 1 tests 0x8000 and month 12 tests 0x10, the same bits yearDays counts.
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	/** 农历日 1-30 */
	public int getDay() {
		return day;
	}

	/** 干支纪年，如 "甲辰" */
	public String getCyclicalYear() {
		// Year 4 maps to index 0 of both cycles. For 2024, n = 2020, 2020 % 10 = 0 and 2020 % 12 =
		// 4, which gives 甲辰; getAnimal gives 龙 from the same index 4.
		int n = year - 4;
		return GAN[n % 10] + ZHI[n % 12];
	}

	/** 生肖，如 "龙" */
	public String getAnimal() {
		return ANIMALS[(year - 4) % 12];
	}

	/** 月名，如 "正月"、"闰四月"、"腊月" */
	public String getMonthName() {
		// month runs 1 to 12 and is shifted to the array's 0 to 11.
		return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
	}

	/** 日名，如 "初一"、"初十"、"二十"、"廿一"、"三十" */
	public String getDayName() {
		// 10 and 20 need their own names because the general rule would give 十十 and 廿十. For
		// example, 21 gives DAY_TENS[2] + DAY_UNITS[0] = 廿一, and 15 gives 十五.
		switch (day) {
		case 10:
			return "初十";
		case 20:
			return "二十";
		case 30:
			return "三十";
		default:
			return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
		}
	}

	/**
	 * 如 "2024年正月初一"：前5个字符是年份和"年"，其后是月名和日名。
	 */
	@Override
	public String toString() {
		return year + "年" + getMonthName() + getDayName();
	}
}
