/*
 * Value holder for one lightning record: GPS time and coordinates kept as strings and three
 * numeric readings as Long, set through either the full constructor or the setters.
 */
package com.valvolia.weatherzh.bean;

public class Lightning {

	private String gpsTime;
    private String longitude;
    private String latitude;
    /**
     * These boxed Long fields may be null, and unboxing one to long without a check throws
     * NullPointerException.
     */
    private Long ecurrent;
    private Long rehit;
    private Long upgrad;
	public String getGpsTime() {
		return gpsTime;
	}
	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public Long getEcurrent() {
		return ecurrent;
	}
	public void setEcurrent(Long ecurrent) {
		this.ecurrent = ecurrent;
	}
	public Long getRehit() {
		return rehit;
	}
	public void setRehit(Long rehit) {
		this.rehit = rehit;
	}
	public Long getUpgrad() {
		return upgrad;
	}
	public void setUpgrad(Long upgrad) {
		this.upgrad = upgrad;
	}
	public Lightning(String gpsTime, String longitude, String latitude,
			Long ecurrent, Long rehit, Long upgrad) {
		super();
		this.gpsTime = gpsTime;
		this.longitude = longitude;
		this.latitude = latitude;
		this.ecurrent = ecurrent;
		this.rehit = rehit;
		this.upgrad = upgrad;
	}
	/**
	 * Leaves every field null, for filling through setters.
	 */
	public Lightning() {
		super();
	}
    
    
}
