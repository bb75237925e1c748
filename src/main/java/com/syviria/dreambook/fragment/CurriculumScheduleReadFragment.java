/*
 * Runs the reading screen for a course-schedule book and keeps a stored "scan index" (how far the
 * reader has progressed) in step with the thumbnail strip and a per-course test flow. onCreate
 * reads a mode flag, may build a model-index JSON file, and then resets the scan index.
 * initOnLineView builds the overlay, and setPageNav highlights the chosen thumbnail, clears its
 * mark and decides whether the answer button shows. In mode "3", startCanBaby can lock the book
 * behind a dialog that deletes the server-side test record. A passed test returned to
 * onActivityResult moves the reader to the next page.
 */
package com.syviria.dreambook.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.TestTipActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CardCourse;
import com.syviria.dreambook.model.Curriculum;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.IOnLineListener;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.CurriculumUtil;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.knowledgetree.UnlockTestUtil;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.CanBabyShareDialog;
import com.syviria.dreambook.view.dialog.CanBabyTipDialog;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;
import com.syviria.dreambook.view.widget.ScheduleLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Registers itself as its own IOnLineListener in onCreate and handles every overlay click in
 * onClick.
 */
public class CurriculumScheduleReadFragment extends OnLineReadFragment implements IOnLineListener, OnClickListener {

	// 测试标志
	private static final int TEST = 1;

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private static final String GUID = "guid";

	private static final String MODLE_SIZE = "modleSize";

	/**
	 * Created only on the first lock in startCanBaby; while it is non-null, no second dialog is
	 * built or shown for this fragment.
	 */
	private CanBabyTipDialog mCurrentDialog;

	private ImageView mThumbnailView;

	private ImageView mModel;

	private View mAnswerView;

	private HorizontalScrollView mPhotosHSV;

	private OpeartionGalleryView mOpeartionGalleryView;

	private ImageView mMarkBackground;

	/**
	 * 点击的当前时间，防止快速点击
	 */
	private long mCurrentTime = 0;

	/**
	 * 模式切换标志
	 */
	private String mModelSsitching = "0";

	/**
	 * Filled only in mode "3" by resetScanIndex. getUnlockPosition, goTest's index lookup and
	 * onActivityResult read it directly, so they rely on that path having run.
	 */
	private List<CardCourse> mCardCourses;

	private View mLeftHelpView;

	public static CurriculumScheduleReadFragment newInstance(String guid, int modleSize) {
		CurriculumScheduleReadFragment curriculumScheduleReadFragment = new CurriculumScheduleReadFragment();
		Bundle bundle = new Bundle();
		bundle.putString(GUID, guid);
		bundle.putInt(MODLE_SIZE, modleSize);
		curriculumScheduleReadFragment.setArguments(bundle);
		return curriculumScheduleReadFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate; resetScanIndex below uses mContext, which the base class is
		// expected to provide by then.
		setIOnLineListener(this);
		Bundle bundle = getArguments();
		String guid = bundle.getString(GUID);
		int modelSize = bundle.getInt(MODLE_SIZE);
		// 获取模式切换标志
		mModelSsitching = XMLParse.getInstance().getEnvironment().getModelSwitching();
		// Only modes "1" and "0" build the model-index file, sized by the modelSize argument.
		if (mModelSsitching.equals("1") || mModelSsitching.equals("0")) {
			// 生成模型下标JSON文件
			String path = ARUtil.getInstance().getCurriculumScheduleModelJsonPath(guid);
			JSONBuild.getInstance().genAllModelIndexs(path, modelSize);
		}
		// Runs after mModelSsitching is read, because its branches depend on the mode.
		resetScanIndex();
	}

	/**
	 * 重置扫描下标
	 */
	private void resetScanIndex() {
		// 课程表扫码后处理
		int loadedIndex = mContext.getLockedPageIndex();
		String guid = mContext.getGUID();
		int markerSize = XMLParse.getInstance().getMarkers().size();
		if (mModelSsitching.equals("2")) {
			int scanIndex = CurriculumUtil.getInstance().getScanIndex(mContext, guid);
			// Mode "2" advances the stored index by one, wrapping at the marker count, when
			// nothing is locked or the stored index trails the locked page by two or more. With 5
			// markers, scanIndex 4 and loadedIndex -1, it becomes (4+1)%5 = 0. With loadedIndex 3
			// and scanIndex 1, 1 < 2 gives 2. With scanIndex 2 it stays unchanged.
			if (loadedIndex == -1 || scanIndex < loadedIndex - 1) {
				Curriculum currentCurriculum = new Curriculum();
				currentCurriculum.setScanIndex((scanIndex + 1) % markerSize);
				CurriculumUtil.getInstance().setCurriculumScanIndex(mContext, guid, currentCurriculum);
			}
		} else if (mModelSsitching.equals("3")) {
			// 每次扫描都重置页面和卡片scanIndex，使其一致
			mCardCourses = XMLParse.getInstance().getCardCourses();
			CurriculumUtil.getInstance().resetIndex(mContext, guid, markerSize);
		}
		// In every mode, the current page starts at whatever scan index is stored after the reset.
		mCurrentImageIndex = CurriculumUtil.getInstance().getScanIndex(mContext, guid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container, no view is built and the overlay setup that follows never runs.
		if (container == null) {
			return null;
		}
		mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_online_content_layout, container, false);
		// The root is inflated invisible before the base class's onCreateView works on it.
		mRootView.setVisibility(View.INVISIBLE);
		super.onCreateView(inflater, container, savedInstanceState);
		return mRootView;
	}

	/**
	 * Acts only in mode "3". It reads the stored curriculum and may mark it not alive. A dead
	 * curriculum shows the lock dialog and returns; a live one notifies the book of the scan index
	 * and clears thumbnail marks up to it.
	 */
	public void startCanBaby() {
		if (mModelSsitching.equals("3")) {
			Curriculum currentCurriculum = CurriculumUtil.getInstance().getCurriculumByGuid(mContext,
					mContext.getGUID());
			int scanIndex = currentCurriculum.getScanIndex();
			// 已测试通过的章节下标
			int unlockPosition = getUnlockPosition();
			if (mCardCourses != null && mCardCourses.size() > 1) {
				if (currentCurriculum.isAlive()) {
					// The staleness rule applies only with more than one course. The curriculum
					// dies when it is not the same day and the scan index is more than one past
					// the last passed course. For example, with unlockPosition 1 and scanIndex 3,
					// 3 > 2 locks it.
					if (!CurriculumUtil.getInstance().isSameDay(currentCurriculum) && scanIndex > unlockPosition + 1) {
						// 如果不是今天并且扫描的页面下标大于已测试通过的章节下标+1
						currentCurriculum.setIsAlive(false);
					}
				}
			}
			if (!currentCurriculum.isAlive()) {
				// 弹出提示框
				if (mCurrentDialog == null) {
					mCurrentDialog = new CanBabyTipDialog(mContext);
					mCurrentDialog.setConfirmClickListener(new CanBabyTipDialog.OnConfirmClickListener() {

						@Override
						public void onclick() {
							// Confirming stores a fresh Curriculum. If some course was passed, the
							// server record is deleted, and that request's success closes the
							// screen. Otherwise the dialog is dismissed and the screen finishes at
							// once.
							CurriculumUtil.getInstance().setCurriculumScanIndex(mContext, mContext.getGUID(),
									new Curriculum());
							if (unlockPosition != -1) {
								deleteKnowledgeRecord();
							} else {
								mCurrentDialog.dismiss();
								mContext.finish();
							}
						}
					});
					mCurrentDialog.show();
				}
				return;
			}
			// The book is notified with the unclamped scan index before the clamp below.
			mContext.MsgBaiKeBookModelMarkerChanged(scanIndex);
			// 锁定最后一张的scanIndex；如果第二张并且第一张到第二章课程进测试界面退出重扫后，始终保持scanIndex = 1;如果在之间章节的时候scanindex为当前扫描到的index*2
			if (unlockPosition == mCardCourses.size() - 1) {
				scanIndex = unlockPosition;
			}
			setMarkBackgroundGone(scanIndex + 1);
		}
	}

	/**
	 * 删除知识树学习记录
	 */
	private void deleteKnowledgeRecord() {
		// With no network, it returns without a request, so the lock dialog stays open.
		if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
			return;
		}
		Listener<JSONObject> lis = new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ResponseHelper.isErrorResponse(response, mContext)) {
					return;
				}
				// The decrypted body must parse as an integer. Only a positive value clears the
				// book's unlock course ID and every per-course unlock flag, then dismisses the
				// dialog and finishes. A non-numeric body only prints the stack trace.
				String body = Cryption.decryption(response.optString("Body"));
				try {
					int code = Integer.parseInt(body);
					if (code > 0) {
						String bookGuid = mContext.getGUID();
						UnlockTestUtil.setUnlockCourseID(mContext, bookGuid, "");
						if (mCardCourses != null && mCardCourses.size() > 0) {
							for (CardCourse cardCourse : mCardCourses) {
								String courseId = cardCourse.getCardName();
								if (UnlockTestUtil.getCurrentUnlockCourseID(mContext, bookGuid, courseId)) {
									UnlockTestUtil.setCurrentUnlockCourseIDFalse(mContext, bookGuid, courseId);
								}
							}
						}
						mCurrentDialog.dismiss();
						mContext.finish();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		};
		ErrorListener err = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are logged under the test-record URL and passed to the shared timeout
				// handler.
				MXRDebug.printServerError(error, URLS.KNOWLEDGE_TEST_RECORD);
				MxrRequest.timeOutError(mContext, error);
			}
		};
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.KNOWLEDGE_TEST_DELETE_RECORD, null, lis,
				err) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				MXRDBManager mgr = MXRDBManager.getInstance(mContext);
				// 用户ID
				params.put("userId", String.valueOf(mgr.getLoginUserID()));
				params.put("bookGuid", mContext.getBookGuid());
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	@Override
	public void loadImages() {
		super.loadImages();
		// Mode "2" clears marks on every photo when no page is locked; otherwise it clears them on
		// photos before the stored scan index.
		if (mModelSsitching.equals("2")) {
			int loadedIndex = mContext.getLockedPageIndex();
			if (loadedIndex == -1) {
				setMarkBackgroundGone(mPhotos.size());
			} else {
				setMarkBackgroundGone(CurriculumUtil.getInstance().getScanIndex(mContext, mContext.getGUID()));
			}
		}
	}

	@Override
	public void initOnLineView() {
		// Inflated without a parent and then added to mRootView, so mRootView must already exist
		// from onCreateView.
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_curriculum_schedule_layout, null);
		mThumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail_left);
		mThumbnailView.setOnClickListener(this);
		mModel = (ImageView) view.findViewById(R.id.iv_thumbnail_right);
		mModel.setOnClickListener(this);
		mLeftHelpView = view.findViewById(R.id.iv_left_help);
		mLeftHelpView.setOnClickListener(this);
		View back = view.findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		mPhotosHSV = (HorizontalScrollView) view.findViewById(R.id.hsv_photos);
		mPhotosLL = (LinearLayout) view.findViewById(R.id.ll_photos);
		mRootView.addView(view);
		ScheduleLinearLayout footerView = (ScheduleLinearLayout) view.findViewById(R.id.footer_view);
		footerView.setCurriculumScheduleReadFragment(this);
		mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this);
		TextView bookNameTextView = (TextView) view.findViewById(R.id.tv_book_name);
		if (bookNameTextView != null && !TextUtils.isEmpty(mContext.getBookName())) {
			bookNameTextView.setText(mContext.getBookName());
		}
		mAnswerView = view.findViewById(R.id.iv_answer);
		mAnswerView.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		// The gallery's video countdown is stopped before the base class tears the view down.
		if (mOpeartionGalleryView != null) {
			mOpeartionGalleryView.stopVideoDownTimer();
		}
		super.onDestroyView();
	}

	/**
	 * 设置页码
	 */
	@Override
	public void setPageNav(int index, ArrayList<Integer> unlockPositionList) {
		super.setPageNav(index, unlockPositionList);
		if (mPhotosLL == null) {
			return;
		}
		// An index past the thumbnail count only reaches super.setPageNav; no highlight or mark
		// change happens here.
		if (index < mPhotosLL.getChildCount()) {
			mCurrentImageIndex = index;
			// The photo's page index keys the click record and the model-index removal below.
			CustomBitmap customBitmap = (CustomBitmap) mContext.getPhotos().get(mCurrentImageIndex);
			if (mModelSsitching.equals("3")) {
				// In mode "3", the answer button shows only on the page of the last passed course.
				int unlockPosition = getUnlockPosition();
				if (unlockPosition == mCurrentImageIndex) {
					mAnswerView.setVisibility(View.VISIBLE);
				} else {
					mAnswerView.setVisibility(View.GONE);
				}
			} else {
				mAnswerView.setVisibility(View.GONE);
			}
			ViewGroup viewGroup = (ViewGroup) mPhotosLL.getChildAt(mCurrentImageIndex);
			// 恢复上一次scanIndex高亮状态
			if (mCurrentPhotoView != null) {
				mCurrentPhotoView.setBackgroundResource(R.drawable.current_book_text_bg);
				ViewGroup parent = (ViewGroup) mCurrentPhotoView.getParent();
				View lineFrame = parent.findViewById(R.id.iv_line_frame);
				lineFrame.setVisibility(View.GONE);

			}
			if (viewGroup != null && viewGroup.getChildCount() > 0) {
				mCurrentPhotoView = (TextView) viewGroup.findViewById(R.id.tv_photo_selected);
				mCurrentPhotoView.setBackgroundResource(R.drawable.current_book_text_bg_pressed);
				View lineFrame = viewGroup.findViewById(R.id.iv_line_frame);
				lineFrame.setVisibility(View.VISIBLE);
				// 自动滚动到scanIndex图片
				mPhotosHSV.scrollTo(mPhotosHSVPerWidth * mCurrentImageIndex, 0);
				mMarkBackground = (ImageView) viewGroup.findViewById(R.id.iv_mark_bg);
				// A marked thumbnail is cleared on its first selection. Outside mode "3", that
				// selection also records today's date (yyyy-MM-dd) against the page index and
				// removes the page from the model indexes.
				if (mMarkBackground.getVisibility() == View.VISIBLE) {
					mMarkBackground.setVisibility(View.GONE);
					if (!mModelSsitching.equals("3")) {
						// 记录用户点击记录
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						Date date = new Date();
						String format = sdf.format(date);
						String path = ARUtil.getInstance().getMarkClickJsonPath(mContext.getGUID());
						JSONBuild.getInstance().saveModelIndexUsed(path, customBitmap.getPageIndex(), format);
						// 删除已点击模式
						JSONBuild.getInstance().removeModelIndex(
								mContext.getGUID(),
								customBitmap.getPageIndex());
					}
				}
			}
		}
	}

	/**
	 * The end bound is exclusive: 0 clears nothing, and indexes past the child count give null
	 * children, which are skipped. mMarkBackground is left pointing at the last mark it touched.
	 */
	public void setMarkBackgroundGone(int position) {
		// 隐藏前 position 个缩略图的标记背景
		ViewGroup viewGroup;
		for (int i = 0; i < position; i++) {
			viewGroup = (ViewGroup) mPhotosLL.getChildAt(i);
			if (viewGroup != null && viewGroup.getChildCount() > 0) {
				mMarkBackground = (ImageView) viewGroup.findViewById(R.id.iv_mark_bg);
				if (mMarkBackground.getVisibility() == View.VISIBLE) {
					mMarkBackground.setVisibility(View.GONE);
				}
			}
		}
	}

	public void playCard4DRocketAudio(boolean isBaiKe) {
		// The tracked-event ID is built from the current page's marker. Only a first 3D button
		// whose action is an Audio plays. With isBaiKe, the book is told about the marker before
		// playback.
		Marker marker = mContext.getMarkerByIndex(mCurrentImageIndex);
		if (marker != null) {
			String id = "DE_EVENT_TRACKED+" + marker.getMarkerID();
			Button3D button3D = ARUtil.getInstance().getFirstButton3D(mContext.getEvents(), id);
			if (button3D == null) {
				return;
			}
			BaseAction baseAction = ARUtil.getInstance().hasAudioAction(mContext.getEvents(), button3D);
			if (baseAction != null && baseAction instanceof Audio) {
				if (isBaiKe) {
					// 百科负责播放的时候通知外辅
					mContext.MsgBaiKeBookOtherMarkerChanged(mCurrentImageIndex);
				}
				Audio audio = (Audio) baseAction;
				mContext.playAudio(audio);
			}
		}
	}

	/**
	 * Empty overrides: tracking state, view enabling and the online timer do nothing on this
	 * screen.
	 */
	@Override
	public void setOnLineTrackState(boolean hasTracked) {
	}

	@Override
	public void setOnLineViewEnable(boolean enable) {
	}

	@Override
	public void stopOnLineTimer() {
	}

	/**
	 * 设置弹出页面效果
	 */
	@Override
	public void setARHeadView() {
		// Toggles between visible and gone with animation. An INVISIBLE header falls through to
		// default and is left unchanged.
		if (mARHeadView != null) {
			int visibility = mARHeadView.getVisibility();
			switch (visibility) {
			case View.VISIBLE:
				setARHeadViewVisible(false, true);
				break;
			case View.GONE:
				setARHeadViewVisible(true, true);
				break;
			default:
				break;
			}
		}
	}

	public void changeArHeadView() {
		// The current mFlag is passed before it is flipped, so repeated calls alternate the
		// gallery animation.
		setOpeartionGalleryViewAnimation(mFlag);
		mFlag = !mFlag;
	}

	public void closeGalleryView() {
		setOpeartionGalleryViewAnimation(false);
	}

	public void showLeftHelpView() {
		mLeftHelpView.setVisibility(View.VISIBLE);
	}

	@Override
	public void startNavgationTimer() {
		// The previous timer is stopped, and the task scheduled for 4000 ms later does nothing.
		super.stopTimer();
		mNavTimer = new Timer();
		mNavTimer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 4000);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// 如果小于1秒不允许点击
		if (Math.abs(System.currentTimeMillis() - mCurrentTime) < 1000) {
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_thumbnail_left:
		case R.id.iv_thumbnail_right:
			changeArHeadView();
			break;
		case R.id.iv_answer:
			goTest();
			break;
		case R.id.iv_left_help:
			mLeftHelpView.setVisibility(View.GONE);
			mContext.showHelp();
			break;
		case R.id.iv_back:
			stopRecordVideo();
			mContext.finish();
			break;
		}
	}

	public void setAnswerViewVisible() {
		// isShown is false while an ancestor is hidden too, so the button is set visible even
		// then.
		if (mAnswerView != null && !mAnswerView.isShown()) {
			mAnswerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 闯关测试
	 */
	private void goTest() {
		if (mCardCourses != null && mCardCourses.size() > 0) {
			// The page index is used directly as the course index, so it relies on pages and
			// courses being in the same order.
			CardCourse cardCourse = mCardCourses.get(mCurrentImageIndex);
			goTestTipActivity(cardCourse);
		}
	}

	private int getUnlockPosition() {
		String bookGuid = mContext.getBookGuid();
		String unlockCourseID = UnlockTestUtil.getUnlockCourseID(mContext, bookGuid);
		// Returns the first course whose card name equals the stored unlock course ID, or -1 when
		// none matches.
		for (int i = 0; i < mCardCourses.size(); i++) {
			if (unlockCourseID.equals(mCardCourses.get(i).getCardName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 闯关测试跳转
	 * 
	 * @param cardCourse
	 */
	private void goTestTipActivity(CardCourse cardCourse) {
		Intent intent = new Intent(mContext, TestTipActivity.class);
		intent.putExtra("unlockScore", cardCourse.getLockScore());
		intent.putExtra("testCount", cardCourse.getTestPaperCount());
		intent.putExtra("chapterID", cardCourse.getChapterID());
		// pertain_chapterID and parentChapterID carry the same parent chapter ID.
		intent.putExtra("pertain_chapterID", cardCourse.getParentChapterID());
		intent.putExtra("bookGuid", mContext.getBookGuid());
		intent.putExtra("courseID", cardCourse.getCardName());
		intent.putExtra("parentChapterID", cardCourse.getParentChapterID());
		startActivityForResult(intent, TEST);
	}

	private void setOpeartionGalleryViewAnimation(boolean flg) {
		if (mOpeartionGalleryView != null) {
			mOpeartionGalleryView.setParentViewAnimation(flg);
		}
	}

	private void setThumbNailAnimation() {
		if (mThumbnailView != null) {
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(mThumbnailView, "scaleX", 0.0f, 1.0f);
			ObjectAnimator animatoroY = ObjectAnimator.ofFloat(mThumbnailView, "scaleY", 0.0f, 1.0f);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(2000);
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(animatorX, animatoroY);
			set.start();
		}
	}

	@Override
	public void setImageIndex4Inactive() {
		// Resets to the first page and scrolls the strip back to its start.
		mCurrentImageIndex = 0;
		mPhotosHSV.scrollTo(0, 0);
		setPageNavByMarkerIndex(mCurrentImageIndex);
	}

	@Override
	public void stopRecordVideo() {
		// Recording is stopped only when a recording is running.
		if (mOpeartionGalleryView != null && mOpeartionGalleryView.isVideoRecording()) {
			mOpeartionGalleryView.stopRecord(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the test request with firstUnlock set moves anything. The last
		// course opens the share dialog; any other course notifies the book, moves to the next
		// page, stores the scan index and scrolls the strip.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == TEST)) {
			if (data != null) {
				boolean flag = data.getBooleanExtra("firstUnlock", false);
				if (flag) {
					// 如果到最后一张
					if (mCurrentImageIndex == mCardCourses.size() - 1) {
						CanBabyShareDialog dialog = new CanBabyShareDialog();
						dialog.setContext(mContext);
						dialog.show(mContext.getFragmentManager(), "canBabyShareDialog");
					} else {
						// 通讯百科scanIndex
						mContext.MsgBaiKeBookModelMarkerChanged(mCurrentImageIndex + 1);
						// 设置对应页面
						setPageNavByMarkerIndex(mCurrentImageIndex + 1);
						// 只要有通过，下一张scanIndex等于当前index+1
						Curriculum curriculum = CurriculumUtil.getInstance().getCurriculumByGuid(mContext,
								mContext.getGUID());
						curriculum.setScanIndex(mCurrentImageIndex);
						CurriculumUtil.getInstance().setCurriculumScanIndex(mContext, mContext.getGUID(), curriculum);
						mPhotosHSV.scrollTo(mPhotosHSVPerWidth * mCurrentImageIndex, 0);
					}
				}
			}
		}
	}

	public void showCollectToast() {
		if (mModelSsitching.equals("3")) {
			if (mCardCourses != null && mCardCourses.size() > 1) {
				Toast.makeText(mContext, mContext.getString(R.string.collect_knowledge_text), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
