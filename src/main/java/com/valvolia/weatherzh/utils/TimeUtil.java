package com.valvolia.weatherzh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };

	// 6点到18点为白天
	public static boolean isDaytime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 6 && hour < 18;
	}

	// 当前日期和小时，如 2024年06月09日 14时
	public static String getCurrentHour() {
		return new SimpleDateFormat("yyyy年MM月dd日 HH时").format(new Date());
	}

	/**
	 * The date days days from today, in the given format.
	 */
	public static String getDate(int days, SimpleDateFormat format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return format.format(c.getTime());
	}

	/**
	 * prefix followed by the weekday character of the day days days from today, e.g. getWeek(0,
	 * "周") gives "周三" on a Wednesday.
	 */
	public static String getWeek(int days, String prefix) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return prefix + WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The day days days after specifiedDay, as yyyy-MM-dd. Only the leading yyyy-MM-dd of
	 * specifiedDay is read, so a full "yyyy-MM-dd HH:mm:ss" also works.
	 */
	public static String getSpecifiedDayAfter(String specifiedDay, int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(specifiedDay));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.add(Calendar.DAY_OF_MONTH, days);
		return format.format(c.getTime());
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; returns null when str does not fit.
	 */
	public static Date stringToDate(String str) {
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Whole days from date (yyyy-MM-dd...) to today. A date that does not parse is never recent.
	 */
	public int daysSince(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		int days = Integer.MAX_VALUE;
		try {
			Date from = format.parse(date);
			Date today = format.parse(format.format(new Date()));
			days = (int) ((today.getTime() - from.getTime()) / (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}
}
