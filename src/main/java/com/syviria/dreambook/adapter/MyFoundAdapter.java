/*
 * Binds a two-level list of subjects and their store books: each group row shows a subject name
 * and banner, and each child row shows one book's cover, lock icon, size, stats and a circular
 * download control. The adapter is its own click listener. Every clickable view carries a book as
 * its tag, and onClick reads that tag to open search, open the detail page, start an unlock, or
 * drive the download manager by the book's load state. Unlocking and downloading go through
 * setDataWhenLock and addDownloadItemIfNeeded, which call each other and end in startDownload. The
 * lock flag that these paths read is written onto each book while its row is bound in
 * getChildView. The context must be a MainManageActivity, since most paths cast it.
 */
package com.syviria.dreambook.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.DeblockingActivity;
import com.syviria.dreambook.activity.ExchangeDeblockingActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.MXRConstant.FRAGMENT_TYPE;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.LoadBookDetail;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.Subject;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookUpdateManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.dialog.BookUnlockDialog;
import com.syviria.dreambook.view.dialog.BookUnlockDialog.IPurchaseListener;
import com.syviria.dreambook.view.widget.CircleProgress;
import com.syviria.dreambook.view.widget.StarView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的发现的adapter
 */
public class MyFoundAdapter extends BaseExpandableListAdapter implements OnClickListener{
	/**
	 * Used both as a plain Context and, through casts, as the MainManageActivity that hosts the
	 * list.
	 */
	private Context mContext = null;
	private List<Subject> mSubjectList = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Read once from the application in the constructor, so a later account change is not seen by
	 * this adapter instance; getChildView uses it to choose the lock rules.
	 */
	private MXRConstant.ACCOUNT2_TYPE mAccount2Type = MXRConstant.ACCOUNT2_TYPE.UN_KNOW;
	private FinalBitmap mFinalBitmap = null;
	/**
	 * Time of the last accepted click in milliseconds; onClick ignores any click that comes within
	 * 500 ms of it.
	 */
	private long mCurrentTime = 0;
	private Dialog mCurrentDialog;
	/**
	 * Placeholders decoded once here and given to FinalBitmap as both the loading and the failure
	 * image, so binding a row never decodes them again.
	 */
	private Bitmap mBitmapBannerLoading = null;
	private Bitmap mBitmapBookLoading = null;
	public MyFoundAdapter(Context context, List<Subject> subjectlist){
		mContext = context;
		mSubjectList = subjectlist;
		mLayoutInflater = LayoutInflater.from(mContext);
		mFinalBitmap = ((MainApplication)context.getApplicationContext()).getFinalBitmap();
		mBitmapBannerLoading = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.banner_disable);
		mBitmapBookLoading = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.book_disable_cover);
		mAccount2Type = ((MainApplication)context.getApplicationContext()).getAccountType();
	}
	//组的个数
	public int getGroupCount() {
		return mSubjectList.size();
	}
	//每组的子项的个数
	public int getChildrenCount(int groupPosition) {
		return mSubjectList.get(groupPosition).getSubjectBooks().size();
	}
	//返回每组
	public Object getGroup(int groupPosition) {
		return mSubjectList.get(groupPosition);
	}
	//返回每组中的子项
	public Object getChild(int groupPosition, int childPosition) {
		return mSubjectList.get(groupPosition).getSubjectBooks().get(childPosition);
	}
	//需要通过ID获得子项的ID，需要重写该方法
	public long getChildId(int groupPosition, int childPosition) {
		// Combines the two indexes using the group count as the stride: with 3 subjects, group 2
		// child 1 gives 3*2+1 = 7.
		return mSubjectList.size()*groupPosition + childPosition;
	}
	//返回组的ID
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	//如果需要，需要重写此方法
	public boolean hasStableIds() {
		// Ids are not declared stable, so the list view does not rely on getGroupId or getChildId
		// to match rows across data changes.
		return false;
	}
	//子项是否可选中
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows report not selectable; taps are handled instead by the listeners set on individual
		// child views.
		return false;
	}
	//获取每组的View,为降不丢失，采用了ViewHolder
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 获得每组的Item数据
		Subject subject = mSubjectList.get(groupPosition);
		ParentViewHolder holder = null;
		// 为了防止为空
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.found_group_layout, parent, false);
			holder = new ParentViewHolder();
			holder.mSubjectName = (TextView) convertView.findViewById(R.id.tv_subject_name);
			holder.mBannerView = (ImageView) convertView.findViewById(R.id.iv_subject_banner);
			convertView.setTag(holder);//绑定到View
		}else{
			holder = (ParentViewHolder) convertView.getTag();
		}
		holder.mSubjectName.setText(subject.getSubjectName());
		// The banner URL goes through MethodUtil encode before FinalBitmap loads it.
		mFinalBitmap.display(holder.mBannerView, MethodUtil.getInstance().encode(subject.getSubjectBanner().getBannerURL()), mBitmapBannerLoading, mBitmapBannerLoading);
		holder.mBannerView.setOnClickListener(this);
		// The tag is the subject's first book, so each subject needs at least one book or get(0)
		// throws. The listener and tag are reset on every bind because a recycled row may have
		// shown another subject.
		holder.mBannerView.setTag(subject.getSubjectBooks().get(0));
		return convertView;
	}
	//获取每个子项的View，为降不丢失，采用了ViewHolder
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 获取每个Item数据
		final StoreBook book = (StoreBook) mSubjectList.get(groupPosition).getSubjectBooks().get(childPosition);
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView=mLayoutInflater.inflate(R.layout.book_item, parent, false);
			holder = new ChildViewHolder();
			holder.mBookCover = (ImageView) convertView.findViewById(R.id.scan_book_icon);
			holder.mStubView = convertView.findViewById(R.id.stub_view);
			holder.mLockIcon = (View) convertView.findViewById(R.id.iv_lock);
			holder.mBookSize = (TextView) convertView.findViewById(R.id.scan_book_size);
			holder.mBookPubliser = (TextView) convertView.findViewById(R.id.scan_book_press);
			holder.mStarCount = (StarView) convertView.findViewById(R.id.rb_heart);
			holder.mPraiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
			holder.mDownloadTimes = (TextView) convertView.findViewById(R.id.tv_downloadtimes);
			holder.mReadTimes = (TextView) convertView.findViewById(R.id.tv_read_times);
			holder.mBookTitle = (TextView) convertView.findViewById(R.id.scan_book_title);
			holder.mCircleProgress = (CircleProgress) convertView.findViewById(R.id.cp_download_state);
			holder.txtDesc = (TextView) convertView.findViewById(R.id.scan_book_desc);
			convertView.setTag(holder);
		}else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// ECNU accounts skip the lock for books whose press ID is "1". Otherwise they fall through
		// into the UN_KNOW rule: a book with unlock type 3 shows the lock until it is activated.
		// Account types other than these three skip this step. The result is also stored on the
		// book, because onClick and addDownloadItemIfNeeded read isShowLockIcon rather than
		// recomputing it.
		switch (mAccount2Type) {
		case ECNU_ACCOUNT:
		case ECNU_RELATE_ACCOUNT:
			if("1".equals(book.getPressID())){
				holder.mLockIcon.setVisibility(View.GONE);
				book.setShowLockIcon(false);
				break;
			}
		case UN_KNOW:
			if(book.getUnlockType() == 3){
				if(!DBActivationManager
						.getInstance().isBookActivated(mContext, book.getGUID())){// 该书未被授权
					holder.mLockIcon.setVisibility(View.VISIBLE);
					book.setShowLockIcon(true);
				}else{
					holder.mLockIcon.setVisibility(View.GONE);
					book.setShowLockIcon(false);
				}
			}else{
				holder.mLockIcon.setVisibility(View.GONE);
				book.setShowLockIcon(false);
			}

			break;
		default:
			break;
		}
		// Size is treated as bytes: 5242880 / 1024^2 gives "5.00MB".
		holder.mBookSize.setText(String.format("%.2fMB", book.getBookSize()/Math.pow(1024, 2)));
		holder.mBookPubliser.setText(book.getPublisher());
		if(!TextUtils.isEmpty(book.getCoverImagePath())){
			mFinalBitmap.display(holder.mBookCover, MethodUtil.getInstance().encode(book.getCoverImagePath()), mBitmapBookLoading, mBitmapBookLoading);
		}else{
			holder.mBookCover.setImageResource(R.drawable.book_disable_cover);
		}
		// The stored value is halved for the star view, e.g. 7 fills 3.5 stars.
		holder.mStarCount.setStarFillCount(mContext,book.getStars()/2f);
		// Books in the activity's grade list show one extra praise, the user's own, so a stored
		// count of 10 is shown as 11.
		if(((MainManageActivity) mContext).getBookGrade().contains(book.getGUID())){
			holder.mPraiseCount.setText(
					mContext.getResources().getString(R.string.heart_count,book.getPraiseTimes()+1));
		}else{
			holder.mPraiseCount.setText(
					mContext.getResources().getString(R.string.heart_count,book.getPraiseTimes()));
		}
		int downloadTimes = book.getDownloadTimes();
		// Counts are passed through snapExchangeTimes before being placed in the format string.
		holder.mDownloadTimes.setText(mContext.getResources().getString(R.string.download_times, MethodUtil.getInstance().snapExchangeTimes(downloadTimes)));

		int bookReadTimes = book.getBookReadTimes();
		holder.mReadTimes.setText(mContext.getResources().getString(R.string.read_times, MethodUtil.getInstance().snapExchangeTimes(bookReadTimes)));

		// An empty description clears the text view.
		if(!TextUtils.isEmpty(book.getBookDesc())){
			holder.txtDesc.setText(book.getBookDesc());
		}else{
			holder.txtDesc.setText("");
		}
		// Chooses the progress widget's look from the load state; onClick switches on the same
		// value to decide what a tap does. States -2, -1 and 3 reset the stored percent to 0, and
		// state 2 draws the stored percent instead of a state icon.
		int loadState = book.getLoadState();
		switch (loadState) {
		case -2:
			//需要更新
			book.setDownloadPercent(0);
			holder.mCircleProgress.setStateType(-2);
			break;
		case -1:
			//初始状态
			book.setDownloadPercent(0);
			holder.mCircleProgress.setStateType(-1);
			break;
		case 0:
			holder.mCircleProgress.setStateType(0);
			break;
		case 1:
			holder.mCircleProgress.setStateType(1);
			break;
		case 2:
			//下载中
			holder.mCircleProgress.setProgress(book.getDownloadPercent());
			break;
		case 3:
			book.setDownloadPercent(0);
			holder.mCircleProgress.setStateType(3);
			break;
		}
		holder.mBookTitle.setText(book.getBookName());
		// Every clickable child view gets the current book as its tag on each bind, since onClick
		// reads the book from the tag and a recycled view would otherwise point at an old book.
		// setEnabled(true) undoes the disabling that onClick applies when it starts a download
		// action.
		holder.mCircleProgress.setTag(book);
		holder.mCircleProgress.setOnClickListener(this);
		holder.mCircleProgress.setEnabled(true);

		holder.mBookCover.setTag(book);
		holder.mBookCover.setOnClickListener(this);
		holder.mStubView.setOnClickListener(this);
		holder.mStubView.setTag(book);
		return convertView;
	}
	//组视图的类
	private class ParentViewHolder{
		private TextView mSubjectName = null;
		private ImageView mBannerView = null;
	}
	//子视图的类
	private class ChildViewHolder{
		private ImageView mBookCover = null;
		private ImageView mNewIcon = null;
		private View mStubView = null;
		private View mLockIcon = null;
		private TextView mBookSize = null;
		private TextView mBookPubliser = null;
		private TextView mBookTitle = null;
		private StarView mStarCount = null;
		private TextView mPraiseCount = null;
		private TextView mDownloadTimes = null;
		private TextView mReadTimes = null;
		private TextView txtDesc = null;
		private CircleProgress mCircleProgress = null;
	}

	@Override
	public void onClick(View v) {
		// Drops any click within 500 ms of the previous accepted one, across all views handled
		// here, so a double tap cannot open two dialogs or queue two downloads.
		if(System.currentTimeMillis() - mCurrentTime < 500){
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.iv_subject_banner:
			//主题横幅的点击事件
			DataStatistics.getInstance(mContext).foundBannerPress();
			final StoreBook subjectBook = (StoreBook) v.getTag();
			Intent intent = new Intent(mContext,SearchActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.scan_book_icon:
		case R.id.stub_view:
			// The cover and the stub area share one path, and a tag that is not a StoreBook ends
			// the click.
			if(v.getTag() == null || !(v.getTag() instanceof StoreBook)){
				return;
			}
			final StoreBook storeBook2 = (StoreBook) v.getTag();
			if (storeBook2 == null) {
				return;
			}
			// When the book needs a newer app and a download path is known, only the app-download
			// dialog is shown; without a path the click carries on as normal.
			if (storeBook2.isAppNeedUpdate()) {
				if (!TextUtils.isEmpty(storeBook2.getAppDownloadPath())) {
					((MainManageActivity) mContext).showDownloadAppDialog(storeBook2.getAppDownloadPath(),null, false);
					return;
				}
			}
			// A locked book enters the unlock flow instead of the detail page, except for book
			// types "4" and "105", which open the detail page even while locked.
			if(storeBook2.isShowLockIcon() && !"4".equals(storeBook2.getBookType())
					&& !"105".equals(storeBook2.getBookType())){// 如果锁图标显示，则进入解锁流程，而不进入详情页
				setDataWhenLock(storeBook2, true);
			}else{
				// The praise count is raised by one only around the goBookDetailActivity call,
				// matching the +1 the row shows for graded books. It is lowered again afterward so
				// the next bind does not add it twice.
				if(((MainManageActivity) mContext).getBookGrade().contains(storeBook2.getGUID())){
					storeBook2.setPraiseTimes(storeBook2.getPraiseTimes()+1);
					((MainManageActivity) mContext).goBookDetailActivity(storeBook2,0);
					storeBook2.setPraiseTimes(storeBook2.getPraiseTimes()-1);
				}else{
					((MainManageActivity) mContext).goBookDetailActivity(storeBook2,0);
				}
			}
			break;
		case R.id.cp_download_state:
			if(v.getTag() == null){
				return;
			}
			final StoreBook storeBook = (StoreBook) v.getTag();
			if (storeBook == null) {
				return;
			}
			if (storeBook.isAppNeedUpdate()) {
				if (!TextUtils.isEmpty(storeBook.getAppDownloadPath())) {
					((MainManageActivity) mContext).showDownloadAppDialog(storeBook.getAppDownloadPath(),null, false);
					return;
				}
			}
			// Each load state maps to one action: -1 starts a new download, 0 and 1 resume, 2
			// pauses, 3 opens the book and -2 offers an update.
			int loadState = storeBook.getLoadState();
			switch (loadState) {
			case -1:
				DataStatistics.getInstance(mContext ).clickCircularButtonDownload();
				// Type "105" books need a gyroscope; on a device with none the download is refused
				// before any network check.
				if("105".equals(storeBook.getBookType())){
					//如果不支持陀螺仪，则提示并返回
					SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE); // 获得传感器管理器
					List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE); // 获得全部的陀螺仪
					if(sensors.isEmpty()){
						Toast.makeText(mContext, mContext.getString(R.string.not_gyroscope), Toast.LENGTH_LONG).show();
						return;
					}
				}

				// 查看网络
				final NetworkInfo info1 = ConnectServerFacade.getInstance().checkNetwork(mContext);
				// A null NetworkInfo means there is no connection, so nothing is queued.
				if (info1 == null) {
					((MainManageActivity)mContext).showToastDialog(mContext.getString(R.string.network_error));
					break;
				} else {
					/* 判断手机空间是否足够 */
					if (FileOperator.isOutOfDiskSpace()) {
						// 提示剩余内存不足
						MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder().content(R.string.out_of_disk_space).positiveText(mContext.getResources().getString(R.string.i_see)).onPositive(new SingleButtonCallback() {

							@Override
							public void onClick(MaterialDialog dialog,
									DialogAction which) {
								dialog.dismiss();
							}
						}).show();
						break;
					}
					// On Wi-Fi the download path starts at once. On any other network the user
					// must confirm the no-Wi-Fi dialog first, and the same addDownloadItemIfNeeded
					// call then runs from its callback.
					if (info1.getType() == ConnectivityManager.TYPE_WIFI) {
						addDownloadItemIfNeeded(storeBook, v);
					} else {
						//如果是在 利用流量
						((MainManageActivity) mContext).dismissDialog();
						MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new SingleButtonCallback() {

							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								addDownloadItemIfNeeded(storeBook, v);

							}
						});
					}
				}
				break;

			case 0:
			case 1:
				// 查看网络
				final NetworkInfo info2 = ConnectServerFacade.getInstance().checkNetwork(mContext);
				if (info2 == null) {
					if(mContext instanceof MainManageActivity){
						((MainManageActivity)mContext).showToastDialog(mContext.getString(R.string.network_error));
					}
					break;
				}
				// Resuming follows the same Wi-Fi rule as a new download: off Wi-Fi it happens
				// only after the user confirms.
				if (info2.getType() != ConnectivityManager.TYPE_WIFI) {
					//如果是在 利用流量
					((MainManageActivity) mContext).dismissDialog();
					MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new SingleButtonCallback() {

						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							v.setEnabled(false);
							MXRDownloadManager.getInstance(mContext).ctrlPauseOrWaitToDownload(storeBook.getGUID(), true);
						}
					});
					break;
				}
				// The button stays disabled until the row is bound again, which blocks repeated
				// resume requests.
				v.setEnabled(false);
				MXRDownloadManager.getInstance(mContext).ctrlPauseOrWaitToDownload(storeBook.getGUID(), true);
				break;

			case 2:
				// 下载中，点击暂停
				storeBook.setLoadState(1);
				v.setEnabled(false);
				MXRDownloadManager.getInstance(mContext).ctrlDownloadToPause(storeBook.getGUID(), true);
				break;

			case 3:
				Book book = new Book();
				book.setGUID(storeBook.getGUID());
				book.setBookName(storeBook.getBookName());
				book.setBookType(storeBook.getBookType());
				// A type "1" book on a device short of memory shows the low-memory dialog instead
				// of opening, but only while ARUtil still allows that tip; otherwise the book
				// opens anyway.
				if("1".equals(storeBook.getBookType()) && !((MainApplication)mContext.getApplicationContext()).hasEnoughMemory() 
						&& ARUtil.getInstance().canShowNotTipDialog(mContext)){
					if(mContext instanceof MainManageActivity){
						((MainManageActivity)mContext).showBookNotEnoughMemDialog(book);
					}
					return;
				}
				ARUtil.getInstance().openBook(book, mContext);
				break;
			case -2:
				// 查看网络
				final NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(mContext);
				if (info == null) {
					((MainManageActivity)mContext).showToastDialog(mContext.getString(R.string.network_error));
					break;
				}
				// The stored Book is read from the database before the dialog is built, so the
				// confirm handler can reset it and queue it again.
				final Book bookNeedUpdate = MXRDBManager.getInstance(mContext).getBook(storeBook.getGUID());
				((MainManageActivity) mContext).dismissDialog();
				final MaterialDialog dialog =MaterialDialogUtil.getDialogCtrlView(mContext);
				dialog.setContent(R.string.book_update);
				dialog.setActionButton(DialogAction.POSITIVE, mContext.getResources().getString(R.string.confirm_message));
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View button) {
						// A locked book is sent to account binding with mode 3 instead of being
						// updated.
						if(storeBook.isShowLockIcon()){// 如果程序中锁图标显示，则进入绑定账号界面
							((MainManageActivity) mContext).goBindEcunAccountActivity(storeBook,3);
						}else{
							v.setEnabled(false);
							// Clears the update flag in memory and in the update table, removes
							// the old download item, then queues the stored book again. The flag
							// passed to ctrlRemoveItem is true only when the stored book had
							// finished downloading (state 3).
							bookNeedUpdate.setIsNeedUpdate(false);
							DBBookUpdateManager.getInstance().setBookUpdateState(mContext, storeBook.getGUID(), 0);
							if(bookNeedUpdate.getLoadState() == 3){
								MXRDownloadManager.getInstance(mContext).ctrlRemoveItem(storeBook.getGUID(), true);
							}else{
								MXRDownloadManager.getInstance(mContext).ctrlRemoveItem(storeBook.getGUID(), false);
							}
							MXRDownloadManager.getInstance(mContext).ctrlAddItemToFlow(bookNeedUpdate, false,0);
						}
						dialog.dismiss();
					}
				});
				dialog.setActionButton(DialogAction.NEGATIVE, mContext.getResources().getString(R.string.cancel_message));
				dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View button) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
			break;
		}

	}


	/**
	 * 根据解锁类型进入解锁流程
	 * @param storeBook
	 * @param isFirstUnlock
	 */
	private void setDataWhenLock(final StoreBook storeBook, final boolean isFirstUnlock) {
		// Unlock types 1 and 4 open a purchase dialog, type 3 goes to account binding, and any
		// other type does nothing.
		switch (storeBook.getUnlockType()) {
		case 1:
		case 4:
			((MainManageActivity)mContext).dismissDialog();
			// The purchase dialog receives the logged-in user id as a string, that user's device
			// id from the user table, and the fixed code 4001.
			String userId = String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID());
			String deviceID = DBUserManager.getInstance().getDeviceId(mContext, userId);
			BookUnlockDialog unlockDialog = BookUnlockDialog.newInstance(
					storeBook.getGUID(), storeBook.getUnlockType(),
					storeBook.getBookPrice(), userId, deviceID, 4001);
			unlockDialog.setOnPurchaseListener(new IPurchaseListener() {
				@Override
				public void onPurchaseCompleted(int bType) {
					//bType双书解锁后会返回3001之前已付款的状态
					storeBook.setShowLockIcon(false);
					storeBook.setSerialLock(false);
					notifyDataSetChanged();
					NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(mContext);
					if (info == null) {
						((MainManageActivity)mContext).showToastDialog(mContext.getString(R.string.network_error));
					}else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						addDownloadItemIfNeeded(storeBook,null);
					}else{
						//如果是在 利用流量
						((MainManageActivity)mContext).dismissDialog();
						MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new SingleButtonCallback() {

							@Override
							public void onClick(MaterialDialog dialog,
									DialogAction which) {
								addDownloadItemIfNeeded(storeBook,null);

							}
						});
					}
					// Per the comment above, 3001 marks a book that was already paid for, and the
					// activity then switches to the bookshelf tab.
					if(bType == 3001){
						((MainManageActivity)mContext).setFragmentType(FRAGMENT_TYPE.BOOKSHELF);
						((MainManageActivity)mContext).setTabSelection();
					}
				}
				@Override
				public void onPurchaseFailed() {
				}
			});
			unlockDialog.show(((MainManageActivity)mContext).getSupportFragmentManager(), "BookUnlockDialog");
			break;
		case 3://  ECNU 锁机活动   
			// Mode 0 is used when the unlock starts from a tap on the cover or stub, and mode 2
			// when it starts from the download path.
			if(isFirstUnlock ){
				((MainManageActivity) mContext).goBindEcunAccountActivity(storeBook,0);
			}else{
				((MainManageActivity) mContext).goBindEcunAccountActivity(storeBook,2);

			}
			break;

		default:
			break;
		}
	}

	/**
	 * 是否需要弹框显示，且启动下载
	 * @param storeBook 控件tag
	 * @param v  控件
	 */
	private void addDownloadItemIfNeeded(final StoreBook storeBook,final View v) {
		// Branches are tested in order and the first match wins. A locked book always goes to
		// unlock first. For unlock type 2, an unactivated book is sent to activation by type:
		// "103" and "1" get a dialog whose positive button opens DeblockingActivity, "105" and
		// "107" open ExchangeDeblockingActivity, and "0" opens DeblockingActivity. Other
		// unactivated type "1" books get the same dialog, but there the positive button downloads.
		// Anything else downloads at once; e.g. unlock type 2, type "103", already activated,
		// reaches the last branch.
		if (storeBook.isShowLockIcon()) {
			//锁图标显示时先走解锁流程
			setDataWhenLock(storeBook, false);
		} else if (storeBook.getUnlockType()==2
				&& "103".equals(storeBook.getBookType())
				&& !DBActivationManager
				.getInstance().isBookActivated(mContext, storeBook.getGUID())){
			// The generic tip stays only when the book name is empty; otherwise getContext builds
			// a type-specific text that contains the name.
			String title = mContext.getResources().getString(R.string.tip_4d_puzzle_download);
			if(!TextUtils.isEmpty(storeBook.getBookName())){
				title = getContext(storeBook.getBookName(),storeBook.getBookType());
			} 
			MaterialDialog materialDialog  = MaterialDialogUtil.getNeedEntityBookDialog(mContext, title);
			materialDialog.getBuilder().onPositive(new SingleButtonCallback() {

				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					DeblockingActivity.startActivity(mContext,storeBook);
				}
			}).onNegative(new SingleButtonCallback() {

				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					// The negative button runs a LoadBookDetail task for this book and hands it
					// the dialog.
					new LoadBookDetail(mContext, storeBook.getGUID(), storeBook.getFileListURL(), dialog).execute();
				}
			});
			materialDialog.show();
		} else if (storeBook.getUnlockType()==2
				&& "1".equals(storeBook.getBookType())){	
			if(!DBActivationManager
					.getInstance().isBookActivated(mContext, storeBook.getGUID())){
				String title = mContext.getResources().getString(R.string.tip_4d_puzzle_download);
				if(!TextUtils.isEmpty(storeBook.getBookName())){
					title = getContext(storeBook.getBookName(),storeBook.getBookType());
				} 
				MaterialDialog materialDialog  = MaterialDialogUtil.getNeedEntityBookDialog(mContext, title);
				materialDialog.getBuilder().onPositive(new SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						DeblockingActivity.startActivity(mContext,storeBook);
					}
				}).onNegative(new SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						new LoadBookDetail(mContext, storeBook.getGUID(), storeBook.getFileListURL(), dialog).execute();

					}
				});;
				materialDialog.show();
			}else{
				startDownload(storeBook, v);
			}
		} else if (storeBook.getUnlockType()==2
				&& ("105".equals(storeBook.getBookType())||"107".equals(storeBook.getBookType()))
				&& !DBActivationManager
				.getInstance().isBookActivated(mContext, storeBook.getGUID())){
			ExchangeDeblockingActivity.startActivity(mContext,storeBook);

		}else if(storeBook.getUnlockType()==2
				&&"0".equals(storeBook.getBookType())
				&& !DBActivationManager
				.getInstance().isBookActivated(mContext, storeBook.getGUID())){// 实体书需要激活之后再下载
			DeblockingActivity.startActivity(mContext,storeBook);

		}else if("1".equals(storeBook.getBookType())){
			if(!DBActivationManager
					.getInstance().isBookActivated(mContext, storeBook.getGUID())){
				String title = mContext.getResources().getString(R.string.tip_4d_puzzle_download);
				if(!TextUtils.isEmpty(storeBook.getBookName())){
					title = getContext(storeBook.getBookName(),storeBook.getBookType());
				}
				MaterialDialog materialDialog1 = MaterialDialogUtil.getNeedEntityBookDialog(mContext, title);
				materialDialog1.getBuilder().onPositive(new SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						startDownload(storeBook, v);
					}
				}).onNegative(new SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						new LoadBookDetail(mContext, storeBook.getGUID(), storeBook.getFileListURL(), dialog).execute();

					}
				});;
				materialDialog1.show();
			}else{
				startDownload(storeBook, v);
			}

		} else {// 不需要判断，直接下载
			startDownload(storeBook, v);
		}
	}
	/**
	 * Disables the tapped view, when one is given, so the same tap cannot queue twice, then
	 * converts the store entry to a Book and adds it to the download manager's flow.
	 */
	private void startDownload(final StoreBook storeBook, final View v) {
		if(v!=null){
			v.setEnabled(false);
		}
		Book book = ConversionUtils.storeBookToBook(storeBook);
		MXRDownloadManager.getInstance(mContext).ctrlAddItemToFlow(book,false,0);
	}
	/**
	 * 根据书的类型生成下载提示文字
	 * @param bookName
	 * @param bookType 
	 * @return
	 */
	private String getContext(String bookName, String bookType) {
		// Inserts the name into a type-specific template for types "1" and "103" and returns null
		// for any other type. Every shown call sits inside a branch that has already fixed the
		// type to one of these two.
		if("1".equals(bookType)){
			return String.format(mContext.getString(R.string.tip_4d_draw_download),bookName);
		}else if("103".equals(bookType)){
			return String.format(mContext.getString(R.string.tip_4d_dabaike_download),bookName);
		}
		return null;
	}
}
