package com.syviria.dreambook.model;

/**
 * Otto 事件：通知 AR 界面结束 Unity。
 */
public class KillUnity {
}
