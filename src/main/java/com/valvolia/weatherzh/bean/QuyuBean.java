/*
 * Holds one area/station record: a string id, coordinates and territory id as doubles, and station
 * and area names, exposed through getters and setters.
 */
package com.valvolia.weatherzh.bean;

public class QuyuBean {

	/**
	 * These fields have package access, so classes in this package can read and write them without
	 * the accessors.
	 */
	String ID;
	double LONGITUDE;
	double LATITUDE;
	double TERRITORY_ID;
	String STATIONNAME;
	String AREANAME;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public double getLONGITUDE() {
		return LONGITUDE;
	}
	public void setLONGITUDE(double lONGITUDE) {
		LONGITUDE = lONGITUDE;
	}
	public double getLATITUDE() {
		return LATITUDE;
	}
	public void setLATITUDE(double lATITUDE) {
		LATITUDE = lATITUDE;
	}
	public double getTERRITORY_ID() {
		return TERRITORY_ID;
	}
	public void setTERRITORY_ID(double tERRITORY_ID) {
		TERRITORY_ID = tERRITORY_ID;
	}
	public String getSTATIONNAME() {
		return STATIONNAME;
	}
	public void setSTATIONNAME(String sTATIONNAME) {
		STATIONNAME = sTATIONNAME;
	}
	public String getAREANAME() {
		return AREANAME;
	}
	public void setAREANAME(String aREANAME) {
		AREANAME = aREANAME;
	}
	
	
	
	
}
