/*
 * One dynamic report with plain getters and setters; fastjson turns it into the JSON string that
 * is cached.
 */
package com.syviria.report.model;

import com.alibaba.fastjson.JSON;

/**
 * 饭聊动态举报. operateType 1/2 为饭聊主页的动态举报.
 * 未上传前以 toString() 的 JSON 形式缓存到文件, 再用 fastjson 读回.
 */
public class DynamicReport {
	private int operateType;
	private int userId;
	/**
	 * A long here, unlike the int reportId of DynamicCommentReport.
	 */
	private long reportId;
	private String reportReason;

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public String getReportReason() {
		return reportReason;
	}

	public void setReportReason(String reportReason) {
		this.reportReason = reportReason;
	}

	@Override
	public String toString() {
		// fastjson builds the JSON from the getters, so renaming a getter changes the key that is
		// written to and read back from the cache.
		return JSON.toJSONString(this);
	}
}
