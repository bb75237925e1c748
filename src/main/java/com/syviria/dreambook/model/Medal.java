/*
 * A Serializable bean holding only the active icon string.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 勋章, 测验结果中返回
 */
public class Medal implements Serializable {
	/** 点亮状态的勋章图标 */
	private String iconActive;

	public String getIconActive() {
		return iconActive;
	}

	public void setIconActive(String iconActive) {
		this.iconActive = iconActive;
	}
}
