package com.syviria.dreambook.model;

/**
 * 区域按钮：点击区域触发 DE_EVENT_TOUCH_ZONE_BUTTON 事件，不显示阅读次数。
 */
public class Button3DZone extends Button3D {
}
