/*
 * True for null or zero-length strings; a string of spaces counts as not empty.
 */
package com.valvolia.weather.image.utils;

public class TextUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
