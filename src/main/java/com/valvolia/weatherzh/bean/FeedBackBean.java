/*
 * Plain holder of one feedback entry as public string fields.
 */
package com.valvolia.weatherzh.bean;

public class FeedBackBean {
	public String sysid;
	public String userid;
	public String content;
	public String sysUser;
	public String inserttime;
}
