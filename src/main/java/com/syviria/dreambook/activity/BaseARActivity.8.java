package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.BaseModel;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.Button3DZone;
import com.syviria.dreambook.model.CommonModel3D;
import com.syviria.dreambook.model.CustomModel3D;
import com.syviria.dreambook.model.Game;
import com.syviria.dreambook.model.Model3D;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.XmlRequest;
import com.syviria.dreambook.view.dialog.ActiviteSucceedDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener,
		View.OnClickListener, ARInterface {

	// 读取类型(离线/在线)
	protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;

	// 在线阅读界面Fragment管理类
	protected OnLineReadFragment mOnLineReadFragment = null;
	// 书籍实体类
	public Book mBook = null;
	// 事件对象集合
	protected HashMap<String, BaseEvent> mEvents = null;
	// 动作资源 Key:ID Value:路径
	private HashMap<String, String> mResources = null;
	// 当前标记点索引
	protected int mCurrentMarkerIndex = 0;
	// 记录当前对话框
	private Dialog mCurrentDialog = null;

	private String mActionID;// 当前动作的id

	// 当前在播的音频
	private Audio mCurrentAudio;

	// 参数[声音]
	private MXRConstant.AUDIO_TYPE mAudioType;

	// 参数[UGC]
	private View mCurrentUgcView;

	private ImageView mCurrentAudioView;

	// 当前点击的模型动作
	private BaseAction clickBaseAction;

	//UGC
	private MediaRecorder mMediaRecord;

	private boolean isCommonModelType;
	private String mCaption;
	private String mCustomModelType;
	private String mDayAndNight;
	private String mResourcePath;
	private boolean mVoiceControl;
	protected MXRConstant.BOOK_TYPE mBookType;
	protected MXRConstant.MODEL_TYPE mModelType;
	private String mModelPath;
	private String mShaderPath;
	private String mCommonModelPath;
	private MXRFileListManager mMxrFileListManager;
	private boolean mIsNeedInactive;
	private MXRConstant.RETURN_TYPE mReturnType;
	private String modelType;
	private int statisticsType;
	private String mCameraBackground;
	private Handler mHandler;
	private String mLinkedResources;
	private String mShowStyle;

	/**
	 * 处理默认动作(用于UnityPluginServer)
	 * @param button
	 */
	public void clickDefaultButton3D(final Button3D button, View ugcView) {
		// 自定义音频播放中点击点读,停止音频动画
		if (mCurrentAudio != null && MXRConstant.AUDIO_TYPE.CUSTOM == mAudioType) {
			ARUtil.getInstance().stopAnimDrawable(mCurrentAudioView);
			mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
		}

		if (button == null || ugcView == null) {
			return;
		}

		statisticsType = 2;
		if (button.getButtonType() == Button3D.BUTTON_TYPE_XIAO_MENG) {
			statisticsHotPointClick("xmkh30f-" + switchTypeByTypeId(button.getType()));
		}

		String eventName;
		if (button instanceof Button3DZone) {
			eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_ZONE_BUTTON + "+" + button.getID();
		} else {
			eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_BUTTON + "+" + button.getID();
		}

		ArrayList<String> dropEvents = popEvents(eventName);
		if (dropEvents != null && dropEvents.size() > 0) {
			for (String l : dropEvents) {
				noResponseEvent(l);
			}
		}

		mCurrentUgcView = ugcView;

		if (mReadType == MXRConstant.READ_TYPE.OFFLINE){
			// 处理模型动作
			BaseAction modelAction = ARUtil.getInstance().hasModel3DAction(mEvents, button);

			if (modelAction != null) {
				// 是否语音控制
				if (modelAction instanceof Model3D) {
					if ("2".equals(((Model3D) modelAction).getMovemode())){
						// 语音控制
						mVoiceControl = true;
					}
				}
				// 验证是否是2D动画
				if (MXRConstant.ACTION_TYPE.DE_ACTION_2D_ANIMATION == modelAction.getActionType()) {
					ToastUtil.showSuggestionErrorToast("Scan physical pages for animation").show();
					return;
				}
				SharedPreferences preferences = getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS);
				boolean isFirstDialog = preferences.getBoolean("first_smooth_mode_dialog", false);
				if (isFirstDialog){
					handleBaseAction(modelAction);
				}else {
					boolean isSmoothModeSet = PreferenceKit.getBoolean(BaseARActivity.this, "is_smooth_mode_set", false);
					boolean isSmoothMode = getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS).getBoolean("is_smooth_mode", false);
					if (!isSmoothModeSet && isSmoothMode){
						// 展示流畅模式引导界面
						showSmoothDialog(modelAction);
					}else{
						handleBaseAction(modelAction);
					}
				}
				return;
			} else if (!ARUtil.getInstance().hasAction(mEvents, button.getID())){
				// 没有任何事件的点读,播放应答音频
				playAnswerAudio(button,ugcView);
			}
		}

		// 是否有音频动作
		if (ARUtil.getInstance().hasAudioAction(mEvents, button) != null) {
			setCurrentAudioView((ImageView) ugcView);
			setAudioType(MXRConstant.AUDIO_TYPE.DEFAULT);
		} else {
			setAudioType(MXRConstant.AUDIO_TYPE.UN_KNOW);
		}
		responseEvent(eventName, mEvents);
	}

	/**
	 * 展示流畅模式引导
	 */
	public void showSmoothDialog(final BaseAction modelAction){
		getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS).edit().putBoolean("first_smooth_mode_dialog", true).commit();
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
		((MaterialDialog) mCurrentDialog).getBuilder()
				.cancelable(false)
				.content(getResources().getString(R.string.smooth_mode_remind))
				.positiveText(getResources().getString(R.string.dialog_button_ok))
				.cancelable(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						handleBaseAction(modelAction);
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 展示流畅模式引导
	 */
	public void showSmoothDialog(){
		getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS).edit().putBoolean("first_smooth_mode_dialog", true).commit();
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
		((MaterialDialog) mCurrentDialog).getBuilder()
				.cancelable(false)
				.content(getResources().getString(R.string.smooth_mode_remind))
				.positiveText(getResources().getString(R.string.dialog_button_ok))
				.cancelable(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
						goOnlineFragment();
					}
				}).show();
	}

	/**
	 * 展示相机打开引导
	 */
	public void showCameraDialog(){
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
		((MaterialDialog) mCurrentDialog).getBuilder()
				.cancelable(false)
				.content(getResources().getString(R.string.camera_open_remind))
				.positiveText(getResources().getString(R.string.dialog_button_ok))
				.cancelable(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 根据Action类型判断处理方式
	 * @param action
	 */
	public void handleBaseAction(BaseAction action) {
		if (action == null ) {
			return;
		}
		statisticsHotPointClick("model");
		String id = null;
		boolean isGame = (action instanceof Game);
		if (isGame) {
			Game game = (Game) action;
			id = game.getGameID();
			mModelType = MXRConstant.MODEL_TYPE.GAME;
			mLinkedResources = game.getLinkedResources();
			mShowStyle = game.getShowStyle();
		} else {
			BaseModel baseModel = (BaseModel) action;
			id = baseModel.getModelID();
			mModelType = MXRConstant.MODEL_TYPE.MODEL;
		}

		String resourcePath = null;// 保存资源的路径
		if (!TextUtils.isEmpty(id) && mResources != null) {
			mActionID = action.getID();
			resourcePath = mResources.get(id);

			if (!TextUtils.isEmpty(resourcePath)) {
				// 本地缓存
				mReturnType = MXRConstant.RETURN_TYPE.OFFLINE_4D_CLICK;

				boolean isModel3D = (action instanceof Model3D);
				if (isModel3D || isGame) {
					isCommonModelType = false;
					modelType = "";
					mCaption = "";
					if(isModel3D){
						mCameraBackground = ((Model3D)action).getCameraBackground();
					}
					int index = resourcePath.indexOf(mBook.getGUID());
					if (index >= 0) {
						mModelPath = resourcePath.substring(index);
					}else if (2 == action.getResStoreType()){
						mModelPath = resourcePath;
					}
					if (isModel3D) {
						Model3D model3d = (Model3D)action;
						String commonModelType = model3d.getCommonModelType();
						if ("cml".equals(commonModelType)) {
							isCommonModelType = true;
							mCommonModelPath = mResources.get("common_label_" + id);
							index = resourcePath.indexOf(id);
							if (index >= 0) {
								mModelPath = resourcePath.substring(0, index) + id;
							}
							modelType = "1";
							mCaption = model3d.getCaption();
							if (model3d.getResStoreType() == 2){
								mModelPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + "_2";
								mShaderPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + ".txt";
							}
						}else if("jml".equals(commonModelType)){
							mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_17/JSXF5x_android.unity3d";
							mShaderPath = MXRConstant.COMMON_PATH + action.getResStorePath() + ".txt";
						}else {
							mCameraBackground = model3d.getCameraBackground();
							if (model3d.getResStoreType() == 2){
								mModelPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + "_0";
								mShaderPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + ".txt";
							}
						}
					}
				} else if (action instanceof CommonModel3D) {
					isCommonModelType = true;
					mCommonModelPath = mResources.get("common_label_" + id);

					int index = resourcePath.indexOf(id);
					if (index >= 0) {
						mModelPath = resourcePath.substring(0, index) + id;
					}
					CommonModel3D cm3d = (CommonModel3D) action;
					mCaption = cm3d.getCaption();
					String exhibitionStyle = cm3d.getExhibitionStyle();
					if ("1".equals(exhibitionStyle)) {
						this.modelType = "1";
					}else {
						this.modelType = "0";
					}

					if (cm3d.getResStoreType() == 2){
						mModelPath = MXRConstant.COMMON_PATH + cm3d.getResStorePath() + "_2";
						mShaderPath = MXRConstant.COMMON_PATH + cm3d.getResStorePath() + ".txt";
					}

				} else if (action instanceof CustomModel3D) {
					// 定制模型
					isCommonModelType = false;
					modelType = "2";
					mCaption = "";
					int index = resourcePath.indexOf(mBook.getGUID());
					if (index >= 0) {
						mModelPath = resourcePath.substring(index);
					}

					CustomModel3D customModel = (CustomModel3D) action;
					if (customModel.getResStoreType() == 2){
						if ("2".equals(customModel.getCustomModelIsChange())){
							if (!TextUtils.isEmpty(action.getCustomResourcePath())) {
								mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + action.getCustomResourcePath() + MXRConstant.RESOURCES_EDIT;
							} else {
								mResourcePath = resourcePath.substring(0, resourcePath.lastIndexOf("/")) + File.separator + action.getResStorePath() + "_5" + MXRConstant.RESOURCES_EDIT;
							}

							mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_4" + MXRConstant.RESOURCES_EDIT;
							mShaderPath = MXRConstant.COMMON_PATH + action.getResStorePath() + ".txt";
						}else{
							if (!TextUtils.isEmpty(action.getCustomResourcePath())) {
								mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + action.getCustomResourcePath() + MXRConstant.RESOURCES_EDIT;
							} else {
								mResourcePath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_4" + MXRConstant.RESOURCES_EDIT;
							}
							mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_4" + MXRConstant.RESOURCES_EDIT;
							mShaderPath = MXRConstant.COMMON_PATH + action.getResStorePath() + ".txt";
						}
						new File(resourcePath).exists();
					}
				}
			}
		}

		String codeISLI = action.getCodeISLI();
		if (StringKit.isNotEmpty(codeISLI)){
			// 网络请求
			check3DIsli(action,codeISLI,mModelPath);
		}else {
			enterModel(action);
		}
	}

	/**
	 * 模型路由
	 * @param action
	 */
	public void enterModel(BaseAction action){
		clickBaseAction = action;
		MsgShow4DModelDetailEvent(action);
		// 添加参数
		if (action instanceof Model3D){
			// 日夜模式参数
			mDayAndNight = ((Model3D) action).getDayAndNight();
		}
		if (action instanceof CustomModel3D){
			// 定制模型类型
			mCustomModelType = ((CustomModel3D) action).getCustomModelType();
		}

		dismissCurrentDialog();
		if (null != mOnLineReadFragment) {
			setStarState();
		}
		setIsFromExplore(false);
		responseExploreClick();
		// 阅读时长统计
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addReadTime();
			}
		},2000L);
	}

	/**
	 * 3D模型ISLI验证
	 * @param action
	 * @param isliCode
	 */
	private void check3DIsli(final BaseAction action, final String isliCode, final String modelPath) {
		XmlRequest request = new XmlRequest(Request.Method.POST, "http://203.0.113.10:8080/lcrs/resolution",
				null, new Response.Listener<XmlPullParser>() {
			@Override
			public void onResponse(XmlPullParser xmlPullParser) {
				try {
					String code = "";
					boolean is3DCode = false;
					boolean isModelPath = false;
					int eventType = xmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								String nodeName = xmlPullParser.getName();
								if ("resolutionUrl".equals(nodeName)) {
									code = xmlPullParser.nextText();
								}
								if ("errorCode".equals(nodeName)) {
									// 000 001返回都可以接受
									String codeMsg = xmlPullParser.nextText();
									if ("00000000".equals(codeMsg) || "01000000".equals(codeMsg)){
										is3DCode = true;
									}
								}
								break;
							default:
								break;
						}
						eventType = xmlPullParser.next();
					}
					// modelPath是否包含resolutionUrl的文件名
					if (StringKit.isNotEmpty(code) && StringKit.isNotEmpty(modelPath)){
						String fileName = code.substring(code.lastIndexOf("/") + 1,code.length());
						if (modelPath.contains(fileName)){
							isModelPath = true;
						}
					}
					if (is3DCode && isModelPath){
						enterModel(action);
					}
				} catch (Exception ex) {
					enterModel(action);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				enterModel(action);
			}
		}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("isliCode", isliCode);
				return params;
			}
		};
		request.setIsliCode(isliCode);
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 是否是单音频
	 */
	public boolean isSingleAudioAction(Button3D button3D) {
		if (button3D == null || TextUtils.isEmpty(button3D.getID())) {
			return false;
		}
		return ARUtil.getInstance().isSingleAudioAction(mEvents, button3D.getID());
	}

	/**
	 * 点击按钮(在线)
	 * 
	 * @param id
	 */
	private void clickDefaultButton3DOnline(String id, int type) {
		statisticsType = 1;
		String typeString = "UN_KNOW";
		switch (type) {
			case 0:// 视频
				typeString = "video";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 3);
				break;
			case 1:// 音频
				typeString = "audio";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 2);
				break;
			case 3:// 网页
				typeString = "website";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 5);
				break;
			case 4:// 图片
				typeString = "image";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 4);
				break;
		}

		statisticsHotPointClick(typeString);

		if (TextUtils.isEmpty(id)) {
			return;
		}

		String eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_BUTTON + "+" + id;
		ArrayList<String> dropEvents = popEvents(eventName);
		if (dropEvents != null && dropEvents.size() > 0) {
			for (String l : dropEvents) {
				noResponseEvent(l);
			}
		}

		responseEvent(eventName, mEvents);
	}

	/**
	 * 点击3D模型(在线)
	 */
	private void clickModel3DOnline(String modelID, String animationID) {
		statisticsHotPointClick("model");
		if (TextUtils.isEmpty(modelID) || TextUtils.isEmpty(animationID)) {
			return;
		}

		String eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_MODEL + "+" + modelID + "+" + animationID;
		ArrayList<String> dropEvents = popEvents(eventName);
		if (dropEvents != null && dropEvents.size() > 0) {
			for (String l : dropEvents) {
				noResponseEvent(l);
			}
		}

		responseEvent(eventName, mEvents);
	}

	/** 获取事件对象集合
	 * @return 事件对象集合*/
	public HashMap<String, BaseEvent> getEvents(){
		return mEvents;
	}

	/**
	 * 热点点击统计
	 * @param hotClick
     */
	public void statisticsHotPointClick(String hotClick) {
		DataStatistics.getInstance(this).statisticsHotPointClick(mBook.getGUID(), String.valueOf(getMarkerPageIndexByMarkerIndex(mCurrentMarkerIndex)), hotClick,
				mReadType == MXRConstant.READ_TYPE.ONLINE, getUserID());
	}

	public boolean isEcnuBook(){
		return mBookType == MXRConstant.BOOK_TYPE.ECNU_BOOK;
	}

	public boolean isBookInactive(){
		return mBookType == MXRConstant.BOOK_TYPE.HAND_DRAW_INACTIVE_BOOK && isBookNeedInactive();
	}

	/**
	 * 该书是否需要激活(通过文件夹列表来判断)
	 *
	 * @return
	 */
	public boolean isBookNeedInactive() {
		if (mMxrFileListManager == null) {
			mMxrFileListManager = new MXRFileListManager();
			mIsNeedInactive = mMxrFileListManager.isNeedActivate(this, getGUID());

		}
		mIsNeedInactive = mMxrFileListManager.isNeedActivate(this, getGUID());
		return mIsNeedInactive;
	}

	/**
	 * 是否在线读取
	 */
	public boolean isOnlineRead(){
		return mReadType != MXRConstant.READ_TYPE.OFFLINE;
	}


	/**
	 * 弹出书籍激活对话框
	 */
	public void showBookActivationDialog(String guid){
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getBookActivationDialog(this, guid);
		mCurrentDialog.show();
	}

	/**
	 * 弹出书籍激活成功对话框
	 */
	public void showActivationSucceedDialog(String bookName, int concessionMedal){
		dismissCurrentDialog();
		mCurrentDialog = new ActiviteSucceedDialog(this, bookName, concessionMedal);
		mCurrentDialog.show();
	}

	/**
	 * 开启UGC录音
	 */
	public boolean startUGCRecord(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		mMediaRecord = new MediaRecorder();
		// 设置音频录入源
		mMediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置音频输出格式
		mMediaRecord.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		// 设置音频编码
		mMediaRecord.setAudioEncodingBitRate(44100);
		// 设置录制文件输出的位置
		mMediaRecord.setOutputFile(path);
		// 设置音频格式
		mMediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			mMediaRecord.prepare();
			mMediaRecord.start();
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	/**
	 * 停止录制
	 */
	public boolean stopUGCRecord() {
		boolean result = false;
		if (mMediaRecord != null) {
			try {
				mMediaRecord.stop();
				mMediaRecord.release();
			} catch (RuntimeException e) {
			} finally {
				mMediaRecord = null;
			}
			result = true;
		}
		return result;
	}

	public void releaseUGCRecord() {
		if (mMediaRecord != null) {
			try {
				mMediaRecord.stop();
				mMediaRecord.release();
			} catch (RuntimeException e) {
			} finally {
				mMediaRecord = null;
			}
		}
	}

	public void exitByCameraFialed() {
		resetState();
		MsgDestroy4DModel();
		finish();
		System.exit(0);
	}

}
