/*
 * Hooks for view setup, showing tracking state and readiness, and starting or stopping timers in
 * online reading.
 */
package com.syviria.dreambook.model;

/**
 * 在线（摄像头识别）阅读界面由各书籍类型的 OnLineReadFragment 子类实现的部分。
 */
public interface IOnLineListener {

	void initOnLineView();

	void setOnLineTrackState(boolean isTracked);

	void setOnLineViewEnable(boolean isOnlineReady);

	void startNavgationTimer();

	void stopOnLineTimer();
}
