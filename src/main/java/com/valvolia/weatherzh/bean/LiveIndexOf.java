/*
 * Holds one life-index entry (publish time, type, level, reminder text and a further note) and
 * orders entries by their integer id alone.
 */
package com.valvolia.weatherzh.bean;

/**
 * 生活指数
 */
public class LiveIndexOf  implements Comparable<LiveIndexOf>{

	/**
	 * Sole sort key for compareTo; the other fields play no part in ordering.
	 */
	private int id;
	private String publishTime;// 发布时间
	private String lifeType;// 生活指数类型
	private String lifeClass;// : 生活指数级别
	private String strong;//提醒内容
	private String provlem;//气象精灵：
	
	
	
	public String getLifeType() {
		return lifeType;
	}
	public void setLifeType(String lifeType) {
		this.lifeType = lifeType;
	}
	public String getLifeClass() {
		return lifeClass;
	}
	public void setLifeClass(String lifeClass) {
		this.lifeClass = lifeClass;
	}
	public String getStrong() {
		return strong;
	}
	public void setStrong(String strong) {
		this.strong = strong;
	}
	public String getProvlem() {
		return provlem;
	}
	public void setProvlem(String provlem) {
		this.provlem = provlem;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public LiveIndexOf(int id, String publishTime, String lifeType,
			String lifeClass, String strong, String provlem) {
		super();
		this.id = id;
		this.publishTime = publishTime;
		this.lifeType = lifeType;
		this.lifeClass = lifeClass;
		this.strong = strong;
		this.provlem = provlem;
	}
	public LiveIndexOf() {
		super();
	}
	@Override
	public int compareTo(LiveIndexOf another) {
		// Compares ids without subtraction, so ids of opposite sign cannot overflow; ids 3 and 7
		// give -1, equal ids give 0. Entries with equal ids but different content compare as
		// equal, so a sorted set keeps only one of them.
		return id<another.id?-1:id==another.id?0:1;
	}
}
