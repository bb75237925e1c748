/*
 * A book tag or channel with a colour number and a selected flag, exposed both as public fields
 * and through accessors.
 */
package com.syviria.dreambook.model;

/**
 * 书籍标签(频道)
 */
public class TagItem {
	/**
	 * The fields are public, so they can be changed directly without the setters.
	 */
	public int id;
	public String name;
	/** 标签颜色编号 */
	public int colorNum;
	/** 1 已选, 0 未选 */
	public int selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColorNum() {
		return colorNum;
	}

	public void setColorNum(int colorNum) {
		this.colorNum = colorNum;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
