/*
 * Converts a value to a requested class. convert first maps primitives to their wrappers and
 * reduces an array or collection to its first element. It then returns the toString form for
 * String or Object targets, the value itself when the classes match, and null otherwise.
 */
package com.valvolia.weatherzh.utils;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * 类型转换工具类
 * <p>
 * 基本类型的目标类型会先转换为对应的封装类型
 * 目标类型是String或Object时，使用toString()方式转换为字符串，其他不同类型的转换返回null
 * 当源类型为数组（或有序集合）时，转换只取第一个元素转
 */
public class ConvertUtil {
	/**
	 * 把source转换成targetType类型
	 * 
	 * @param targetType
	 *        要转换的目标类型
	 * @param source
	 *        要转换的源对象
	 * @return 返回目标类型的结果
	 */

	static public <T> T convert(Class<T> targetType, Object source) {
		Object target = null;
		if (targetType == null) {
			// A null target type falls back to getDefaultType, so convert(null, x) behaves like
			// convert(String.class, x).
			target = convertToDefaultType(targetType, source);
		} else {
			targetType = primitiveToWrapper(targetType);

			// Example: convert(int.class, new int[]{5}) turns the target into Integer, Array.get
			// boxes 5 to an Integer, the classes match and 5 comes back; convert(int.class, "5")
			// reaches convertToType, throws and returns null.
			source = convertArray(source);

			if (source != null) {
				Class<?> srcType = source.getClass();
				// Any Throwable here, including the exception convertToType throws for unsupported
				// pairs, is swallowed and leaves target null.
				try {
					if (targetType.equals(String.class)) {
						target = targetType.cast(source.toString());
					} else if (targetType.equals(srcType)) {
						target = targetType.cast(source);
					} else {
						Object value = convertToType(targetType, source);
						target = targetType.cast(value);
					}
				} catch (Throwable e) {

				}
			}
		}
		return (T) target;
	}

	/**
	 * 把source转换成targetType类型
	 * 
	 * @param targetType
	 *        要转换的目标类型
	 * @param source
	 *        要转换的源对象
	 * @return 返回目标类型的结果
	 * @throws Throwable
	 */
	protected static <T> T convertToType(Class<T> targetType, Object source)
			throws Throwable {
		if (String.class.equals(targetType)
				|| Object.class.equals(targetType)) {
			return targetType.cast(source.toString());
		} else {
			throw new Exception(targetType.toString() + "--->" + source);
		}
	}

	/**
	 * 取数组或有序集合的第一个元素，其他对象原样返回
	 */
	protected static Object convertArray(Object source) {
		Object target = null;
		if (source != null) {
			if (source.getClass().isArray()) {
				// Empty arrays or collections give null; only the first level is unwrapped.
				if (Array.getLength(source) > 0) {
					target = Array.get(source, 0);
				} else {
					target = null;
				}
			} else if (source instanceof Collection<?>) {
				Collection<?> col = (Collection<?>) source;
				if (col.size() > 0) {
					target = col.iterator().next();
				} else {
					target = null;
				}
			} else {
				target = source;
			}
		}
		return target;

	}

	/**
	 * 转换为默认的类型
	 */
	private static <T> T convertToDefaultType(Class<T> targetClass,
			Object source) {
		Class<?> targetType = getDefaultType();
		return (T) convert(targetType, source);
	}

	/**
	 * 设置默认转换的类型
	 */
	protected static Class<?> getDefaultType() {
		return String.class;
	}

	public static <T> Class<T> primitiveToWrapper(Class<T> clazz) {
		if (clazz != null && clazz.isPrimitive()) {
			if (clazz == Integer.TYPE) {
				clazz = (Class<T>) Integer.class;
			} else if (clazz == Double.TYPE) {
				clazz = (Class<T>) Double.class;
			} else if (clazz == Long.TYPE) {
				clazz = (Class<T>) Long.class;
			} else if (clazz == Boolean.TYPE) {
				clazz = (Class<T>) Boolean.class;
			} else if (clazz == Float.TYPE) {
				clazz = (Class<T>) Float.class;
			} else if (clazz == Short.TYPE) {
				clazz = (Class<T>) Short.class;
			} else if (clazz == Byte.TYPE) {
				clazz = (Class<T>) Byte.class;
			} else if (clazz == Character.TYPE) {
				clazz = (Class<T>) Character.class;
			}
		}
		// void.class stays unchanged, as do reference classes and null.
		return clazz;
	}
//将一次性获取的温度转化成高低温度
	public static String[] getWendu(String wendu,String splitrule) {
		// splitrule is a regular expression, so '.' or '|' need escaping; e.g. "25~18" split on
		// "~" gives {"25","18"}.
		return wendu.split(splitrule);
	}

}
