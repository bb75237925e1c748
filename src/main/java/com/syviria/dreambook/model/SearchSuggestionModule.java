/*
 * A zone shown in search suggestions: its id, name and cover image URL.
 */
package com.syviria.dreambook.model;

/**
 * 搜索联想中的专区
 */
public class SearchSuggestionModule {
	private int zoneId;
	private String zoneName;
	private String zoneCover;

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getZoneCover() {
		return zoneCover;
	}

	public void setZoneCover(String zoneCover) {
		this.zoneCover = zoneCover;
	}
}
