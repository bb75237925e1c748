/*
 * Bean tree filled by fastjson: the outer object holds the status code and nests an MxrData. That
 * nested object is mapped from the JSON key data through annotations on its accessor pair rather
 * than through the field name.
 */
package com.syviria.dreambook.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * IP 归属地查询结果：{"code":0,"data":{"ip":...,"country":...,"region":...,"city":...,"isp":...}}，
 * 由 fastjson 按字段名解析。
 */
public class IpData {
	private int code;
	private MxrData mxrData;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Both the getter and the setter carry the name so that writing and reading JSON both use the
	 * key data rather than mxrData; dropping either one breaks that direction.
	 */
	@JSONField(name = "data")
	public MxrData getMxrData() {
		return mxrData;
	}

	@JSONField(name = "data")
	public void setMxrData(MxrData mxrData) {
		this.mxrData = mxrData;
	}

	/**
	 * Every location value is kept as a String and stays null when its key is absent; area and
	 * county are mapped as well as the fields in the sample response.
	 */
	public static class MxrData {
		private String ip;
		private String country;
		private String area;
		private String region;
		private String city;
		private String county;
		private String isp;

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getCounty() {
			return county;
		}

		public void setCounty(String county) {
			this.county = county;
		}

		public String getIsp() {
			return isp;
		}

		public void setIsp(String isp) {
			this.isp = isp;
		}
	}
}
