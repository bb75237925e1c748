/*
 * One reply report with plain getters and setters; fastjson turns it into the JSON string that is
 * cached.
 */
package com.syviria.report.model;

import com.alibaba.fastjson.JSON;

/**
 * 消息中心回复举报. operateType 为 4.
 * 未上传前以 toString() 的 JSON 形式缓存到文件, 再用 fastjson 读回.
 */
public class ReplyReport {
	private int operateType;
	private int userId;
	/**
	 * The names msgId, repType and repReason differ from the other report models, so this class
	 * writes different JSON keys.
	 */
	private int msgId;
	private int repType;
	private String repReason;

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

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getRepType() {
		return repType;
	}

	public void setRepType(int repType) {
		this.repType = repType;
	}

	public String getRepReason() {
		return repReason;
	}

	public void setRepReason(String repReason) {
		this.repReason = repReason;
	}

	@Override
	public String toString() {
		// fastjson builds the JSON from the getters, so renaming a getter changes the key that is
		// written to and read back from the cache.
		return JSON.toJSONString(this);
	}
}
