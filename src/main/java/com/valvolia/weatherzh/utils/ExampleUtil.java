package com.valvolia.weatherzh.utils;

/**
 * 推送用的工具
 */
public class ExampleUtil {

	// null, empty or blank
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
