/*
 * Serializable record of one dated point with longitude, latitude and minimum and maximum extreme
 * values, ordered by date through TimeUtil.stringToDate.
 */
package com.valvolia.weatherzh.bean;

import com.valvolia.weatherzh.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

/***
 * 详情数据项，按日期排序
 */
public class RedaiqxDetailItemBean implements Serializable, Comparable<RedaiqxDetailItemBean>{

	/**
	 * A fixed serial version keeps older serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	/***
	 * 日期
	 */
	private String date;
	/***
	 * 经度
	 */
	private double longitude;
	/***
	 * 纬度
	 */
	private double latitude;
	/***
	 * 最小极值
	 */
	private double minp;
	/***
	 * 最大极值
	 */
	private double maxv;

	
	/**
	 * Leaves date null, and compareTo would then hand that null to stringToDate.
	 */
	public RedaiqxDetailItemBean() {
		super();
	}
	public RedaiqxDetailItemBean(String date, double longitude,
			double latitude, double minp, double maxv) {
		super();
		this.date = date;
		this.longitude = longitude;
		this.latitude = latitude;
		this.minp = minp;
		this.maxv = maxv;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getMinp() {
		return minp;
	}
	public void setMinp(double minp) {
		this.minp = minp;
	}
	public double getMaxv() {
		return maxv;
	}
	public void setMaxv(double maxv) {
		this.maxv = maxv;
	}
	@Override
	public int compareTo(RedaiqxDetailItemBean another) {
		// Both dates are converted again on each call rather than cached, so the ordering depends
		// on stringToDate accepting the stored date format.
		Date date1 = TimeUtil.stringToDate(this.date);
		Date date2 = TimeUtil.stringToDate(another.getDate());
		// Two items that share a date compare as equal.
		return date1.compareTo(date2);
	}
}
