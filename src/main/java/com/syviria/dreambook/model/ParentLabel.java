/*
 * A serializable group of followed labels holding a name, an icon, red, green and blue colour
 * values and the child labels that belong to it. The class has only accessors and no logic.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注标签的分组: 名称, 图标, 颜色(r/g/b)和其下的子标签
 */
public class ParentLabel implements Serializable {
	private String parentAttentionName;
	private String parentAttentionIcon;
	/**
	 * The colour is kept as three separate int channels rather than one packed value; callers read
	 * r, g and b through their own getters.
	 */
	private int rRgb;
	private int gRgb;
	private int bRgb;
	/**
	 * Null until set; each ChildLabel must be serializable, or serializing a ParentLabel that
	 * holds them fails.
	 */
	private List<ChildLabel> childLabelList;

	public String getParentAttentionName() {
		return parentAttentionName;
	}

	public void setParentAttentionName(String parentAttentionName) {
		this.parentAttentionName = parentAttentionName;
	}

	public String getParentAttentionIcon() {
		return parentAttentionIcon;
	}

	public void setParentAttentionIcon(String parentAttentionIcon) {
		this.parentAttentionIcon = parentAttentionIcon;
	}

	public int getrRgb() {
		return rRgb;
	}

	public void setrRgb(int rRgb) {
		this.rRgb = rRgb;
	}

	public int getgRgb() {
		return gRgb;
	}

	public void setgRgb(int gRgb) {
		this.gRgb = gRgb;
	}

	public int getbRgb() {
		return bRgb;
	}

	public void setbRgb(int bRgb) {
		this.bRgb = bRgb;
	}

	public List<ChildLabel> getChildLabelList() {
		return childLabelList;
	}

	public void setChildLabelList(List<ChildLabel> childLabelList) {
		this.childLabelList = childLabelList;
	}
}
