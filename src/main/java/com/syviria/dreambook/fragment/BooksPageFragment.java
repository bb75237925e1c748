/*
 * Shows a three-column grid of store books for one tag, topic or zone inside a BooksActivity,
 * loading pages from the server and overlaying each book's download state. Loading takes one of
 * two paths. In interest mode, getBooks pages by mPageIndex and stops when the received count
 * reaches the server total. Otherwise, getBookInfos pages by mCurrentPage and stops when the
 * server reports no next page. Both paths decrypt the body, append to mStoreBookList, merge states
 * from the local database and redraw the adapter. Download callbacks change list entries and post
 * HANDLER_BOOK_STATE_REFRESH through MyHandler, while the zone pay button opens ZonePayDialog with
 * that same handler.
 */
package com.syviria.dreambook.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.adapter.CategoryBooksNewAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.ZonePayDialog;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class BooksPageFragment extends Fragment implements IDownloadListener, XRecyclerView.LoadingListener,
		View.OnClickListener {

	/**
	 * Message code telling handleMyMessage to redraw the whole adapter after list entries changed.
	 */
	private static final int HANDLER_BOOK_STATE_REFRESH = 0;
	/**
	 * Message code that switches the pay button to its bought state; onClick hands mHandler to
	 * ZonePayDialog.
	 */
	public static final int HANDLER_ZONEPAY_SUCCEED = 1;
	/**
	 * The adapter is built over this same list, so every add or state change here shows up after a
	 * notifyDataSetChanged.
	 */
	private final ArrayList<StoreBook> mStoreBookList = new ArrayList<>();
	/**
	 * Set only when the host is a BooksActivity; initUI, the loaders and onClick dereference it,
	 * so the host must be one.
	 */
	private BooksActivity context;
	private XRecyclerView mBooksView;
	private CategoryBooksNewAdapter mBooksAdapter;
	private RelativeLayout mRlLoading;
	/**
	 * Page for the getBookInfos path; it advances only when a response says hasNextPage.
	 */
	private int mCurrentPage = 1;
	/**
	 * Page for the getBooks path; it is incremented before a request and stepped back on failure,
	 * never below 1.
	 */
	private int mPageIndex = 1;
	private final int mPageSize = 15;
	/**
	 * Running count of items received on the getBooks path, compared with mCount in onLoadMore.
	 * With total 40 and 15 rows, the counts run 15, 30, 40, after which no more is set.
	 */
	private int mLoadCount;
	private int mCount;
	private final MyHandler mHandler = new MyHandler(this);
	private int mTagId;
	private String mTagName;
	private TextView mTvExplain;
	private ImageView mIvTopicPic;
	private String mSpecialIcon;
	private String mSpecialDesc;
	private int mDownloadSourceType;
	private int mId;
	private String mTitle;
	private LinearLayout llZonePay;
	private TextView mTvZonePay;
	/**
	 * Pricing values that getHeaderInfo fills only in special-topic mode, passed unchanged to
	 * ZonePayDialog.
	 */
	int price;
	int priceOld;
	int priceType;
	private int bookAveragePrice;
	private int bookNum;
	private boolean hasBuy;

	public static BooksPageFragment newInstance() {
		return new BooksPageFragment();
	}

	/**
	 * Runs on the handler's looper, so adapter and view updates from download callbacks happen
	 * there.
	 */
	private void handleMyMessage(Message msg) {
		switch (msg.what) {
			case HANDLER_BOOK_STATE_REFRESH: // 刷新下载状态
				mBooksAdapter.notifyDataSetChanged();
				break;
			case HANDLER_ZONEPAY_SUCCEED: // 购买成功
				mTvZonePay.setEnabled(false);
				mTvZonePay.setText(R.string.zone_has_pay);
				
				break;
			default:
				break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof BooksActivity) {
			this.context = (BooksActivity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_books_page, container, false);
		// Paired with the unregister call in onDestroyView.
		MXRDownloadManager.getInstance(getActivity()).registerDownloadListener(BooksPageFragment.this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments must be present; missing string keys leave the header icon and description
		// null until getHeaderInfo replaces them.
		Bundle b = getArguments();
		mSpecialIcon = b.getString("special_icon");
		mSpecialDesc = b.getString("special_desc");
		mDownloadSourceType = b.getInt("download_source_type");
		initUI(view);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 绑定易存馆成功后重置标志
		if (((MainApplication) getActivity().getApplication()).isBindEcunAccount()) {
			((MainApplication) getActivity().getApplication()).setIsBindEcunAccount(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MXRDownloadManager.getInstance(getActivity()).unregisterDownloadListener(this.toString());
	}

	private void initUI(View view) {
		llZonePay = (LinearLayout) view.findViewById(R.id.ll_zone_pay);
		mTvZonePay = (TextView) view.findViewById(R.id.tv_zone_pay);
		mBooksView = (XRecyclerView) view.findViewById(R.id.xrv_books);
		// Each host flag is tested on its own, so every true flag adds its own header and starts
		// its own header request.
		if (context.isSepecialTopic()) {
			View headview = LayoutInflater.from(getContext()).inflate(R.layout.special_topic_book_headview, null, false);
			mTvExplain = (TextView) headview.findViewById(R.id.tv_explain);
			mIvTopicPic = (ImageView) headview.findViewById(R.id.iv_special_topic_pic);
			initHeaderData();
			mBooksView.addHeaderView(headview);
		}
		if (context.isMessageCenter()) {
			View headview = LayoutInflater.from(getContext()).inflate(R.layout.special_topic_book_headview, null, false);
			mTvExplain = (TextView) headview.findViewById(R.id.tv_explain);
			mIvTopicPic = (ImageView) headview.findViewById(R.id.iv_special_topic_pic);
			initHeaderData();
			mBooksView.addHeaderView(headview);
		}
		if (context.isFromDynamic()) {
			View headview = LayoutInflater.from(getContext()).inflate(R.layout.special_topic_book_headview, null, false);
			mTvExplain = (TextView) headview.findViewById(R.id.tv_explain);
			mIvTopicPic = (ImageView) headview.findViewById(R.id.iv_special_topic_pic);
			initHeaderData();
			mBooksView.addHeaderView(headview);
		}
		if (context.isFromMoney()) {
			View headview = LayoutInflater.from(getContext()).inflate(R.layout.special_topic_book_headview, null, false);
			mTvExplain = (TextView) headview.findViewById(R.id.tv_explain);
			mIvTopicPic = (ImageView) headview.findViewById(R.id.iv_special_topic_pic);
			initHeaderData();
			mBooksView.addHeaderView(headview);
		}
		mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
		// 开始加载
		startLoadingAni();
		mBooksView.setLoadingMoreFooterText("");
		mBooksView.setLoadingMoreProgressStyle(2);
		mBooksView.setLoadingListener(this);
		// Pull refresh is off, which is why onRefresh can stay empty.
		mBooksView.setPullRefreshEnabled(false);
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		mBooksView.setLayoutManager(layoutManager);
		// The list is a final field that outlives the view, so it is cleared before a new adapter
		// is built over it.
		mStoreBookList.clear();
		mBooksAdapter = new CategoryBooksNewAdapter(context, mStoreBookList, mDownloadSourceType);
		mBooksView.setAdapter(mBooksAdapter);
	}

	private void initHeaderData() {
		getHeaderInfo();
	}

	/**
	 * Called only after header info arrives; a Picasso failure is caught so the description and
	 * pay bar still get set.
	 */
	private void initHeader() {
		try {
			Picasso.with(getContext()).load(mSpecialIcon).placeholder(R.drawable.banner_disable).into(mIvTopicPic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTvExplain.setText(mSpecialDesc);
		// 如果是zone专区
		if (priceType != 0) {
			llZonePay.setVisibility(View.VISIBLE);
			if (hasBuy) {
				mTvZonePay.setEnabled(false);
				mTvZonePay.setText(R.string.zone_has_pay);
			} else {
				mTvZonePay.setOnClickListener(this);
			}
		}
	}

	public void setTagId(int tagId) {
		this.mTagId = tagId;
	}

	public void setmTagName(String mTagName) {
		this.mTagName = mTagName;
	}

	/**
	 * Chooses the loader by host mode; nothing in initUI requests books, so the first page comes
	 * from a call here.
	 */
	public void reloadBookDatas() {
		if (context.ismFromInterest()) {
			getBooks();
		} else {
			getBookInfos(mTagId, mCurrentPage);
		}
	}

	private void getBooks() {
		// For tag 7 on page 2 this yields GET_BOOKS_BY_TAGID + "/7?page=2&rows=15".
		String url = URLS.GET_BOOKS_BY_TAGID + "/" + mTagId + "?page=" + mPageIndex + "&rows=" + mPageSize;
		MxrRequest secr = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				mBooksView.loadMoreComplete();
				stopLoadingAni();
				if (ResponseHelper.isErrorResponse(json)) {
					// Steps the page back so the next load-more asks for the same page again.
					if (mPageIndex > 1) {
						mPageIndex--;
					}
					return;
				}
				// The Body field holds encrypted JSON that is decrypted before parsing.
				String bookInfo = Cryption.decryption(json.optString("Body"));
				parseBooks(bookInfo);
				// 根据已经存在数据库的数据更新列表书本状态
				refreshBookState();
				mBooksAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.printServerError(error, URLS.GET_BOOK_INFOS);
				if (mPageIndex > 1) {
					mPageIndex--;
				}
				// Releasing the footer lets the recycler trigger onLoadMore again.
				mBooksView.loadMoreComplete();
			}
		});
		VolleyManager.getInstance().addRequest(secr);
	}

	private void startLoadingAni() {
		mRlLoading.setVisibility(View.VISIBLE);
	}

	private void stopLoadingAni() {
		mRlLoading.setVisibility(View.GONE);
	}

	private void showLoadFailView() {
		context.showLoadFailView();
	}

	/**
	 * Appends one page to the list. For example, page 1 with hasNextPage true sets mCurrentPage to
	 * 2 for the next onLoadMore. A parse error leaves earlier items in place.
	 */
	private void parseBookData(String bookInfo) {
		try {
			JSONObject json = new JSONObject(bookInfo);
			boolean hasNextPage = json.optBoolean("hasNextPage");
			if (hasNextPage) {
				mCurrentPage++;
				mBooksView.loadMoreComplete();
			} else {
				mBooksView.setNoMore(true);
			}
			JSONArray list = json.optJSONArray("list");// 书籍列表
			if (list != null && list.length() > 0) {
				JSONObject itemJson;
				StoreBook bookInfor;
				for (int i = 0; i < list.length(); i++) {
					itemJson = list.optJSONObject(i);
					bookInfor = ARUtil.getInstance().parseStoreBook(itemJson);
					mStoreBookList.add(bookInfor);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * mCount is overwritten with each response's total, while mLoadCount accumulates across pages.
	 */
	private void parseBooks(String booksJSON) {
		try {
			JSONObject json = new JSONObject(booksJSON);
			mCount = json.optInt("total");
			JSONArray jsonArray = json.optJSONArray("list");
			if (jsonArray != null && jsonArray.length() > 0) {
				mLoadCount += jsonArray.length();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject bookJson = jsonArray.optJSONObject(i);
					StoreBook sbb = new StoreBook();
					sbb.setBookCategory(bookJson.optInt("bookCategory"));
					sbb.setCoverImagePath(JSONObjectHelper.optString(bookJson, "bookCoverURL"));
					// The icon path joins the encoded cover URL with the formatted create date of
					// the new entry.
					sbb.setBookIconRealPath(MethodUtil.getInstance().encode(sbb.getCoverImagePath())
							+ ARUtil.getInstance().getDateString(sbb.getCreateDate()));
					sbb.setGUID(JSONObjectHelper.optString(bookJson, "bookGUID"));
					sbb.setBookName(JSONObjectHelper.optString(bookJson, "bookName"));
					mStoreBookList.add(sbb);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 根据本地数据库更新列表书本状态 */
	private void refreshBookState() {
		// Checks every stored book against every list entry; entries without a matching database
		// row keep their current state.
		List<Book> allBooks = MXRDBManager.getInstance(context).getAllBooks();
		if (allBooks == null || allBooks.size() == 0) {
			return;
		}
		for (Book book : allBooks) {
			// A book needing an update gets state -2 before copying, unless its percent is 100 or
			// more, which forces state 3.
			if (book.isNeedUpdate()) {
				book.setLoadState(-2);
			}
			for (int i = 0; i < mStoreBookList.size(); i++) {
				StoreBook storeBook = mStoreBookList.get(i);
				if (book.getGUID().equals(storeBook.getGUID())) {
					if (book.getDownloadPercent() >= 100) {
						storeBook.setLoadState(3);
					} else {
						// Recomputes the percent from cached bytes before the state and percent
						// are copied onto the entry.
						resetDownloadPercent(book);
						storeBook.setLoadState(book.getLoadState());
					}
					storeBook.setDownloadPercent(book.getDownloadPercent());
				}
			}
		}
	}

	/** 重置书本下载进度 **/
	private void resetDownloadPercent(Book book) {
		// Percent comes from cached bytes over book size. 300 of 1200 bytes gives 25.0, and an
		// oversized cache is clamped to 100. A zero length or size gives 0, which avoids dividing
		// by zero.
		if (book.getDownloadPercent() < 100) {
			long currLength = DownloadHelper.getInstance().getCachedProgressData(book.getGUID());
			if (currLength > book.getBookSize()) {
				currLength = book.getBookSize();
			}
			if (currLength == 0 || book.getBookSize() == 0) {
				book.setDownloadPercent(0);
			} else {
				book.setDownloadPercent(currLength * 100.0F / book.getBookSize());
			}
		} else {
			book.setDownloadPercent(100);
		}
	}

	@Override
	public void onUpdateQueueView() {
		refreshBookState();
		mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
	}

	@Override
	public void onDownLoading(LoadInfor loadInfor) {
		if (loadInfor == null) {
			return;
		}
		// 根据缓存文件的大小更新进度
		long currLength = DownloadHelper.getInstance().getCachedProgressData(loadInfor.getBookGUID());
		if (currLength > loadInfor.getBookSize()) {
			currLength = loadInfor.getBookSize();
		}
		// A zero size maps to 0 instead of dividing.
		float percent = loadInfor.getBookSize() == 0 ? 0 : currLength * 100.0F / loadInfor.getBookSize();
		// Capped at 99.9 so that 100 appears only through onDownloadSuccessful. For example, 1000
		// of 1000 bytes would show 99.9.
		if (percent > 99.9f) {
			percent = 99.9f;
		}

		if (!mStoreBookList.isEmpty()) {
			for (StoreBook storeBook : mStoreBookList) {
				// Completed entries (state 3) are skipped; only the first matching entry is
				// updated, and it is set to state 2.
				if (storeBook.getLoadState() != 3
						&& loadInfor.getBookGUID().equals(storeBook.getGUID())) {
					storeBook.setDownloadPercent(percent);
					storeBook.setLoadState(2);
					break;
				}
			}
		} else {
			// With an empty list there is nothing to show, so no redraw is posted.
			return;
		}
		mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
	}

	@Override
	public void onDownloadSuccessful(LoadInfor loadInfor) {
		// If the matching entry is already in state 3, the method returns without posting a
		// redraw.
		for (StoreBook storeBook : mStoreBookList) {
			if (storeBook.getGUID().equals(loadInfor.getBookGUID())) {
				if (storeBook.getLoadState() == 3) {
					return;
				}
				storeBook.setDownloadPercent(100);
				storeBook.setLoadState(3);
				break;
			}
		}
		mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
	}

	private void getBookInfos(int tagId, int page) {
		String url;
		// With no network it shows the host's fail view and sends no request, so the loading
		// overlay is not hidden here.
		if (ConnectServerFacade.getInstance().checkNetwork(context) == null) {
			showLoadFailView();
			return;
		}
		// Topic-style hosts use the special-topic books endpoint with rows and page.
		if (context.isSepecialTopic() || context.isMessageCenter() || context.isFromDynamic() || context.isFromMoney()) {
			url = URLS.SPECIAL_TOPIC_BOOK_URL + "/" + tagId + "/books?rows=" + mPageSize + "&page="
					+ page;
		} else {
			if (context.isFromHome()) {
				MXRDBManager dbManager = MXRDBManager.getInstance(context);
				int uid = dbManager.getLoginUserID();
				DBUserManager userManager = DBUserManager.getInstance();
				String deviceId;
				deviceId = userManager.getDeviceId(context, String.valueOf(uid));
				// The user id is encrypted and Base64-encoded into the query. If encryption
				// returns null, the url becomes an empty string.
				byte[] encryByte = Cryption.encryption(String.valueOf(uid), true);
				if (encryByte != null) {
					url = URLS.GET_FLOOR_BOOKS + tagId + "?uid=" + Base64.encode(encryByte) + "&deviceId=" + deviceId
							+ "&rows=" + mPageSize + "&page=" + page+context.getHomePageParam();
				} else {
					url = "";
				}
			} else {
				// The default endpoint sends only the id and page, without a row count.
				url = URLS.GET_BOOK_INFOS + "?id=" + tagId + "&page=" + page;
			}
		}
		MxrRequest secr = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				stopLoadingAni();
				// On an error body the footer is released but mCurrentPage stays, so the next
				// load-more retries the same page.
				if (ResponseHelper.isErrorResponse(json)) {
					mBooksView.loadMoreComplete();
					return;
				}
				String bookInfo = Cryption.decryption(json.optString("Body"));
				parseBookData(bookInfo);

				// 根据已经存在数据库的数据更新列表书本状态
				refreshBookState();
				mBooksAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.printServerError(error, URLS.GET_BOOK_INFOS);
				stopLoadingAni();
				mBooksView.loadMoreComplete();
			}
		});
		VolleyManager.getInstance().addRequest(secr);
	}

	@Override
	public void onLoadMore() {
		if (context.ismFromInterest()) {
			if (mLoadCount < mCount) {
				// 当前明细列表没有全部加载完，请求下一页
				mPageIndex++;
				getBooks();
			} else {
				mBooksView.setNoMore(true);
			}
		} else {
			getBookInfos(mTagId, mCurrentPage);
		}

	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
	 * after collection is dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<BooksPageFragment> weakReference;

		private MyHandler(BooksPageFragment mActivity) {
			super();
			weakReference = new WeakReference<>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (weakReference.get() == null) {
				return;
			}
			if (msg != null) {
				weakReference.get().handleMyMessage(msg);
			}

		}
	}

	private void getHeaderInfo() {
		// File.separator is "/" on Android, so this builds the topic URL for mTagId.
		String url = URLS.SPECIAL_TOPIC_BOOK_URL + File.separator + mTagId;
		MxrRequest secr = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				if (ResponseHelper.isErrorResponse(json)) {
					return;
				}
				String info = Cryption.decryption(json.optString("Body"));
				MXRDebug.print(info);

				try {
					JSONObject jsonObject = new JSONObject(info);
					// Server values replace the argument icon and description before initHeader
					// uses them.
					mId = jsonObject.optInt("id");
					mTitle = jsonObject.optString("name");
					mSpecialDesc = jsonObject.optString("desc");
					mSpecialIcon = jsonObject.optString("cover");
					if (context.isSepecialTopic()) {
						// getInt and getBoolean throw on a missing key, so the catch then skips
						// both the toolbar title and initHeader.
						price = jsonObject.getInt("price");
						priceOld = jsonObject.getInt("priceOld");
						priceType = jsonObject.getInt("priceType");
						bookAveragePrice = jsonObject.getInt("bookAveragePrice");
						bookNum = jsonObject.getInt("bookNum");
						hasBuy = jsonObject.getBoolean("hasBuy");
					}
					if (context.isFromMoney()) {
                        context.getBooksActivityToolbar().setTitle(R.string.my_mxb_balance);
                    } else {
                        context.getBooksActivityToolbar().setTitle(mTitle);
                    }
                    initHeader();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		VolleyManager.getInstance().addRequest(secr);
	}

	@Override
	public void onDestroy() {
		// Drops pending redraw and purchase messages so none reach a destroyed fragment.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_zone_pay:// 开通
				// A user who is not logged in goes to LoginActivity with request code 1, and no
				// dialog opens.
				boolean userLogin = MethodUtil.getInstance().isUserLogin(getActivity());
				if (!userLogin) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 1);
					getActivity().overridePendingTransition(R.anim.anim_login_up, 0);
					return;
				}
				ZonePayDialog payDialog = ZonePayDialog.newInstance();
				// The dialog gets the header's pricing along with mId and mTitle, not mTagId and
				// mTagName.
				payDialog.setPrice(price, priceOld, priceType, bookAveragePrice, bookNum);
				payDialog.setmTagId(mId);
				payDialog.setmTagName(mTitle);
				payDialog.setmHandler(mHandler);
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(payDialog, "zonePayDialog");
				// Committed allowing state loss, so a click after the state is saved still adds
				// the dialog.
				fragmentTransaction.commitAllowingStateLoss();
				fragmentTransaction.show(payDialog);
				break;

			default:
				break;
		}
	}

}
