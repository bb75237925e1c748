package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.DIYBookOffLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.Button3DZone;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.MemoryNotEnoughCallback;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DIYUtils;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.view.dialog.ARDialog;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for AR reading screens. It holds the book, its markers and the offline and online reading
 * fragments, and handles picture, activation and dialog results for them.
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener, View.OnClickListener, ARInterface {

	private String mActionID;// 热点id
	protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;
	protected OnLineReadFragment mOnLineReadFragment = null;
	protected OffLineReadFragment mOffLineReadFragment = null;
	private ImageView mContinueReadImageView, mContinueReadImageView1, mReadThroughImageView;
	private ImageView mCurrentAudioView;
	protected List<CustomBitmap> mPhotos = null;
	protected ArrayList<Marker> mMarkers = null;
	protected String mBookPath = null;// 绘本总路径
	public Book mBook = null;// 绘本
	private View mCurrentUgcView;
	private int mShowUgcHelp;

	private boolean mIsPlayingAudio = false;
	private MXRConstant.AUDIO_TYPE mAudioType;
	private Dialog mCurrentDialog = null;
	private float mScaleFactor;// 照片缩放比例

	protected MXRConstant.BOOK_TYPE mBookType;// 绘本类型
    /**
     * DIY图片资源的存放目录
     */
	private String mResourceParentPath;
    /**
     * 多视图数量
     */
	protected int mMultiViewCount;
	private int mCurrentViewIndex;
	private Size mMarkerSize;// Marker大小
    /**
     * 图片动画类型
     */
    private MXRConstant.IMAGE_ANIM_TYPE mImageAnimType;
	private boolean mIsDiyBook;
	private int statisticsType;//热点的数据统计
	private List<PageMarker> mPageMarkers;

	/**
	 * Returns null when no marker exists at the index.
	 */
	public String getMarkerPathByIndex(int index) {
		Marker marker = getMarkerByIndex(index);
		if (marker != null) {
			// Ends with a separator so callers can append a file name directly, as
			// mResourceParentPath + imageName does.
			return mBookPath + File.separator + marker.getMarkerID() + File.separator;
		}
		return null;
	}

	public String getMarkerPathByIndex() {
		// Uses the offline fragment's page index, so that fragment must already exist.
		return getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
	}

	public String getMarkerIDByIndex(int index) {
		Marker marker = getMarkerByIndex(index);
		if (marker != null) {
			return marker.getMarkerID();
		}
		return null;
	}

	/**
	 * 保存热点Id
	 */
	public void saveHotPointAndReadPercent() {
		if (!TextUtils.isEmpty(mActionID)) {
			// Read percent is only recorded for normal books that are not in continue-reading
			// mode. The id is cleared whenever it was set, so a hotspot is not counted twice.
			if (isNormalBook()&&!isContinueReading()) {
				changeReadPercent(mActionID, true);
			}
			mActionID = null;
		}
	}

	/**
	 * 添加ugc阅读时间
	 */
	public void addReadTime() {
		if (mCurrentUgcView != null) {
			TextView readTimeTv = (TextView) mCurrentUgcView.getTag(R.id.tag_readtime);
			BaseAction baseAction = (BaseAction) mCurrentUgcView.getTag();
			// Only Button3D actions that are not Button3DZone carry a visible read count.
			if (baseAction != null && baseAction instanceof Button3D && !(baseAction instanceof Button3DZone)) {
				if(mOffLineReadFragment!=null){
					int readTime = mOffLineReadFragment.addReadTime(baseAction.getID());
					int visibility = readTimeTv.getVisibility();
					// The count label is hidden until the first read and then stays visible.
					if (visibility == View.GONE) {
						readTimeTv.setVisibility(View.VISIBLE);
					}
					readTimeTv.setText(String.valueOf(readTime));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
            //DIY书的相册选取好照片以后存放的路径
            if (mOffLineReadFragment!=null && mImageAnimType== MXRConstant.IMAGE_ANIM_TYPE.ADD_IMAGE) {
                // For ADD_IMAGE the target folder is recomputed from the current page before the
                // mkdirs below, so the copy in responseFromLocalPicture has an existing directory
                // to write into.
                mResourceParentPath = getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
            }
            if (!TextUtils.isEmpty(mResourceParentPath)) {
                File file = new File(mResourceParentPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            // Request 1 returns a picked local picture, request 2 an activation result, and
            // request 3 a picture bitmap in the "data" extra.
            switch (requestCode) {
                case 1:
                    Uri imageUri = data.getData();
                    responseFromLocalPicture(imageUri);
                    break;
                case 2:
                    // A hand-drawn book only switches its type. Other books show the unlock
                    // dialog, add the reward coins and send the success message. Both fragments
                    // are then moved to the active page index.
                    if (DBActivationManager.getInstance().isBookActivated(BaseARActivity.this, mBook.getGUID())) {
                        if (isHandDrawBook()) {
                            mBookType = MXRConstant.BOOK_TYPE.HAND_DRAW_ACTIVE_BOOK;
                        } else {
                            int rewardCoin = MethodUtil.getInstance().getRewardCoinNum(BaseARActivity.this);
                            showActivationSucceedDialog(MethodUtil.getInstance().getUnlockName(BaseARActivity.this), rewardCoin);
                            new GatherGoldDialog(BaseARActivity.this, getString(R.string.acquire_coins, rewardCoin)).show();
                            ARUtil.getInstance().addCoinToUser(BaseARActivity.this, rewardCoin);
                            MsgActiveSucceed();
                        }
                        if (mOffLineReadFragment!=null) {
                            mOffLineReadFragment.setImageIndex4Active();
                        }
                        if (mOnLineReadFragment!=null) {
                            mOnLineReadFragment.setImageIndex4Active();
                        }
                    } else {
                        if (mOffLineReadFragment!=null) {
                            mOffLineReadFragment.setImageIndex4Inactive();
                        }
                        if (mOnLineReadFragment!=null) {
                            mOnLineReadFragment.setImageIndex4Inactive();
                        }
                    }
                    // Tracking is re-enabled whether or not activation succeeded.
                    MsgEnableTrackWhenGame();
                    break;
                case 3:
                    if (data!=null) {
                        Bitmap bmp = data.getParcelableExtra("data");
                        if (bmp!=null) {
                            // The returned bitmap is only applied when this activity is a
                            // FlashCardsActivity; otherwise it is ignored.
                            if (this instanceof FlashCardsActivity) {
                                FlashCardsActivity ac = (FlashCardsActivity) this;
                                ac.changeContentView(bmp);
                            }
                        }
                    }
                    break;
            }
		}else{
			// Any non-OK result for the activation request is handled as not activated, including
			// re-enabling tracking for encyclopedia card books.
			if(requestCode == 2){
				if (mOffLineReadFragment!=null) {
					mOffLineReadFragment.setImageIndex4Inactive();
				}
				if (mOnLineReadFragment!=null) {
					mOnLineReadFragment.setImageIndex4Inactive();
				}
				MsgEnableTrackWhenGame();
                //百科绘本未激活就退出时
				if (mBookType==MXRConstant.BOOK_TYPE.CARD_DABAIKE) {
					MsgBaiKeBookEnableTrack();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void responseFromLocalPicture(Uri imageUri) {
		if (null == imageUri) {
			return;
		}
		String picPath = ARUtil.getInstance().getRealPathFromURI(this, imageUri);
		if (TextUtils.isEmpty(picPath)) {
			showToastDialog(getString(R.string.resource_path_not_found));
		} else {
			if (picPath.endsWith("jpg") || picPath.endsWith("png") || picPath.endsWith("jpeg")) {
				// The name is the current time in milliseconds plus an extension. Only a path
				// ending in jpg keeps .jpg; png and jpeg sources both get a .png name, e.g.
				// 1700000000000.png.
				String imageName = System.currentTimeMillis() + (picPath.endsWith("jpg") ? ".jpg" : ".png");
                String imagePath = null;
				if (mImageAnimType== MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY) {
					imagePath = getBookPath() + MXRConstant.MARKERS_NAME + File.separator + imageName;
				}else if (mImageAnimType== MXRConstant.IMAGE_ANIM_TYPE.ADD_IMAGE){
                    //DIY图片资源文件
                    imagePath = mResourceParentPath + imageName;
                }else{
					imagePath = ARUtil.getInstance().getCustomMarkerJsonPath(mBookPath) + imageName;
				}
				try {
					FileOperator.copyFile(picPath, imagePath);
					// Only CHANGE_MARKER and ADD_DIY do more than copy. For ADD_IMAGE and the
					// other types the copied file is the whole result.
					switch (mImageAnimType) {
						case CHANGE_MARKER:
							if(mOffLineReadFragment!=null) {
								mOffLineReadFragment.setChangeMarkerURL(imagePath);
							}
							//无法启动系统裁剪时,直接裁剪
							if (!ARUtil.getInstance().startPhotoZoom(this, Uri.fromFile(new File(imagePath)))) {
								clipImage(imagePath);
							}
							break;
						case ADD_DIY:
                            String bookArPath = getBookPath() + MXRConstant.MARKER_CONFIG_PATH;
                            if (mOffLineReadFragment instanceof DIYBookOffLineReadFragment) {
                                DIYBookOffLineReadFragment diyBookFragment = (DIYBookOffLineReadFragment) mOffLineReadFragment;
                                boolean isAddPage = diyBookFragment.isAddPage();
                                // Replacing a page crops the image first, so replacePage receives
                                // the file already sized to the marker.
                                if (!isAddPage){
                                    clipImageBySize(imagePath);
                                    diyBookFragment.replacePage(bookArPath, imagePath, false);

                                }else{
                                    // Order matters here. The marker entry is inserted after the
                                    // current page (current index 2 gives position 3), then the
                                    // max index is read so the new bitmap gets that id. The image
                                    // is cropped before createMarkerImage so the marker comes from
                                    // the cropped file.
                                    JSONBuild.getInstance().addDIYMarkers(bookArPath, imagePath, mOffLineReadFragment.getCurrentImageIndex()+1);
                                    int maxMarkerIndex = JSONBuild.getInstance().getDIYBookMaxIndex(bookArPath);
                                    clipImageBySize(imagePath);
                                    final CustomBitmap customBitmap = new CustomBitmap(mOffLineReadFragment.getCurrentImageIndex()+1, String.valueOf(maxMarkerIndex), ARUtil.getInstance().createMarkerImage(imagePath));
                                    mPhotos.add(customBitmap);
                                    setPageMarkers();
                                    diyBookFragment.addMarker(customBitmap);
                                }
                            }
                            break;
					}
				} catch (Exception e) {
					Log.e("DreamBook", "onActivityResult Exception3 error.");
				}
			} else {
				showToastDialog(getResources().getString(R.string.choose_picture));
			}
		}
	}

	/**
	 * 裁剪图片
	 *
	 * @param imagePath 图片路径
	 */
	public void clipImage(String imagePath) {
		if (!TextUtils.isEmpty(imagePath) && FileOperator.isFileExist(imagePath)) {
			Bitmap resource = ARUtil.getInstance().createChangedImage(imagePath);
			if (resource != null) {
				int orientation = ARUtil.getInstance().getImageOrientation(imagePath);
				// Fixed 256x256 crop, saved over the original file at quality 100. The cropped
				// bitmap is recycled only after saving, and the content view is refreshed even if
				// decoding failed.
				Bitmap cutBmp = ARUtil.getInstance().clipImage(256, 256, resource, orientation);
				ARUtil.getInstance().savePicture(imagePath, cutBmp, 100);
				if (cutBmp != null) {
					cutBmp.recycle();
				}
			}
			changeContentView(imagePath);
		}
	}

    /**
     * 按照Marker大小,裁剪图片
     *
     * @param imagePath 图片路径
     */
    public void clipImageBySize(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && FileOperator.isFileExist(imagePath)) {
            Bitmap resource = ARUtil.getInstance().createChangedImage(imagePath);
            // DIY books take the marker size from the first page marker's image on every call.
            // Other books use mMarkerSize as already set; when it is null the copied file is left
            // uncropped.
            if (mBookType==MXRConstant.BOOK_TYPE.DIY_BOOK) {
                if (mPageMarkers!=null && mPageMarkers.size()>0) {
                    PageMarker marker = mPageMarkers.get(0);
                    String url = marker.getURL(getGUID());
                    if (!TextUtils.isEmpty(url)) {
                        mMarkerSize = ARUtil.getInstance().getMarkerSizeByPath(url);
                    }
                }
            }
            if (mMarkerSize!=null) {
                if (resource != null) {
                    int orientation = ARUtil.getInstance().getImageOrientation(imagePath);
                    Bitmap cutBmp = ARUtil.getInstance().clipImage(mMarkerSize.getWidth(), mMarkerSize.getHeight(), resource, orientation);
                    ARUtil.getInstance().savePicture(imagePath, cutBmp, 100);
                    if (cutBmp != null) {
                        cutBmp.recycle();
                    }
                }
            }
        }
    }

	public MXRConstant.BOOK_TYPE getBookType() {
		return mBookType;
	}

	public void addCustomButton(String id, int imageIndex) {
		if (mOffLineReadFragment != null) {
			mOffLineReadFragment.addCustomButton(id, imageIndex);
		}
	}

	public void setStarState() {
		// 获取本地保存的星级
		int star = ARUtil.getInstance().getHotPoint(this);
		if (mOffLineReadFragment!=null) {
			mOffLineReadFragment.setStarState(star);
		}
	}

	public boolean isDiyBook() {
		return mIsDiyBook;
	}

	public String getGUID() {
		if (mBook!=null) {
			return mBook.getGUID();
		}
		return null;
	}

	/**
	 * Returns 0 when no book is loaded.
	 */
	public int getQaId() {
		if (mBook!=null) {
			return mBook.getQaId();
		}
		return 0;
	}

	public String getBookPath() {
		return mBookPath;
	}

	public ArrayList<Marker> getMarkers() {
		return mMarkers;
	}

	public String getBookName() {
		if (mBook!=null) {
			return mBook.getBookName();
		}
		return null;
	}

	public String getBookGuid() {
		if (mBook!=null) {
			return mBook.getGUID();
		}
		return null;
	}

	public Book getBook() {
		return mBook;
	}

	public String getCurrentModelID() {
		// Never returns null; "" means no hotspot is current.
		if (mActionID == null) {
			return "";
		} else {
			return mActionID;
		}
	}

	public void setBookName(String bookName) {
		if (!TextUtils.isEmpty(bookName)) {
			mBook.setBookName(bookName);
		}
	}

	public void setAuthorName(String authorName) {
		if (!TextUtils.isEmpty(authorName)) {
			mBook.setBookAuthor(authorName);
		}
	}

	/**
	 * 启动UGC新手引导
	 */
	public void showHelpDialog(MXRConstant.HELP_TYPE type) {
		dismissCurrentDialog();
		// Only HELP_02 shows a guide; other types just dismiss the current dialog.
		if(type.equals(MXRConstant.HELP_TYPE.HELP_02) && mCurrentDialog == null) {
			mCurrentDialog = new ARDialog(this);
			LayoutInflater myInflater = LayoutInflater.from(this);
			View view = myInflater.inflate(R.layout.ugc_help_snap_sao, null);
			view.findViewById(R.id.ugc_help_snap_sao).setOnClickListener(this);
			mCurrentDialog.setContentView(view);
			mCurrentDialog.setCancelable(true);
			mCurrentDialog.setCanceledOnTouchOutside(true);
			mCurrentDialog.show();
		}
	}

	/**
	 * 初始化UGC
	 */
	private void initUgcView(View mainView) {
		mContinueReadImageView = (ImageView) mainView.findViewById(R.id.iv_ugc_read_continue);
		mContinueReadImageView1 = (ImageView) mainView.findViewById(R.id.iv_ugc_read_continue1);
		mReadThroughImageView = (ImageView) mainView.findViewById(R.id.iv_ugc_read_through);
		// Values 1, 2 and 3 each hide one guide image; any other value keeps all three.
		if (mShowUgcHelp == 1) {
			mContinueReadImageView1.setVisibility(View.GONE);
		} else if (mShowUgcHelp == 2) {
			mContinueReadImageView.setVisibility(View.GONE);
		} else if (mShowUgcHelp == 3) {
			mReadThroughImageView.setVisibility(View.GONE);
		}
	}

    /**
     * 弹出一个Toast提示框
     */
    public void showToastDialog(String msg) {
        // An empty message leaves the current dialog untouched. Otherwise the new toast replaces
        // it, so only one dialog is tracked at a time.
        if (!TextUtils.isEmpty(msg)) {
            dismissCurrentDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(this, msg);
        }
    }

    /**
     * 弹出时间段的Toast提示框
     */
    public void showToastDialog(String msg, long second) {
        if (!TextUtils.isEmpty(msg)) {
            dismissCurrentDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(this, msg, second);
        }
    }

    /**
     * 弹出内存不足的Dialog提示框
     */
    private void showBookNotEnoughMemDialog() {
        dismissCurrentDialog();
        // The flag is shared between the dialog and its positive callback. After the base callback
        // runs, reading switches to the online fragment.
        AtomicBoolean canceled = new AtomicBoolean();
		MaterialDialog dialog = MaterialDialogUtil.getBookNotEnoughMemDialog(this, canceled);
		dialog.getBuilder().onPositive(new MemoryNotEnoughCallback.SubMemoryNotEnoughCallback(this, canceled) {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				super.onClick(dialog, which);
				BaseARActivity.this.goOnlineFragment();
			}
		});
		dialog.show();
	}

	/**
	 * 根据音频类型重置播放状态
	 */
	public void responseClick(boolean hasAudioUrl) {
		// Nothing is reset unless audio is playing. With a URL only CUSTOM audio is reset, without
		// one only DEFAULT; DIY_DEFAULT is never reset here.
		if (mIsPlayingAudio) {
			if (hasAudioUrl) {
				if (mAudioType == MXRConstant.AUDIO_TYPE.CUSTOM) {
					resetState();
				}
			} else if (mAudioType == MXRConstant.AUDIO_TYPE.DEFAULT) {
				resetState();
			}
		}
	}

	/**
	 * 将显示的索引限制在视图数量内
	 */
	private void addMultiViewIndex() {
		if (mMultiViewCount > 0) {
			// Wraps the index back into range, e.g. with 3 views an index of 4 becomes 1. The
			// guard is needed because a count of 0 would make the modulo throw
			// ArithmeticException.
			mCurrentViewIndex %= mMultiViewCount;
		}
	}

	/**
	 * 设置将要播放的音频类型
	 */
	public void setAudioType(MXRConstant.AUDIO_TYPE type) {
		mAudioType = type;
	}

	public void pauseUnity() {
		// The Unity player only exists in online reading, so offline reading is left alone.
		if (mReadType==MXRConstant.READ_TYPE.ONLINE && mOnLineReadFragment!=null && mOnLineReadFragment.getUnityPlayer()!=null){
			mOnLineReadFragment.getUnityPlayer().pause();
		}
	}

	public void resumeUnity() {
		if (mReadType==MXRConstant.READ_TYPE.ONLINE && mOnLineReadFragment!=null && mOnLineReadFragment.getUnityPlayer()!=null){
			mOnLineReadFragment.getUnityPlayer().resume();
		}
	}

	private AutoFocusCameraTask mAutoFocusCameraTask;

	/*********
     * 设置自动聚焦
     ************/
    public void enableCameraAutoFocus(boolean enable) {
        // Each enable starts a new task. Disable stops only the latest task, and only while it is
        // still focusing.
        if (enable) {
            mAutoFocusCameraTask = new AutoFocusCameraTask();
            mAutoFocusCameraTask.execute();
        } else {
			if (mAutoFocusCameraTask!=null && mAutoFocusCameraTask.isAutoFocus()) {
				mAutoFocusCameraTask.stopAutoFocus();
			}
        }
    }

	public void setScaleFactor(float scaleFactor) {
		this.mScaleFactor = scaleFactor;
	}

	/**
	 * 启动自定义3d动画的点击事件
	 */
	public void clickCustomButton3D(Button3D button, View clickview) {
		// Only buttons with animation type 0 are handled here; the statistics type is reset for
		// each handled click.
		if (button.getAnimationTypes() != 0) {
			return;
		} else if (button == null || clickview == null) {
			return;
		} else {
			statisticsType = 0;
		}

		switch (button.getActionType()) {
		case DE_ACTION_WEBSITE:
			// The last argument differs per action: website 5, audio 2, video 3, image 4, face
			// record 6. Comments are not recorded.
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 5);
			showWebsite(button.getUrl());
			break;
		case DE_ACTION_AUDIO:
			// The previous audio view's animation is stopped and its background restored before
			// the clicked view becomes current.
			if (mCurrentAudioView != null) {
				ARUtil.getInstance().stopAnimDrawable(mCurrentAudioView);
				mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
			}
			setCurrentAudioView((ImageView) clickview);
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 2);
			// The system default voice is used only for a DIY-default button in a book that is not
			// the user's own DIY book.
			if (button.isDiyDefault() && !DIYUtils.isMyDiyBook(this, mBook)) {
				//播放系统默认的语音
				setAudioType(MXRConstant.AUDIO_TYPE.DIY_DEFAULT);
			} else {
				//播放自定义的语音
				setAudioType(MXRConstant.AUDIO_TYPE.CUSTOM);
			}
			playAudio(button.getUrl(), button.getID());
			break;
		case DE_ACTION_2D_VIDEO:
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 3);
			showVideo(button.getUrl());
			break;
		case DE_ACTION_2D_IMAGE:
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 4);
			showImage(button.getUrl());
			break;
		case DE_ACTION_FACE_RECORD:
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 6);
			playFaceRecordVideo(clickview, button.getUrl());
			break;
		case DE_ACTION_COMMENT:
			mOffLineReadFragment.showCommentContentView(clickview, button.getUrl());
			break;
		default:
			break;
		}
	}

}
