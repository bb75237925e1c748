package com.syviria.dreambook.model;

/**
 * Otto 事件：书架专区改变。
 */
public class BusShelfZoneChange {
}
