/*
 * Turns a date string into the seven millisecond timestamps from Monday through Sunday of its
 * week, keeping the input's time of day. getWeekDayList parses through getMillis, and formatDate
 * turns any of those values back into text with a chosen pattern.
 */
package com.solmerel.xjzpxun.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GetWeek {
	public static final int M24HOURMS = 24 * 60 * 60 * 1000;

	public static long getMillis(String time, String formatStr)
			throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.parse(time).getTime();
	}

	public static String formatDate(Long currentTime, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(currentTime);
	}

	public static List<Long> getWeekDayList(String dateTime, String formatStr) {
		List<Long> weekMillisList = new ArrayList<>();
		long millis = 0;
		try {
			millis = getMillis(dateTime, formatStr);// 给定时间毫秒数
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		if (week == Calendar.SUNDAY) week = 8;// 周日算作本周最后一天
		//一周的星期是这样的
		// 1 ,周日, /2 ,周一,3 ,周二4 ,周三,5 ,周四, /6 ,周五, /7 ,周六
		Log.e("本周第几天", week + "");
		// With Sunday as 8 the week runs Monday to Sunday: a Wednesday (4) steps back 2 days and a
		// Sunday 6. A parse failure leaves millis at 0, giving the epoch's week. The int product
		// is at most 6 × 86,400,000, which fits.
		long weekMillis = millis - (week - 2) * M24HOURMS;// 本周一毫秒数
		for (int i = 0; i < 7; i++) {
			weekMillisList.add(weekMillis+ i * M24HOURMS);
		}
		return weekMillisList;
	}
}
