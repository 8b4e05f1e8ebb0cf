/*
 * Holds one radar image entry's id, relative path, name and header image path, and orders entries
 * by the numeric value of the id string.
 */
package com.valvolia.weatherzh.bean;

public class RadarBean implements Comparable<RadarBean>{
	public String id;
	public String relativepath;
	public String name;
	public String qianrelativepath;// 前台显示表头图片路径
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRelativepath() {
		return relativepath;
	}
	public void setRelativepath(String relativepath) {
		this.relativepath = relativepath;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getQianrelativepath() {
		return qianrelativepath;
	}
	public void setQianrelativepath(String qianrelativepath) {
		this.qianrelativepath = qianrelativepath;
	}
	
	@Override
	public int compareTo(RadarBean another) {
		// Both ids are parsed on every comparison, so "10" sorts after "9", unlike string order; a
		// null or non-numeric id throws NumberFormatException.
		return Integer.parseInt(id) <  Integer.parseInt(another.id)?-1:(Integer.parseInt(id) == Integer.parseInt(another.id))?0:1;
	}
}
