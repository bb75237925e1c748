package com.syviria.dreambook.model;

/**
 * Otto 事件：登录失败。
 */
public class BusLoginFail {
}
