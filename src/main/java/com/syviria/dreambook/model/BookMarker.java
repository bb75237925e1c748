/*
 * Holds a marker record that links a book GUID to a marker ID. It also has two spare string
 * fields, which start null, and two spare int fields, which start at 0.
 */
package com.syviria.dreambook.model;

public class BookMarker {
	private int ID;
	private String GUID = null;
	private String MarkerID = null;
	private String ExtStr1 = null;
	private String ExtStr2 = null;
	private int ExtInt1 = 0;
	private int ExtInt2 = 0;
	public int getID() {
		return ID;
	}
	public void setID(int id) {
		ID = id;
	}
	public String getGUID() {
		return GUID;
	}
	public void setGUID(String guid) {
		GUID = guid;
	}
	public String getMarkerID() {
		return MarkerID;
	}
	public void setMarkerID(String markerID) {
		MarkerID = markerID;
	}
	public String getExtStr1() {
		return ExtStr1;
	}
	public void setExtStr1(String extStr1) {
		ExtStr1 = extStr1;
	}
	public String getExtStr2() {
		return ExtStr2;
	}
	public void setExtStr2(String extStr2) {
		ExtStr2 = extStr2;
	}
	public int getExtInt1() {
		return ExtInt1;
	}
	public void setExtInt1(int extInt1) {
		ExtInt1 = extInt1;
	}
	public int getExtInt2() {
		return ExtInt2;
	}
	public void setExtInt2(int extInt2) {
		ExtInt2 = extInt2;
	}
	public String toString(){
		// Includes only ID, GUID and MarkerID, for example "ID:3|GUID:abc|MarkerID:m1". The spare
		// fields are left out, and null strings print as "null".
		return new StringBuffer().append("ID:").append(ID).append("|GUID:").append(GUID).append("|MarkerID:").append(MarkerID).toString();
	}
}
