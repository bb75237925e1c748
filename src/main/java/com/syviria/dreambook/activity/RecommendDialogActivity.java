/*
 * Shows a page of recommended books: two per page in landscape, three in portrait. The books come
 * from a list handed in through the starting Intent or, when none comes, are fetched from the
 * server for the given book GUID. Tapping a book either requests its details first and downloads
 * from onDetailSuccess, or unlocks and downloads it at once. Download, queue and update callbacks
 * change the matching StoreBook in mBookList and post LOAD_BOOKDATA so the Handler redraws the
 * page. The back key, back icon, bottom view and a right swipe each return the list and currentPos
 * to the caller.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRBookUpdateManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreambook.view.widget.TextProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives book details, download progress and version-update callbacks for the books on the page;
 * initListener registers it with the download and update managers.
 */
public class RecommendDialogActivity extends FragmentActivity implements
		BookDetailUtils.BookDetail, IDownloadListener, MXRBookUpdateManager.IBookUpdateListener {

	/**
	 * GUID from the "guid" extra; used in the server query and to reset this book's qa id in the
	 * database.
	 */
	private String bookGuid = null;

	private StarView star1,star2,star3;

	private TextView title1, desc1,title2,desc2,title3,desc3;

	private ImageView cover1, cover2, cover3;

	private RelativeLayout llChange, llRecommend1, llRecommend2, llRecommend3;

	private TextProgressBar mTextProgressBar1, mTextProgressBar2,
			mTextProgressBar3;

	private RelativeLayout mProgress;

	private LinearLayout mLoadingFailedLayout;

	/**
	 * Holds every recommended book; a page is a run of consecutive entries starting at currentPos,
	 * and the same list object is put in the result Intent.
	 */
	private List<StoreBook> mBookList;

	/**
	 * Held while refreshBookState, onDetailSuccess and onBookHasUpdate walk or change mBookList.
	 */
	private Object mListLock = new Object();

	/**
	 * Index in mBookList of the first book on the current page, so the slots show currentPos,
	 * currentPos + 1 and, in portrait, currentPos + 2.
	 */
	private int currentPos = 0;

	private UnlockBook mUnlockBook;

	private View mCloseView;

	private ImageView mBackIcon;

	/**
	 * Set from the current configuration in initViews and decides both the page size and whether
	 * the third slot's views are looked up.
	 */
	private boolean isLandscape=false;
	/**
	 * Set true in initViews; the download and update callbacks return early while it is false.
	 */
	private boolean isRecommendPage = true;
	
	private View mQaView;
	private View mQaLine;
	/**
	 * A value of 0 hides the quiz entry and its divider; any other value is passed to ExamActivity
	 * as "qaId".
	 */
	private int qaId=0;
	private static final int REQUEST_CODE_EXAM_CANCEL = 100;
	/**
	 * A value of 0 requests landscape; any other value, including the default 1, leaves the
	 * requested orientation as it is.
	 */
	private int oriention=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oriention = this.getIntent().getIntExtra(
				"oriention",
				1);
		// The orientation is requested before the layout is inflated.
		if (oriention==0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.offline_content_recommend);
		bookGuid = this.getIntent().getStringExtra("guid");
		qaId=this.getIntent().getIntExtra(".qa_id",0);
		currentPos = this.getIntent().getIntExtra(
				".recommend_list_position", 0);
		// Null when the extra is missing; initViews then treats it like an empty list and loads
		// from the server.
		mBookList = (List<StoreBook>) this.getIntent().getSerializableExtra(
				".recommend_book_list");
		
		// initViews relies on qaId, currentPos and mBookList, so the extras must be read before
		// this call.
		initViews();

		initListener();
	}

	/**
	 * Reads the configuration the activity is showing now, not the "oriention" extra.
	 */
	public void isLandscape(){
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			isLandscape=true;
		}else{
			isLandscape=false;
		}
		
	}
	/**
	 * Registers this activity for download progress and book-update callbacks, which later drive
	 * refreshBookState and setData through the Handler.
	 */
	private void initListener() {
		
		super.onAttachedToWindow();
		MXRDownloadManager.getInstance(this).registerDownloadListener(this);
		MXRBookUpdateManager.getInstance().registerListener(this);
	}

	@Override
	public void onBackPressed() {
		// The caller gets the list, which may now carry updated states, and the page position, so
		// it can reopen at the same place.
		Intent intent = new Intent();
		intent.putExtra(".recommend_book_list",
				(Serializable) mBookList);
		intent.putExtra(".recommend_list_position", currentPos);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Stops the listener callbacks and drops any queued LOAD_BOOKDATA; clearing mHandler makes
		// later callbacks skip posting, because each checks it for null.
		MXRDownloadManager.getInstance(this).unregisterDownloadListener(toString());
		MXRBookUpdateManager.getInstance().unregisterListener(toString());
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	 /**
	  * Down and up points of the latest gesture, recorded in dispatchTouchEvent to detect
	  * horizontal swipes.
	  */
	 float x1=0;
     float x2=0;
     float y1=0;
     float y2=0;
     
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	 @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
             // Every event passes through here before any view sees it, so a swipe is detected
             // anywhere on the screen.
             if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                     x1 = ev.getX();
                     y1 = ev.getY();
             }
             if (ev.getAction() == MotionEvent.ACTION_UP) {
                     x2 = ev.getX();
                     y2 = ev.getY();
                     // Returning false at ACTION_UP skips super.dispatchTouchEvent, so the view
                     // under the finger never gets the up event and no click fires after a swipe.
                     if (x1 - x2 > 208) {
                    	 MethodUtil.getInstance().showCustomToast(this, getString(R.string.is_scroll_right), 100);
                          return false;
                     } else if (x2 - x1 > 208) {
                             if (y1-y2<300&&y1-y2 > -300) {
                        	 Intent intent = new Intent();
         					intent.putExtra(".recommend_book_list",
         							(Serializable) mBookList);
         					intent.putExtra(".recommend_list_position", currentPos);
         					setResult(Activity.RESULT_OK, intent);
         					finish();
                             }
                             return false;
                     }
             }
             // Other events reach the views normally, but this method reports true whatever they
             // return.
             super.dispatchTouchEvent(ev);
             return true;
     }

	/**
	 * Binds the views and click handlers, then either draws the handed-in list or starts the
	 * server load.
	 */
	public void initViews() {
		isLandscape();
		llChange = (RelativeLayout) findViewById(R.id.recommend_change_list);
		mCloseView = findViewById(R.id.recommend_bottom_view);

		mBackIcon = (ImageView) findViewById(R.id.iv_back_recommend);
		llRecommend1 = (RelativeLayout) findViewById(R.id.recommend_book1);
		
		mLoadingFailedLayout = (LinearLayout) findViewById(R.id.load_failed);
		mProgress = (RelativeLayout) findViewById(R.id.recommend_progress);
		llChange.setOnClickListener(onClick);
		llRecommend1.setOnClickListener(onClick);
		
		llRecommend2 = (RelativeLayout) findViewById(R.id.recommend_book2);
		llRecommend2.setOnClickListener(onClick);
		
		
		mBackIcon.setOnClickListener(onClick);
	
		mCloseView.setOnClickListener(onClick);
		
		this.mQaView=findViewById(R.id.iv_recommend_qa);
		this.mQaLine=findViewById(R.id.line_recommend_qa);
		if(mQaView!=null){
			mQaView.setOnClickListener(onClick);
		}
		if(qaId==0){
			if(mQaView!=null){
				mQaView.setVisibility(View.GONE);
			}
			if(mQaLine!=null){
				mQaLine.setVisibility(View.GONE);
			}
		}
		
		cover1 = (ImageView) findViewById(R.id.recommend_book_icon1);
		title1 = (TextView) findViewById(R.id.recommend_book_title1);
		star1 = (StarView) findViewById(R.id.rb_heart1);
		desc1 = (TextView) findViewById(R.id.recommend_book_desc1);
		mTextProgressBar1 = (TextProgressBar) findViewById(R.id.cp_download_state1);
		
		
		cover2 = (ImageView) findViewById(R.id.recommend_book_icon2);
		title2 = (TextView) findViewById(R.id.recommend_book_title2);
		star2 = (StarView) findViewById(R.id.rb_heart2);
		desc2 = (TextView) findViewById(R.id.recommend_book_desc2);
		mTextProgressBar2 = (TextProgressBar) findViewById(R.id.cp_download_state2);
		// In landscape the third slot's views stay null; setData only touches them when
		// isLandscape is false.
		if (!isLandscape) {
			llRecommend3 = (RelativeLayout) findViewById(R.id.recommend_book3);
			cover3 = (ImageView) findViewById(R.id.recommend_book_icon3);
			title3 = (TextView) findViewById(R.id.recommend_book_title3);
			star3 = (StarView) findViewById(R.id.rb_heart3);
			desc3 = (TextView) findViewById(R.id.recommend_book_desc3);
			mTextProgressBar3 = (TextProgressBar) findViewById(R.id.cp_download_state3);
			llRecommend3.setOnClickListener(onClick);
		}
		
		isRecommendPage = true;
		

		// A non-empty list from the Intent is drawn directly. Otherwise an empty list is created
		// for the server response to append to, and the progress view stays visible until
		// checkEmpty hides it.
		if (mBookList != null && mBookList.size() > 0) {
				setData();
		} else {
			mBookList = new ArrayList<StoreBook>();
			try {
				mProgress.setVisibility(View.VISIBLE);
				startSearchFromServer(URLS.GET_RECOMMEND_BOOK_LIST
						+ "?bookGuid=" + bookGuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the exam reports RESULT_OK, the quiz entry and its divider are hidden and this
		// book's qa id is stored as 0 in the database.
		if (requestCode==REQUEST_CODE_EXAM_CANCEL) {
			if (resultCode==Activity.RESULT_OK) {
				if(mQaView!=null){
					mQaView.setVisibility(View.GONE);
				}
				if(mQaLine!=null){
					mQaLine.setVisibility(View.GONE);
				}
				MXRDBManager.getInstance(this).updateBookQaId(bookGuid, 0);
			}
		}
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tapped slot number plus currentPos gives the list index; for example, the second
			// slot on the page starting at 3 is entry 4. A slot past the end of the list ignores
			// the tap.
			int requestPosition = 0;
			switch (v.getId()) {
			case R.id.iv_back_recommend:
				Intent intent = new Intent();
				intent.putExtra(".recommend_book_list", (Serializable) mBookList);
				intent.putExtra(".recommend_list_position", currentPos);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.iv_recommend_qa:
				// Without network and login the exam is not opened.
				if(!MethodUtil.getInstance().checkNetAndLogin(RecommendDialogActivity.this)){
					return;
				}
				startActivityForResult(new Intent(RecommendDialogActivity.this,
						ExamActivity.class).putExtra("qaId", qaId), REQUEST_CODE_EXAM_CANCEL);
				break;
			case R.id.recommend_book1:

				requestPosition = 0 + currentPos;
				if (mBookList != null
						&& mBookList.size() > requestPosition) {
					StoreBook book = mBookList.get(requestPosition);
					if (book != null) {
						// A book still in state -1 with no book type gets a detail request first,
						// and the download starts in onDetailSuccess. Any other book is unlocked
						// and downloaded at once with the same argument 3 used there.
						if (book.getLoadState()==-1&&StringKit.isEmpty(book.getBookType())) {
							BookDetailUtils.getBookDetail(book.getGUID(),
									RecommendDialogActivity.this, false);
							DataStatistics.getInstance(
									RecommendDialogActivity.this)
									.Reading_page_pressDownload();

						} else {
							mUnlockBook = new UnlockBook(
									RecommendDialogActivity.this, book);
							mUnlockBook
									.unLockAndDownload(3);
						}
					}
				}
				break;

			case R.id.recommend_book2:

				// Same handling as the first slot, with offset 1.
				requestPosition = 1 + currentPos;
				if (mBookList != null
						&& mBookList.size() > requestPosition) {
					StoreBook book = mBookList.get(requestPosition);
					if (book != null) {
						if (book.getLoadState() ==-1&& StringKit.isEmpty(book.getBookType())) {
							BookDetailUtils.getBookDetail(book.getGUID(),
									RecommendDialogActivity.this, false);
							DataStatistics.getInstance(
									RecommendDialogActivity.this)
									.Reading_page_pressDownload();
						} else {
							mUnlockBook = new UnlockBook(
									RecommendDialogActivity.this, book);
							mUnlockBook
									.unLockAndDownload(3);
						}
					}
				}
				break;

			case R.id.recommend_book3:

				// Same handling as the first slot, with offset 2; this view is only bound in
				// portrait.
				requestPosition = 2 + currentPos;
				if (mBookList != null
						&& mBookList.size() > requestPosition) {
					StoreBook book = mBookList.get(requestPosition);
					if (book != null) {
						if (book.getLoadState() ==-1&&StringKit.isEmpty(book.getBookType())) {
							BookDetailUtils.getBookDetail(book.getGUID(),
									RecommendDialogActivity.this, false);
							DataStatistics.getInstance(
									RecommendDialogActivity.this)
									.Reading_page_pressDownload();
						} else {
							mUnlockBook = new UnlockBook(
									RecommendDialogActivity.this, book);
							mUnlockBook
									.unLockAndDownload(3);
						}
					}
				}

				break;

			case R.id.recommend_bottom_view:
				Intent intent2 = new Intent();
				intent2.putExtra(".recommend_book_list",
						(Serializable) mBookList);
				intent2.putExtra(".recommend_list_position", currentPos);
				setResult(Activity.RESULT_OK, intent2);
				finish();
				break;
			// Landscape pages step 0, 2, 4, 6, 8, 10 and then back to 0. Portrait pages step 0, 3,
			// 6, 9 and then back to 0. Any other currentPos, such as 3 passed in and then viewed
			// in landscape, is left unchanged by this button. A page the list cannot fill is not
			// drawn, so the button then goes back to 0.
			case R.id.recommend_change_list:
				if(isLandscape){
					if (currentPos == 0) {
						currentPos = 2;// 横屏每页显示两本
					} else if (currentPos == 2) {
						currentPos = 4;
					} else if (currentPos == 4) {
						currentPos = 6;
					} else if (currentPos == 6) {
						currentPos = 8;
					} else if (currentPos == 8) {
						currentPos = 10;
					} else if (currentPos == 10) {
						currentPos = 0;
					} 
				}else{
				if (currentPos == 0) {
					currentPos = 3;
				} else if (currentPos == 3) {
					currentPos = 6;
				} else if (currentPos == 6) {
					currentPos = 9;
				} else if (currentPos == 9) {
					currentPos = 0;
				} 
				}
				// Example: in portrait with 7 books, stepping from 3 to 6 needs entries up to
				// index 8, but 7 < 9, so the page returns to 0.
				if (mBookList == null || mBookList.size() < currentPos + (isLandscape ? 2 : 3)) {
					currentPos = 0;
				}
				
				setData();
				DataStatistics.getInstance(RecommendDialogActivity.this)
						.Reading_page_pressChange();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Fills each slot from the entry at currentPos plus the slot offset.
	 */
	private void setData() {
		// A page is drawn when its books are all there: two in landscape, three in portrait.
		if (mBookList != null
				&& mBookList.size() > currentPos + (isLandscape ? 1 : 2)) {
			StoreBook book1 = mBookList.get(currentPos + 0);

			PicassoManager.getInstance().displayBookIcon(
					book1.getCoverImagePath(),
					cover1);
			// Stars are halved for the star view, so a bookStar of 7 fills 3.5 stars.
			star1.setStarFillCount(this, book1.getStars() / 2.0f);
			title1.setText(ARUtil.getInstance().stringFilter(book1.getBookName()));
			// Literal "#r#n" markers are removed from the description before it is shown.
			desc1.setText(book1.getBookDesc().replace("#r#n", ""));

			// States -2 and 0 to 3 pass straight to the bar, states -1 and 4 both show as -1, and
			// any other value leaves the bar's previous state.
			switch (book1.getLoadState()) {
			case -2:
				mTextProgressBar1.setStateType(-2);
				break;
			case -1:
			case 4:
				mTextProgressBar1.setStateType(-1);
				break;
			case 0:
				mTextProgressBar1.setStateType(0);
				break;
			case 1:
				mTextProgressBar1.setStateType(1);
				break;
			case 2:
				mTextProgressBar1.setStateType(2);
				break;
			case 3:
				mTextProgressBar1.setStateType(3);
				break;
			default:
				break;
			}
			// Progress is set from the stored percent whatever the state, and the bar stays
			// enabled in every state.
			mTextProgressBar1.setProgress(book1.getDownloadPercent());
			mTextProgressBar1.setEnabled(true);// 下载按钮不管什么状态下都设为可用
			
			// The second slot follows the same steps as the first.
			StoreBook book2 = mBookList.get(this.currentPos + 1);

			PicassoManager.getInstance().displayBookIcon(
					book2.getCoverImagePath(), 
					cover2);
			star2.setStarFillCount(this, book2.getStars() / 2.0f);
			title2.setText(ARUtil.getInstance().stringFilter(book2.getBookName()));
			desc2.setText(book2.getBookDesc().replace("#r#n", ""));

			switch (book2.getLoadState()) {
			case -2:
				mTextProgressBar2.setStateType(-2);
				break;
			case -1:
			case 4:
				mTextProgressBar2.setStateType(-1);
				break;
			case 0:
				mTextProgressBar2.setStateType(0);
				break;
			case 1:
				mTextProgressBar2.setStateType(1);
				break;
			case 2:
				mTextProgressBar2.setStateType(2);
				break;
			case 3:
				mTextProgressBar2.setStateType(3);
				break;
			default:
				break;
			}
			mTextProgressBar2.setProgress(book2.getDownloadPercent());
			mTextProgressBar2.setEnabled(true);// 下载按钮不管什么状态下都设为可用
			// The third slot is filled only in portrait, where its views were bound.
			if (!isLandscape) {
				StoreBook book3 = mBookList
						.get(this.currentPos + 2);
				
				PicassoManager.getInstance().displayBookIcon(
						book3.getCoverImagePath(), 
						cover3);
				star3.setStarFillCount(this, book3.getStars() / 2.0f);
				title3.setText(ARUtil.getInstance().stringFilter(book3.getBookName()));
				desc3.setText(book3.getBookDesc().replace("#r#n", ""));
				
				switch (book3.getLoadState()) {
				case -2:
					mTextProgressBar3.setStateType(-2);
					break;
				case -1:
				case 4:
					mTextProgressBar3.setStateType(-1);
					break;
				case 0:
					mTextProgressBar3.setStateType(0);
					break;
				case 1:
					mTextProgressBar3.setStateType(1);
					break;
				case 2:
					mTextProgressBar3.setStateType(2);
					break;
				case 3:
					mTextProgressBar3.setStateType(3);
					break;
				default:
					break;
				}
				mTextProgressBar3.setProgress(book3.getDownloadPercent());
				mTextProgressBar3.setEnabled(true);// 下载按钮不管什么状态下都设为可用
			}
		}
	}

	/**
	 * Merges local database state into matching list entries by GUID, updating every entry that
	 * shares a GUID. A local book needing an update becomes -2. A book at 100 percent or state 3
	 * becomes 3 with 100. Any other book gets its percent recomputed from the download cache and
	 * its state and percent copied.
	 */
	private void refreshBookState(boolean reset) {
		if (mBookList != null && mBookList.size() != 0) {
			List<Book> allBooks = MXRDBManager.getInstance(this)
					.getAllBooks();
			if (allBooks != null && allBooks.size() != 0) {
				// 遍历所有本地图书，并设置状态
				for (Book book : allBooks) {
					// 若本地需要更新，则设为需要更新
					if(book.isNeedUpdate()){
						book.setLoadState(-2);
					}

					synchronized (mListLock) {
						// 遍历搜索结果，设置相同GUID的图书的最新状态
						for (StoreBook ResultBook : mBookList) {
							if (book.getGUID().equals(ResultBook.getGUID())) {
								// 若客户端需要更新，直接设为需要更新状态，否则还是设置成本地状态
								if(book.isNeedUpdate()){
									ResultBook.setLoadState(-2);
								}else if( book.getDownloadPercent() >= 100 || book.getLoadState()==3){
									ResultBook.setLoadState(3);
									ResultBook.setDownloadPercent(100);
								} else {
									resetDownloadPercent(book);
									ResultBook.setLoadState(book.getLoadState());
									ResultBook.setDownloadPercent(book.getDownloadPercent());
								}
								
								
								// 更新，重置信息
								if (!reset) {
									ResultBook.setId(book.getID());
									ResultBook.setBookId(book.getBookID());
									ResultBook.setDownloadTimes((int) book.getDownloadTime());
									ResultBook.setBookReadTimes((int) book.getReadTime());
									ResultBook.setBookSize(book.getBookSize());
									ResultBook.setBookPress(book.getPressID());
									ResultBook.setBookType(book.getBookType());
									ResultBook.setCreateDate(book.getCreateDate());
									ResultBook.setAppDownloadPath(book.getPath());
									ResultBook.setFileListURL(book.getFileListURL());
									ResultBook.setSerialNum(book.getSerialNum());
									ResultBook.setUnlockType(book.getUnlockType());
									ResultBook.setBookTagList(book.getBookTagList());
									ResultBook.setBookListID(book.getBookListID());
									ResultBook.setLockedPage(book.getLockedPage());
								}
								
							}
						}
					}
				}
			}
		}
	}
	// 未下载完成的书籍按缓存的下载进度重新计算downloadpercent
	private void resetDownloadPercent(Book book){
		// Cached bytes are capped at the book size, so 1200 cached for a 1000-byte book gives 100,
		// and 250 of 1000 gives 25. A zero cache or zero size gives 0 instead of dividing by zero.
		// The result is written to the local Book, which refreshBookState then copies.
		if(book.getDownloadPercent()<100){
			long cachedData = DownloadHelper.getInstance()
					.getCachedProgressData(book.getGUID()); // 缓存
			cachedData = cachedData > book.getBookSize() ? book.getBookSize()
					: cachedData;
			if (cachedData == 0 || book.getBookSize() == 0) {
				book.setDownloadPercent(0);
			} else {
				book.setDownloadPercent(cachedData * 100.0f
						/ book.getBookSize());
			}
		}else{
			book.setDownloadPercent(100);
		}
	}
	/**
	 * from the server return result search book info
	 * 
	 * @param url
	 */
	private void startSearchFromServer(String url) {
		// GET request with no body. The "Body" field of the response is passed through
		// Cryption.decryption and parsed as a JSON array of books.
		MxrRequest bookListRequest = new MxrRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mProgress.setVisibility(View.GONE);
						if (!ResponseHelper.isErrorResponse(response,
								RecommendDialogActivity.this)) {
							String body = Cryption.decryption(response
									.optString("Body"));
							List<StoreBook> listFrom = new ArrayList<StoreBook>();
							try {
								JSONArray array = new JSONArray(body);
								if (array.length() != 0) {

									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.optJSONObject(i);
										StoreBook book = new StoreBook();
										if (object != null) {
											book.setBookName(object
													.optString("bookName"));
											book.setBookDesc(object
													.optString("bookDESC"));
											book.setGUID(object
													.optString("bookGUID"));
											// A missing "bookStar" gives 0 stars.
											book.setStars(object
													.optInt("bookStar",0));
											book.setCoverImagePath(object
													.optString("bookCoverURL"));
										}
										listFrom.add(book);
									}
									// New books are appended, then merged with local state
									// including the copied fields (reset false), before the first
									// page is drawn.
									mBookList.addAll(listFrom);
									refreshBookState(false);
									setData();
									checkEmpty();
								} else {
									// Every outcome, including a parse error or a failed request,
									// ends in checkEmpty, which hides the progress view.
									checkEmpty();
								}
							} catch (JSONException e) {
								checkEmpty();
								e.printStackTrace();
							}

						} else {
							checkEmpty();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						checkEmpty();
					}
				});
		VolleyManager.getInstance().addRequest(bookListRequest);
	}

	/**
	 * Shows the failure layout only when there are no books at all, so a failed load after a
	 * non-empty list still shows the old books.
	 */
	private void checkEmpty() {
		mProgress.setVisibility(View.GONE);
		// 若数据为空，显示加载失败
		if (mBookList == null || mBookList.size() <= 0) {
			mLoadingFailedLayout.setVisibility(View.VISIBLE);
		} else {
			mLoadingFailedLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Message code posted by the callbacks to ask the Handler for a redraw.
	 */
	private final int LOAD_BOOKDATA = 1;

	/**
	 * Created with the activity on the main thread, so handleMessage and setData run there no
	 * matter which thread posts LOAD_BOOKDATA.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case LOAD_BOOKDATA:
				if(mBookList != null && mBookList.size() > 0){
					setData();
				}
				break;
			}
		};

	};

	/**
	 * 详情请求成功时的回调
	 */
	@Override
	public void onDetailSuccess(Book book) {
		// Replaces the first entry with the same GUID by the converted detail book, keeping its
		// position on the page. The download then starts for the converted book even if no entry
		// matched.
		if(book==null){
			return;
		}
		StoreBook storeBook = ConversionUtils.bookToStoreBook(book);
		synchronized (mListLock) {
			for (int i=0; i<mBookList.size(); i++) {
				StoreBook curBook = mBookList.get(i);
				if (book.getGUID().equals(curBook.getGUID())) {
					mBookList.remove(i);
					mBookList.add(i, storeBook);
					break;
				}
			}
		}
		
		// 等到详情返回后，再进行下载。
		mUnlockBook = new UnlockBook(RecommendDialogActivity.this,
				storeBook);
		mUnlockBook.unLockAndDownload(3);

	}

	@Override
	public void onDetailFailed(VolleyError error) {
		// A failed detail request only shows a toast; no download starts.
		Toast.makeText(this, getString(R.string.get_book_detail_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUpdateQueueView() {
		if(isRecommendPage){
			refreshBookState(true);
			if (mHandler != null) {
				mHandler.sendEmptyMessage(LOAD_BOOKDATA);
			}
		}
	}

	@Override
	public void onDownLoading(LoadInfor info) {
		if(!isRecommendPage){
			return ;
		}
		if (mBookList == null) {
			return;
		}
		if (info != null) {
			// Progress comes from the cached byte count, capped at the book size. A zero count
			// returns without touching the list or redrawing.
			long cachedData = DownloadHelper.getInstance()
					.getCachedProgressData(info.getBookGUID()); // 缓存
			cachedData = cachedData > info.getBookSize() ? info.getBookSize()
					: cachedData;

			if (cachedData == 0) {
				return;
			}

			// Example: 500 cached of 1000 gives 50 percent and state 2. A finished count of 1000
			// shows as 99.9 until onDownloadSuccessful sets 100.
			float percent = cachedData * 100.0f / info.getBookSize();
			if (percent > 99.9f) {
				percent = 99.9f;// 未完成时不要显示为100%
			}

			// Only the first entry with this GUID is updated.
			for (StoreBook ResultBook : mBookList) {
				if (ResultBook.getGUID().equals(info.getBookGUID())) {
					ResultBook.setDownloadPercent(percent);
					ResultBook.setLoadState(2);
					break;
				}
			}

			if (mHandler != null) {
				mHandler.sendEmptyMessage(LOAD_BOOKDATA);
			}
		}
	}

	@Override
	public void onDownloadSuccessful(LoadInfor info) {
		if(!isRecommendPage){
			return ;
		}
		if (info != null && mBookList != null) {
			// The first entry with this GUID is marked finished: state 3 and 100 percent.
			for (StoreBook ResultBook : mBookList) {
				if (ResultBook.getGUID().equals(info.getBookGUID())) {
					ResultBook.setDownloadPercent(100);
					ResultBook.setLoadState(3);
					break;
				}
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(LOAD_BOOKDATA);
			}
		}
	
	}
	
	@Override
	public void onBookHasUpdate(List<String> bookGuids) {
		// 通知需要更新版本
		if(!isRecommendPage){
			return ;
		}
		// 若书籍需要更新，则设为需要更新状态
		if (mBookList != null && bookGuids != null) {
			// Each reported GUID marks its first matching entry as -2. An entry in state 2 is
			// first paused through the download manager so it stops downloading the outdated
			// version.
			for (String guid : bookGuids) {
				synchronized (mListLock) {
					for (StoreBook ResultBook : mBookList) {
						// 若书籍版本落后，则直接设为需要更新的状态，并且如果正在下载，那直接暂停下载
						if (ResultBook.getGUID().equals(guid)&&ResultBook.getLoadState()==2) {
							MXRDownloadManager.getInstance(RecommendDialogActivity.this).ctrlDownloadToPause(ResultBook.getGUID(), false);
							ResultBook.setLoadState(-2);
							break;
						} else if (ResultBook.getGUID().equals(guid)) {
							ResultBook.setLoadState(-2);
							break;
						}
					}
				}
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(LOAD_BOOKDATA);
			}
		}
	}

}
