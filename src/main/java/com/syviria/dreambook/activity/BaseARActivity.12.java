package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.Card4DRocketOnlineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Environment;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.OperaItem;
import com.syviria.dreambook.model.Page;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.dialog.PanoLoadingDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;
import com.syviria.mcl.mclCamera;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONStringer;

public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener, View.OnClickListener, ARInterface {

	public MXRConstant.READ_TYPE mOriginalReadType = MXRConstant.READ_TYPE.OFFLINE;
	
	protected OnLineReadFragment mOnLineReadFragment = null;
	protected OffLineReadFragment mOffLineReadFragment = null;
	protected ArrayList<Marker> mMarkers = null;
	protected String mBookPath = null;
	public Book mBook = null;
	private ExoMediaPlayer mMediaPlayer=null;
	private Dialog mCurrentDialog = null;
	private int mShowUgcHelp;
	private boolean mIsIntelCPU;
	private OperaPopupWindow mOperaPopup;
	private MXRConstant.IMAGE_ANIM_TYPE mImageAnimType;

	public boolean stopContinueReadIfNeeded(){
		if(isContinueReading()){
			mOffLineReadFragment.resetContinueRead();
			return true;
		}
		return false;
	}

	private int mCurrentMaxOfflineLength;
	
	public int getCurrentMaxOfflineLength(){
		return mCurrentMaxOfflineLength;
	}
	
	public void playContinueReadAudioIfNeeded(){		
		if(isContinueReading()){
			mOffLineReadFragment.playContinueReadAudio();
		}
	}

	public void playNextContinueReadAudioIfNeeded(){
		if(isContinueReading()){
			mOffLineReadFragment.playNextContinueReadAudio();
		}
	}
    public void playNextPageContinueRead(){
        if(isContinueReading()){
			mOffLineReadFragment.playNextPageContinueRead();
        }
    }



	private boolean mIsLocked;

	public void setIsLocked(){
		mIsLocked = true;
	}

	public boolean getIsLocked(){
		// The flag only ever goes from false to true. Once it is set here or by setIsLocked, the
		// database is not asked again.
		if(!mIsLocked){
			mIsLocked = DBActivationManager.getInstance().isBookActivated(
					this, getGUID());
		}

		return mIsLocked;
	}

	public void goTakeVedio(boolean isRetakeModel, String vedioRetakePath){
		// The camera is released first so the capture screen can open it. The result comes back to
		// the fragment under request code 2; images use code 1.
		if(mOffLineReadFragment != null){
			if(mclCamera.isCameraWorking()){
				mclCamera.getInstance(this).Release();
			}
			String folderPath = getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
			if(!TextUtils.isEmpty(folderPath)){
				FileOperator.newFolder(folderPath);
				Intent videoCapture = new Intent();
				videoCapture.setClass(BaseARActivity.this, VideoCaptureActivity.class);
				videoCapture.putExtra("path", folderPath);
				if(isRetakeModel){
					videoCapture.putExtra("vedioRetakePath", vedioRetakePath);
				}
				mOffLineReadFragment.startActivityForResult(videoCapture, 2);				
			}
		}
		// The hint animation is hidden even when no capture screen was started.
		hideAddVideoAnim();
	}

	public void goTakePicture(boolean isRetakeModel, String imageRetakePath){
		if(mOffLineReadFragment != null){
			if(mclCamera.isCameraWorking()){
				mclCamera.getInstance(this).Release();
			}
			
			String folderPath;
			// The target folder depends on the animation type: the book's markers folder for
			// ADD_DIY, the current marker's folder for ADD_IMAGE, and the custom-marker path
			// otherwise.
			if(mImageAnimType == MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY){
				folderPath = mBookPath + MXRConstant.MARKERS_NAME + File.separator;
			}else if(mImageAnimType == MXRConstant.IMAGE_ANIM_TYPE.ADD_IMAGE){
				folderPath = getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
			}else{
				folderPath = ARUtil.getInstance().getCustomMarkerJsonPath(mBookPath);
			}
			if(!TextUtils.isEmpty(folderPath)){
				FileOperator.newFolder(folderPath);
				Intent imageCapture = new Intent();
				imageCapture.setClass(BaseARActivity.this, ImageCaptureActivity.class);
				imageCapture.putExtra("path", folderPath);
				if(isRetakeModel){
					imageCapture.putExtra("imageRetakePath", imageRetakePath);
				}
				mOffLineReadFragment.startActivityForResult(imageCapture, 1);				
			}
		}
		hideAddImageAnim();
	}
	
	/**
	 * Only tags 1 to 4 are stored. Any other tag leaves the previous value in place.
	 */
	public void intentTagToActivity(int tag) {
		switch (tag) {
		case 1:
			mShowUgcHelp = 1;
			break;

		case 2:
			mShowUgcHelp = 2;
			break;
			
		case 3:
			mShowUgcHelp = 3;
			break;
			
		case 4:
			mShowUgcHelp = 4;
			break;

		default:
			break;
		}
		
	}

	/**
	 * Builds the object that describes the book's pages: a "page" map from page index to marker
	 * ID, plus flags read from the parsed environment. mBook and the environment must be set. On a
	 * JSONException, the stringer is returned as far as it got.
	 */
	public JSONStringer genPageJsonObject() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		List<Marker> list = new ArrayList<Marker>();
		ArrayList<Marker> electronicMarkerList = XMLParse.getInstance()
				.getNonElectronicMarkers();
		// The activity's markers come first, then the non-electronic markers from the parser. A
		// null list is skipped.
		if (mMarkers != null) {
			list.addAll(mMarkers);
		}
		if (electronicMarkerList != null) {
			list.addAll(electronicMarkerList);
		}
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("page");
			js.object();
			
			boolean isFullScreen = false;
			for (Marker marker : list) {
				Page page = marker.getPage();
				if (page != null) {
					js.key(String.valueOf(page.getPageIndex()));
					js.value(page.getMarkerID());
					
					// A single marker whose region starts at x 0 is enough to report the book as
					// full screen (is_full 1).
					if(!isFullScreen && (marker.getRegion() != null) && marker.getRegion().getX() == 0){
						isFullScreen = true;
					}
				}
			}
			js.endObject();
			
			js.key("is_full");
			js.value(isFullScreen ? 1 : 0);

			js.key("book_id");
			js.value(mBook.getGUID());
			js.key("template_id");
			js.value(environment.getTemplateID());
			js.key("track_mode");
			js.value(environment.getTrackMode());
			js.key("prompt_type");
			js.value(environment.getPromptType());
			js.key("recognition_type");
			js.value(environment.getRecognitionType());

			js.key("new_book");
			js.value(environment.getCard4DType());
			js.key("exist_model");
			js.value(environment.getExistModel());

			js.key("continuous_scan");
			js.value(environment.getContinuousScan());

			js.key("progressbar");
			js.value(environment.getProgressBar());

			js.key("book_mode");
			// Only NEW_BOOK gives "1"; every other mode gives "0". The value is a string, while
			// is_full is a number.
			switch (environment.getBookModeType()) {
			case NEW_BOOK:
				js.value("1");
				break;
			default:
				js.value("0");
				break;
			}
			js.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.clear();
		return js;
	}

	public void MsgShowPanoLoadingView(){
		// The dialog is created on the UI thread, whichever thread calls this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPanoLoadingDialog();
			}
		});
	}

	public boolean MsgNeedCloseAntiAliasing(){
		return mIsIntelCPU;
	}

	public void showPanoLoadingDialog(){
		// Any dialog already shown is dismissed, so only one dialog is tracked at a time.
		dismissCurrentDialog();
		mCurrentDialog = new PanoLoadingDialog(this);
		mCurrentDialog.show();
	}

	public void updateAlbumView(){
		if(mOnLineReadFragment != null){
			File file = new File(MXRConstant.SCREEN_SHOT_PATH + getBookName());
			mOnLineReadFragment.getNewestBitmap(file);
		}
	}

	private int statisticsType;

	public void showWebsite(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			WebsiteViewDialog websiteViewDialog = new WebsiteViewDialog(context, url, statisticsType);
			websiteViewDialog.show();
		}

	}
	
	private boolean mClickedOperaItem;

	private void saveSharedPreferences() {
		SharedPreferences sPreferences = getSharedPreferences("ecnu", MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sPreferences.edit();
		if (mEditor == null) {
			return;
		}
		mEditor.putBoolean("notTip", false);
		mEditor.commit();
	}

	@Override
	public void onItemClick(OperaItem item, int postion) {
		int drawableId = item.mDrawableId;
		if (drawableId == R.drawable.icon_direction_switch) {
			// The orientation is requested first and Unity is told afterwards. An orientation that
			// is neither portrait nor landscape changes nothing.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				BaseARActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				MsgChangeToLandScape();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				BaseARActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				MsgChangeToPortrait();
			}
		} else if (drawableId == R.drawable.icon_close_ground) {
			closeGrounds();
			// closeGrounds runs on every click. The title then shows the action the next click
			// will take.
			if (mClickedOperaItem) {
				item.setmTitle(getResources().getString(R.string.open_ground));
				mOperaPopup.notifyData();
				mClickedOperaItem = false;
			} else {
				item.setmTitle(getResources().getString(R.string.close_ground));
				mOperaPopup.notifyData();
				mClickedOperaItem = true;
			}
		} else if (drawableId == R.drawable.icon_share) {
			goCustomShareSDKActivity(0, null);
		}
	}

	public void closePopup() {
		if (mOperaPopup != null) {
			mOperaPopup.dismiss();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.meun_speed, menu);
		menu.setGroupCheckable(0, true, true);
	}

	public void MsgIsScanMode(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOnLineReadFragment != null){
					mOnLineReadFragment.setOnlineHeadVisibility(false,true);
				}
			}
		});
	}

	/**
	 * Returns 1 only if the marker folder exists and the file list records that page as
	 * downloaded; otherwise it returns 0.
	 */
	public int MsgCheckFolderIsDownloadedAtIndex(int index){
		Marker marker = getMarkerByIndex(index);
		String markerPath = getBookPath() + File.separator + marker.getFolderName();
		MXRFileListManager fileListManager = new MXRFileListManager();

		if(FileOperator.isFileExist(markerPath) && fileListManager.pageIsDownloaded(getGUID(), marker.getFolderName())){
			return 1;
		}else{
			return 0;
		}
	}

	public void MsgSetDownloadMarkerIndex(final int index){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// instanceof is false for null, so this also covers a missing fragment.
				if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
					((NormalBookOnLineReadFragment) mOnLineReadFragment).loadPageResource(index);
				}
			}
		});
	}

	public String MsgGetResStoreRootPath(){
		return MXRConstant.APP_ROOT_PATH + "DreamCommon";
	}

	public boolean MsgGetIsSmoothStyle(){
		// Reads use MODE_MULTI_PROCESS so that values another process wrote to "ecnu" are picked
		// up.
		SharedPreferences preferences = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS);
		boolean isSmoothStyle = preferences.getBoolean("is_smooth_mode", false);
		return isSmoothStyle;
	}

	public boolean MsgGetIsARCamereOn(){
		SharedPreferences preferences = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS);
		boolean isARCamereOn = preferences.getBoolean("is_camera_open", true);
		return isARCamereOn;
	}

	public void MsgShowNoCameraDialog(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCameraDialog();
			}
		});
	}

	public void loadResSuc(String resPath){
		UnityPlayer.UnitySendMessage("Game", "LoadResSuc", resPath);
	}

	private IAudioListener audioListener;


	public void getCurrentMedia(final ExoMediaPlayer mediaPlayer, float left, float right) {
		if (audioListener != null) {
			audioListener.getCurrentMediaPlayer(mediaPlayer,left, right);
			Log.d("BaseARActivity", "getCurrentMedia: ");
			audioTimer = new Timer();


		}
	}
	public void startIAudio() {
		if (audioListener != null) {
			audioListener.onMediaStart();
			// A cancelled Timer accepts no new tasks. stopIAudio clears the field so that a fresh
			// one is made here. Each call without a stop adds one more task to the same timer.
			if (audioTimer == null) {
				audioTimer = new Timer();
			}
			// Progress is reported every 50 ms, starting at once. Ticks do nothing while no player
			// is set or it is not playing.
			audioTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (mMediaPlayer==null){
						return;
					}
					try {
						if (mMediaPlayer.isPlaying()) {
							audioListener.onMediaProgress((int) mMediaPlayer.getCurrentPosition());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 0, 50);
			Log.d("BaseARActivity", "startIAudio: ");

		}else{
			Log.d("BaseARActivity", "startIAudio: 没有注册audioListener");
		}
	}

	private void pauseIAudio() {
		if (audioListener != null) {
			audioListener.onMediaPause();
			Log.d("BaseARActivity", "pauseIAudio: ");
		}
	}

	private void stopIAudio() {
		if (audioListener != null) {
			audioListener.onMediaStop();
			if (audioTimer != null) {
				audioTimer.cancel();
				audioTimer = null;
				Log.d("BaseARActivity", "stopIAudio: 取消计时器 ");
			}
		}
	}
	private Timer audioTimer;


	public int MsgIsAndroidSystemMorethanEight(){
		// API level 26 is Android 8.0. Unity gets 1 or 0 rather than a boolean.
		if(android.os.Build.VERSION.SDK_INT >= 26){
			return 1;
		}
		return 0;
	}

	public void MsgResetScanMarkerData(){
		UnityPlayer.UnitySendMessage("Game", "MsgResetScanMarkerData","");
	}

	public boolean MsgGetMarkerIsLocked(int index){

		// An empty or absent locked-page value means no page is locked, and an activated book
		// unlocks every page.
		if(mBook.getLockedPage() == null ||  "".equals(mBook.getLockedPage())){
			return false;
		}

		if(DBActivationManager.getInstance().isBookActivated(this, mBook.getGUID())){
			return false;
		}

		int lockedPage = 0;
		try{
			// The value is either a plain number or text containing "P", where the part after the
			// first "P" is the number. For "P5", splitting gives "" and "5", so the locked page is
			// 5. A value that can't be parsed counts as not locked.
			if(mBook.getLockedPage().contains("P")){
				String[] pages = mBook.getLockedPage().split("P");
				lockedPage = Integer.parseInt(pages[1]);
			}else{
				lockedPage = Integer.parseInt(mBook.getLockedPage());
			}
		}catch(Exception e){
			return false;
		}

		// The index is zero-based and locked pages are one-based, so with a locked page of 5,
		// index 4 (page 5) and every later index are locked.
		int currentPage = index + 1;
		Log.d("unity test", "index == " + index + " ，第 " + currentPage +" 页,"
						+ "lockedPage == " + lockedPage);
		if(currentPage >= lockedPage){
			mOriginalReadType = MXRConstant.READ_TYPE.OFFLINE;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			return true;
		}
		return false;
	}

	private void clickConfirmBack() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		if(mOriginalReadType == MXRConstant.READ_TYPE.ONLINE){
			responseBackClick();
		}else{

    		stopRecordVideo();
    		String templateId = environment.getTemplateID();
    		String trackType = environment.getTrackMode();
    		// The reset is skipped only when template "12" is combined with track mode "5".
    		if(!(templateId.equals("12") && trackType.equals("5"))){
    			MsgResetParameterWhenBack();
    		}
    		removeActionCloseGround();
    		// Books with read type 4 also leave through exitByCameraFialed.
    		if(getBook().getBookReadType() == 4){
    			exitByCameraFialed();
    		}
		}
	}




	public boolean isJiaocai() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		return environment.getTemplateID().equals("12");
	}

	public boolean isXinJiaocai() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		return environment.getTemplateID().equals("30");
	}


	public void MsgShowSimilarMarker(String str){
		Log.d("unity test"," MsgShowSimilarMarker str = " + str);
		// Page numbers arrive as a bracketed, comma-separated list
		String[] strings = str.split("]")[0].split("\\[")[1].split(",");
		// For "x[3,7]", the array becomes {3, 7}.
		final int[] pageNumber = new int[strings.length];

		for (int i = 0;i<strings.length;i++){
			pageNumber[i] = Integer.parseInt(strings[i]);
		}

		Log.d("unity test"," MsgShowSimilarMarker str = " + str);

		if(mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((Card4DRocketOnlineReadFragment) mOnLineReadFragment).
							showChooseBookDialog(pageNumber);
				}
			});
		}
	}

	public void MsgHideSimilarMarker(){
		Log.d("unity test","MsgHideSimilarMarker");
		if(mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((Card4DRocketOnlineReadFragment) mOnLineReadFragment).
							hideChooseBookDialog();
				}
			});
		}
	}

	public float MsgGetStatusBarHeight(){
		float statusbarHeight = 0;
		// The height is reported only when DensityUtil.isAll holds; otherwise it is 0.
		if(DensityUtil.isAll(this)){
			statusbarHeight = DensityUtil.getStatusBarHeight(this);
		}

		return statusbarHeight * 1f;
	}

	public void MsgReleaseCam() {
		mclCamera.getInstance(getApplicationContext()).Release();
	}

	public void unityStartBuiltInGame(){
		UnityPlayer.UnitySendMessage("Game", "unityStartBuiltInGame","");
	}

	public void MsgShowBuiltInGameBtn(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOnLineReadFragment != null){
					mOnLineReadFragment.setIvGameState(View.VISIBLE);
				}
			}
		});
	}

	public void MsgHideBuiltInGameBtn(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOnLineReadFragment != null){
					mOnLineReadFragment.setIvGameState(View.GONE);
				}
			}
		});
	}

	public void MsgOnSpeechButtonClicked(){
		runOnUiThread(()->{
			onSpeechButtonClicked();
		});
	}

	/**
	 * Both posts run in order: the button text changes before the background music pauses.
	 */
	public void MsgOnSpeech(){
		runOnUiThread(()->{
			UnityPlayer.UnitySendMessage("Scene1", "SetButtonText","说话中");
		});
		runOnUiThread(()->{
			UnityPlayer.UnitySendMessage("Scene1", "PauseBgm","");
		});
	}


	public void ModelVoicePassword(String result)
	{
		// Because this already runs on the UI thread, the inner runOnUiThread runs straight away.
		// RestartBgm therefore reaches Unity before VoiceToTextPassword.
		runOnUiThread(()->{
			runOnUiThread(()->{
				UnityPlayer.UnitySendMessage("Scene1", "RestartBgm","");
			});
			UnityPlayer.UnitySendMessage("Scene1", "VoiceToTextPassword",result);

		});
	}

	public void ModelVoiceError()
	{
		runOnUiThread(()->{
			UnityPlayer.UnitySendMessage("Scene1", "VoiceToTextPassword","");
		});
	}

	public void onSpeechButtonClicked()
	{
		// Future.get blocks until recognition ends, so this runs on its own thread and hands every
		// Unity message to the UI thread. Any outcome other than recognized speech sends an empty
		// password.
		Thread thread = new Thread(() -> {
			try{
				MsgOnSpeech();
				SpeechConfig speechConfig = SpeechConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", "eastasia");
				SpeechRecognizer recognizer = new SpeechRecognizer(speechConfig,"ta-IN");
				Future<SpeechRecognitionResult> recognizerFuture = recognizer.recognizeOnceAsync();
				SpeechRecognitionResult result = recognizerFuture.get();

				if (result.getReason() == ResultReason.RecognizedSpeech) {
					ModelVoicePassword(result.getText());

				}
				else {
					ModelVoiceError();

				}
				recognizer.close();
			}
			catch (Exception ex){
				Log.e("SpeechSDK", "unexpected " + ex.getMessage());
			}
		});
		thread.start();
	}
	
}
