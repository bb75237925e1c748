package com.syviria.dreambook.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.UgcManager;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;

import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base for the offline reading screens; DIYBookOffLineReadFragment is checked for by type in
 * several places to enable page-level DIY behaviour.
 */
public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener, ZoomableViewGroup.ZoomCallable,
		IAudioListener, SeekBar.OnSeekBarChangeListener {
	private ImageView mReplaceView;
	protected UgcManager mUgcManager;
	protected BaseARActivity mContext = null;
	
	protected List<CustomBitmap> mPhotos = null;
	protected MXRConstant.EDIT_TYPE mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;
	protected FrameLayout mCustomParentView = null;
	protected MXRConstant.ACTION_TYPE mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
	protected boolean mCustomFlag = true;
	protected int mCurrentImageIndex = 0;
	
	private View mOpenCloseView; // UGC按钮
	private LinearLayout mTooltipParent;
	private LinearLayout  mTooltipParent2;
	private View mUgcBgView;
	
	/** 推荐列表当前的位置 */
	private int recommendCurrentPos;
	/** 推荐列表List */
	private List<StoreBook> recommendBookList;

	protected String mChangeMarkerURL;
	
	/** 点击UGC按钮 */
	protected void clickOpenCloseUGCButton() {
		setBalloonViewVisible();
		switch (mEditType) {
		case EDIT:
			mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;
			break;
		case UN_EDIT:
			DataStatistics.getInstance(mContext).pressUGC();
			
			mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
			mEditType = MXRConstant.EDIT_TYPE.EDIT;
			break;
		default:
			break;
		}
		
		setViewState();
	}

	public void showHelpDialog(BaseARActivity context) {
		if (this instanceof DIYBookOffLineReadFragment) {
			if (ARUtil.getInstance().canShowHelp(context, MXRConstant.HELP_TYPE.HELP_08)) {
				if (mReplaceView.getVisibility() == View.VISIBLE) {
					ARUtil.getInstance().saveSharedPreferences(context, MXRConstant.HELP_TYPE.HELP_08);
					context.showHelpDialog(MXRConstant.HELP_TYPE.HELP_08);
				}
			}
		}
	}
	
	/** 更改UI显示 */
	private void setViewState() {
		// All UI changes for the new mode run in onAnimationStart, so they begin together with the
		// button's 200 ms pop-in rather than before it.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setDuration(200);
		scaleAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				switch (mEditType) {
				case EDIT:
					mOpenCloseView.setBackgroundResource(R.drawable.select_btn_ugc_close);
					if (mCustomFlag == false) {
						mCustomParentView.setVisibility(View.VISIBLE);
						clickCustomView();
					}
					setCustomOperationViewEnable(false);
					mUgcBgView.setVisibility(View.VISIBLE);
					
					int[] location = new int[2];
					mOpenCloseView.getLocationInWindow(location);
					// Reveal grows from the button's centre, starting at the button width and
					// ending at the background diagonal, e.g. 1080x1920 gives sqrt(1080² + 1920²)
					// ≈ 2203 px, enough to cover the whole view from any start point.
					Animator region = ViewAnimationUtils.createCircularReveal(mUgcBgView,
							location[0] + mOpenCloseView.getWidth() / 2, location[1] + mOpenCloseView.getHeight() / 2,
							mOpenCloseView.getWidth(), (float) Math.sqrt(mUgcBgView.getWidth() * mUgcBgView.getWidth()
									+ mUgcBgView.getHeight() * mUgcBgView.getHeight()));
					region.setInterpolator(new AccelerateInterpolator());
					region.setDuration(300);
					region.start();

					mTooltipParent.clearAnimation();
					mTooltipParent2.clearAnimation();
					mTooltipParent.setVisibility(View.VISIBLE);
					mTooltipParent2.setVisibility(View.VISIBLE);
					// The stagger counter is shared by both tooltip rows: three visible children
					// in the first row get offsets 50, 100 and 150 ms, and the second row starts
					// at 200 ms.
					int duration = 50;
					int size = mTooltipParent.getChildCount();
					// Children are walked from last to first, so the last visible tooltip appears
					// first; hidden children take no offset slot.
					for (int i = size - 1; i >= 0; i--) {
						View v = mTooltipParent.getChildAt(i);
						if (v.getVisibility() == View.VISIBLE) {
							ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							anim.setDuration(200);
							anim.setStartOffset(duration);
							v.startAnimation(anim);
							duration = duration + 50;
						}
					}
					size = mTooltipParent2.getChildCount();
					for (int i = size - 1; i >= 0; i--) {
						View v = mTooltipParent2.getChildAt(i);
						if (v.getVisibility() == View.VISIBLE) {
							ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							anim.setDuration(200);
							anim.setStartOffset(duration);
							v.startAnimation(anim);
							duration = duration + 50;
						}
					}
					break;
				case UN_EDIT:
					mOpenCloseView.setBackgroundResource(R.drawable.select_btn_ugc_open);
					// Collapse shrinks from the diagonal to 0 around the bottom-right corner; the
					// view is hidden only when the animator ends so the shrink stays visible.
					region = ViewAnimationUtils.createCircularReveal(mUgcBgView,
							mUgcBgView.getWidth(), mUgcBgView.getHeight(),
							(float) Math.sqrt(mUgcBgView.getWidth() * mUgcBgView.getWidth()
									+ mUgcBgView.getHeight() * mUgcBgView.getHeight()), 0);
					region.setInterpolator(new AccelerateInterpolator());
					region.setDuration(100);
					region.start();
					region.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							mUgcBgView.setVisibility(View.INVISIBLE);
						}
					});
					mTooltipParent.setVisibility(View.INVISIBLE);
					mTooltipParent2.setVisibility(View.INVISIBLE);
					mTooltipParent.clearAnimation();
					mTooltipParent2.clearAnimation();

					HashMap<String, Button3D> map = mUgcManager
							.getAllUgcByPageIndex(getAddedPageIndex());
					// Operation views come back only when the current page already holds UGC
					// buttons; otherwise they stay disabled.
					if (map != null && map.size() > 0) {
						setCustomOperationViewEnable(true);
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		mOpenCloseView.startAnimation(scaleAnim);
	}
	
	public void setImageIndex4Inactive() {
		mCurrentImageIndex = 0;
		smoothScrollToCenter(0);
		setPageNav();
		resetButtonViews();
	}

	public void setImageIndex4Active() {
		if (mPhotos != null && mPhotos.size() > mCurrentImageIndex) {
			mCurrentImageIndex = mPhotos.get(mCurrentImageIndex).getMarkerIndex();
			smoothScrollToCenter(getRealImageIndex());
			setPageNav();
			resetButtonViews();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			// Returning from the recommend list only restores its position and refreshes the page,
			// then returns early, skipping the resultCode 1 handling and the super call.
			if (requestCode == 101) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						recommendCurrentPos = extras.getInt(".recommend_list_position");
						recommendBookList = (List<StoreBook>)extras.getSerializable(".recommend_book_list");
					}
				}
				smoothScrollToCenter(mCurrentImageIndex);
				setPageNav();
				resetButtonViews();
				return;
			} else if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					ArrayList<String> filePathList = extras.getStringArrayList("select_result");
					// The marker directory is created before the selection is checked, so it
					// exists even when nothing was picked.
					String diyMarkerPath = mContext.getMarkerPathByIndex(getCurrentImageIndex());
					if (!TextUtils.isEmpty(diyMarkerPath)) {
						File file = new File(diyMarkerPath);
						if (!file.exists()) {
							file.mkdirs();
						}
					}
					if (filePathList == null || filePathList.size() == 0) {
						return;
					}
					switch (requestCode) {
						case 1:
							String path2 = filePathList.get(0);
							if (isImagePathInvalid(path2)) {
								// Name is the current time in ms plus ".jpg" for jpg sources and
								// ".png" otherwise, so a ".jpeg" source is stored as ".png".
								// diyMarkerPath is joined without a separator.
								String path = diyMarkerPath
										+ System.currentTimeMillis()
										+ (path2.endsWith("jpg") ? ".jpg" : ".png");
								// The button is added before the copy; a failed copy is only
								// logged and the button stays.
								addCustomButton(path, 5);
								try {
									FileOperator.copyFile(path2, path);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								showToastDialog(getResources().getString(R.string.choose_picture));
							}
							break;
						
						case 2:
							String path = filePathList.get(0);
							if (isVedioPathInvalid(path)) {
								try {
									// Clips over 30000 ms (30 s) are rejected; an unreadable
									// duration comes back as 0 and passes.
									if (getVedioDuration(path) > 30000) {
										showToastDialog(getString(R.string.local_video_too_long), 3000);
									} else {
										String media = diyMarkerPath + System.currentTimeMillis() + ".mp4";
										FileOperator.copyFile(path, media);
										addCustomButton(media, 1);
									}
								} catch (Exception e) {
									Log.e("DreamBook", "onActivityResult Exception2 error.");
								}
							} else {
								showToastDialog(getResources().getString(R.string.mp4_format));
							}
							break;
						case 3:
							// Every selected image becomes a new page; invalid entries show a
							// toast each and do not stop the loop.
							for (String filepath : filePathList) {
								if (isImagePathInvalid(filepath)) {
									String path1 = System.currentTimeMillis()
											+ (filepath.endsWith("jpg") ? ".jpg"
													: ".png");
									path1 = ARUtil.getInstance().getCustomMarkerJsonPath(mContext.getBookPath()) + path1;
									try {
										FileOperator.copyFile(filepath, path1);
										mContext.clipImageBySize(path1);
										addPage(path1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									showToastDialog(getResources().getString(R.string.choose_picture));
								}
							}
							break;
					}
				}
			} else {
				// A cancelled or empty result clears the button being edited.
				mUgcManager.setBeingEditedButton3D(null);
			}
		} else {
			mUgcManager.setBeingEditedButton3D(null);
		}
		// A resultCode of 1 carries a picked file in "name". Every other result, including
		// RESULT_OK, resets mCustomCapture.
		if (resultCode == 1 && data != null) {
			String path = data.getStringExtra("name");
			if (TextUtils.isEmpty(path)) {
				mContext.showToastDialog(getString(R.string.resource_path_not_found));
				return;
			}
			if (requestCode == 1) {
				switch (mContext.getImageAnimType()) {
				case CHANGE_MARKER:
					mChangeMarkerURL = path;
					if (!ARUtil.getInstance().startPhotoZoom(mContext, Uri.fromFile(new File(path)))) {
						mContext.clipImage(path);
					}
					break;
				case ADD_DIY:
					String markerConfig = mContext.getBookPath() + MXRConstant.MARKER_CONFIG_PATH;
					if (this instanceof DIYBookOffLineReadFragment ) {
						DIYBookOffLineReadFragment diyBook = (DIYBookOffLineReadFragment) this;
						if (!diyBook.isAddPage()) {
							diyBook.replacePage(markerConfig, path, false);
						} else {
							// The new marker is inserted right after the current page; its id is
							// read from the config after the insert.
							JSONBuild.getInstance().addDIYMarkers(markerConfig, path, mCurrentImageIndex + 1);
							int index = JSONBuild.getInstance().getDIYBookMaxIndex(markerConfig);
							mContext.clipImageBySize(path);
							CustomBitmap bitmap = new CustomBitmap(mCurrentImageIndex + 1, String.valueOf(index),
									ARUtil.getInstance().createMarkerImage(path));
							mPhotos.add(bitmap);
							mContext.setPageMarkers();
							diyBook.addMarker(bitmap);
						}
					}
					break;
				default:
					break;
				}
			}
		} else {
			mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 获取视频总时长
	 * @return 毫秒
	 */
	private long getVedioDuration(String path) {
		// The retriever is always released in finally. Returns 0 for a null path, missing or
		// non-numeric metadata, or any exception.
		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		try {
			if (path != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
				// The header map is passed as request headers, which matter only when path is a
				// network source.
				retr.setDataSource(path, map);
			}
			String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
				return Long.parseLong(time);
			}
		} catch (Exception ex) {
			Log.e("TAG", "MediaMetadataRetriever exception " + ex);
		} finally {
			retr.release();
		}
		return 0l;
	}

	/**
	 * 判断文件格式是否正确
	 *
	 */
	private boolean isImagePathInvalid(String path) {
		if (TextUtils.isEmpty(path)) {
			showToastDialog(getString(R.string.resource_path_not_found));
			return false;
		}
		// Returns true for an accepted image suffix. The match is case-sensitive and needs no dot,
		// so "a.JPG" is rejected and "xpng" accepted.
		return path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg");
	}
	
	private boolean isVedioPathInvalid(String path) {
		if (TextUtils.isEmpty(path)) {
			showToastDialog(getString(R.string.resource_path_not_found));
			return false;
		}
		// Only "mp4" and "MP4" are accepted; mixed case such as "Mp4" is rejected.
		return path.endsWith("mp4") || path.endsWith("MP4");
	}
	
	private void showToastDialog(String text) {
		mContext.showToastDialog(text);
	}
	
	private void showToastDialog(String text, long timeToShow) {
		mContext.showToastDialog(text, timeToShow);
	}
}
