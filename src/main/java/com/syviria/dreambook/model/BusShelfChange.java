package com.syviria.dreambook.model;

/**
 * Otto 事件：书架内容改变。
 */
public class BusShelfChange {
}
