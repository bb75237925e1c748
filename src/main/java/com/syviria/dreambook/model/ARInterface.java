/*
 * Declares what an AR reading screen offers its resources: adding a 3D button, four audio
 * controls, show and hide pairs for images, videos, websites and models, a one-way showPPT, and
 * two queries about the 3D model.
 */
package com.syviria.dreambook.model;

/**
 * AR 阅读界面对资源动作的回调，由 BaseARActivity 实现；动作对象（Video2D、Website、CustomModel3D ...）
 * 在其 context 实现本接口时调用。
 */
public interface ARInterface {

	void addView(Button3D button3D);

	void playAudio(Audio audio);

	void pauseAudio();

	void restartAudio();

	void stopAudio(boolean changeUI);

	void showPPT(PPT model);

	void showImage(Image2D model);

	void hideImage(Image2D image2D);

	void showVideo(Video2D model);

	void hideVideo(Video2D video2D);

	void showWebsite(Website model);

	void hideWebsite(Website website);

	void showModel(BaseModel baseModel);

	void hideModel(BaseModel baseModel);

	Model3D getModel3D();

	boolean isShowModel();
}
