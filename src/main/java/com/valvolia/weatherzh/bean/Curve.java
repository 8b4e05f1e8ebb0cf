/*
 * Three public arrays, set and read directly by callers.
 */
package com.valvolia.weatherzh.bean;

/***
 * 曲线数据：时间轴、预报值、实况值
 */
public class Curve {
	public String[] times;
	public double[] forecast;
	public double[] real;
}
