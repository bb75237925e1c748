/*
 * Shows a web page where the user enters an activation code for one book, then acts on the
 * outcome. The page address is built from the BookInfo extra. The page calls back through the
 * ACTIVATE JavaScript object, whose activateAndDownload hands the code to ScanUtil. Outcomes
 * arrive in the ScanUtil callback methods this activity implements. For an internal unlock, the
 * two success callbacks only record every returned book as activated and return RESULT_OK; for an
 * external unlock, they first check network and disk space, then queue downloads and finish. A
 * toolbar laid over the page fades from transparent to opaque as the page scrolls.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.AndroidBug5497Workaround;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ScanUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.view.widget.ObservableWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class UniformDeblockingActivity extends AppCompatActivity implements
		View.OnClickListener, ScanUtil.ScanCallBack,
		ScanUtil.ActivateCallBack {

	private Toolbar mToolbar;
	private ImageView mIvQuery;
	private ObservableWebView mActivateWeb;

	/**
	 * Measured toolbar height in pixels, or the dimension fallback when the toolbar has not been
	 * measured yet; it is set inside the posted runnable in initView.
	 */
	private int mToolbarHeight;
	private int mStatusBarHeight;
	/**
	 * Current toolbar background alpha, from 0 to 255, derived from offset in the scroll callback.
	 */
	private int mAlpha;
	/**
	 * Running total of the scroll deltas reported by ObservableWebView, kept at zero or above.
	 */
	private int offset;
	private ScanUtil mScanUtil;

	private int mUserID;
	private Map<String, String> mHeaders;
	private BookInfo mBookInfo;

    // if is external unlock
    private boolean mIsExternalUnlock;

    /**
     * Holds the out-of-disk-space dialog so that a later activation result can close it before
     * showing another one; dismissCurrentDialog dismisses it and clears the field.
     */
    private Dialog mCurrentDialog;

	/**
	 * Puts no "is_external_unlock" extra, so initIntent falls back to true and the success
	 * callbacks take the network, disk and download path.
	 */
	public static void startActivity(Context context, BookInfo bookInfo) {
		Intent intent = new Intent(context, UniformDeblockingActivity.class);
		intent.putExtra("bookInfo", bookInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.content_background_gray));
		setContentView(R.layout.activity_uniform_deblocking_layout);

        AndroidBug5497Workaround.assistActivity(this);

		// Order matters: initView reads mBookInfo from initIntent and mHeaders from initData to
		// build and load the page, and initListener needs the views found in initView.
		initIntent();
		initData();
		initView();
		initListener();
		addJSInterface();
	}

	private void initIntent() {
		Intent intent = getIntent();
		mBookInfo = (BookInfo) intent.getSerializableExtra("bookInfo");
        // The default of true applies to any caller that omits the extra;
        // UniformDeblockingMiddleActivity passes false to get the record-only success path.
        mIsExternalUnlock = intent.getBooleanExtra("is_external_unlock", true);
	}

	private void initData() {
		mUserID = MXRDBManager.getInstance(this).getLoginUserID();
		mHeaders = RequestHelper.getHeader();
		// Created with this activity, which implements ScanUtil's ScanCallBack and
		// ActivateCallBack interfaces.
		mScanUtil = new ScanUtil(this);
	}

	private void initView() {
		mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(this);
		mIvQuery = (ImageView) findViewById(R.id.iv_query);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		// Posted so that it runs after layout, when getHeight has a measured value. If the height
		// is still 0, the login_register_56 dimension is used instead. On Lollipop and later, the
		// toolbar grows by the status bar height and is padded down by the same amount, so its
		// content sits below the status bar. For example, a 24 px status bar and a 56 px toolbar
		// give a height of 80 with 24 px of top padding.
		mToolbar.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar
						.getLayoutParams();
				if (mToolbar.getHeight() != 0) {
					mToolbarHeight = mToolbar.getHeight();
				} else {
					mToolbarHeight = (int) getResources().getDimension(
							R.dimen.login_register_56);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					params.height = mStatusBarHeight + mToolbarHeight;
					mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
				} else {
					params.height = mToolbarHeight;
				}
			}
		});
		// mutate gives this toolbar its own drawable state, so changing the alpha does not touch
		// other views that share the same background. The toolbar starts fully transparent, and
		// the scroll callback raises the alpha later.
		mToolbar.getBackground().mutate().setAlpha(0);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mActivateWeb = (ObservableWebView) findViewById(R.id.webView_activate);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets the page load some insecure subresources when it is served
			// over a secure connection.
			mActivateWeb.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		mActivateWeb.getSettings().setJavaScriptEnabled(true);
		mActivateWeb.getSettings().setBuiltInZoomControls(true);
		mActivateWeb.getSettings().setDomStorageEnabled(true);
		mActivateWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
		mActivateWeb.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mActivateWeb.getSettings().setUseWideViewPort(true);
		mActivateWeb.getSettings().setLoadWithOverviewMode(true);
		// The activation page is fetched from the network on every load instead of coming from the
		// WebView cache.
		mActivateWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        String url = "";
        // The query carries the book GUID, the URL-encoded book name and cover path, a fixed otype
        // of 2, and the app version. UTF-8 is a charset every Java runtime must support, so the
        // catch is not expected to run.
        try {
            url = URLS.ACTIVATE_PAGE + "&bgid=" + mBookInfo.getGUID() + "&bname=" +
                    URLEncoder.encode(mBookInfo.getBookName(), "utf-8") +
                    "&bcover=" + URLEncoder.encode(mBookInfo.getCoverImagePath(), "utf-8") +
                    "&otype=" + "2" + "&aversion=" + MXRConstant.CURRENT_VERSION;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		// The headers from RequestHelper.getHeader are sent with this first page request.
		mActivateWeb.loadUrl(url, mHeaders);
	}

	private void addJSInterface() {
		// Exposes JSNotify to page scripts as the global object ACTIVATE, so the page can call
		// ACTIVATE.activateAndDownload(code).
		mActivateWeb.addJavascriptInterface(new JSNotify(), "ACTIVATE");
		mActivateWeb.setWebViewClient(new CustomWebViewClient());
		mActivateWeb.setWebChromeClient(new CustomWebChromeClient());
	}

	private void initListener() {
		mIvQuery.setOnClickListener(this);
		// The toolbar arrow first steps back through the WebView's history. It closes the screen
		// with RESULT_CANCELED only when there is no earlier page.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivateWeb.canGoBack()) {
					mActivateWeb.goBack();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
		mActivateWeb
				.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

					@Override
					public void onScroll(int l, int t) {
						// The offset is clamped at zero and then mapped linearly onto alpha: alpha
						// = offset * 255 / login_register_100 in pixels, using integer division,
						// capped at 255. For example, with the dimension at 200 px, an offset of
						// 100 gives alpha 127, and any offset of 200 or more gives 255.
						offset += t;
						if (offset < 0) {
							offset = 0;
						}
						mAlpha = offset
								* 255
								/ (int) getResources().getDimension(
										R.dimen.login_register_100);
						if (mAlpha > 255) {
							mAlpha = 255;
						}
						if (mAlpha < 0) {
							mAlpha = 0;
						}

						mToolbar.getBackground().mutate().setAlpha(mAlpha);
					}
				});
	}

	/**
	 * Methods here are called from page JavaScript, on a WebView thread rather than the main
	 * thread. A null or empty code only shows a toast and does not reach ScanUtil.
	 */
	public class JSNotify {
		@JavascriptInterface
		public void activateAndDownload(String activateCode) {
			if (TextUtils.isEmpty(activateCode)) {
				Toast.makeText(UniformDeblockingActivity.this,
						getString(R.string.key_not_empty), Toast.LENGTH_SHORT)
						.show();
			} else {
				// The GUID sent is always the one from the launching BookInfo, whatever the page
				// shows.
				mScanUtil.activateBook(mBookInfo.getGUID(), activateCode);
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onLoading(boolean isShowDialog, boolean cancelable) {

	}

	@Override
	public void onActivateFailed() {

	}

	/**
	 * The book parameter is not read; only the books list drives the updates. When launched by
	 * UniformDeblockingMiddleActivity, mIsExternalUnlock is false, so the activity records
	 * activation, returns RESULT_OK and finishes without downloading anything.
	 */
	@Override
	public void onShowRsltView(final Book book, final List<Book> books) {
        if (!mIsExternalUnlock) {
            setResult(RESULT_OK);
            // 更新数据库
            for (Book book1 : books) {
                DBActivationManager.getInstance().activateBook(
                        UniformDeblockingActivity.this, book1);
            }
            Toast.makeText(UniformDeblockingActivity.this, getString(R.string.activate_success),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

		// A null NetworkInfo is treated as having no connection. In that case the activity stays
		// open and nothing is activated.
		NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(this);
		if (info == null) {
			MethodUtil.getInstance().showOverallToast(this, R.string.network_no_connect);
		} else {
            // When the disk is full, nothing is activated or queued; the user only gets a dialog
            // that closes itself when tapped.
            if (FileOperator.isOutOfDiskSpace()) {
                dismissCurrentDialog();
                mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                        .content(R.string.out_of_disk_space)
                        .positiveText(R.string.i_see)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                mCurrentDialog.show();
            } else {
                // Any connection other than Wi-Fi defers activation and download to the callback
                // given to the two-button dialog builder, so nothing changes unless that callback
                // runs.
                if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                    dismissCurrentDialog();
                    MaterialDialogUtil.getScanTwoButtonBuilder(this,
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    // 更新数据库
                                    for (Book book1 : books) {
                                        DBActivationManager.getInstance().activateBook(
                                                UniformDeblockingActivity.this, book1);
                                        // Each book is queued with the same false and 17 arguments
                                        // that every other enqueue call in this class uses.
                                        MXRDownloadManager.getInstance(
                                                UniformDeblockingActivity.this)
                                                .ctrlAddItemToFlow(book1, false, 17);
                                    }
                                    Toast.makeText(UniformDeblockingActivity.this,
                                            getString(R.string.activate_success), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                } else {
                    // 更新数据库
                    for (Book book1 : books) {
                        DBActivationManager.getInstance().activateBook(
                                UniformDeblockingActivity.this, book1);
                        MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(book1,
                                false, 17);
                    }
                    Toast.makeText(UniformDeblockingActivity.this,
                            getString(R.string.activate_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
		}
	}


	/**
	 * The books list is not used; the user only sees the key-exceed message, and the screen stays
	 * open for another attempt.
	 */
	@Override
	public void onCodeExceed(List<Book> books) {
		Toast.makeText(UniformDeblockingActivity.this,
				getString(R.string.key_exceed_num), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBookNotMatch() {
		Toast.makeText(UniformDeblockingActivity.this,
				getString(R.string.activate_code_in_correct), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetCodeTimes(int failedTime, int todayTime) {

	}

	/**
	 * Same flow as onShowRsltView, except for the Wi-Fi branch. There, a book whose stored record
	 * already has load state 4 goes to ctrlPauseOrWaitToDownload instead of being added to the
	 * download flow again.
	 */
	@Override
	public void onActivateAndDownload(final Book book, final List<Book> books) {
        if (!mIsExternalUnlock) {
            setResult(RESULT_OK);
            // 更新数据库
            for (Book book1 : books) {
                DBActivationManager.getInstance().activateBook(
                        UniformDeblockingActivity.this, book1);
            }
            Toast.makeText(UniformDeblockingActivity.this, getString(R.string.activate_success),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

		NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(this);
		if (info == null) {
			MethodUtil.getInstance().showOverallToast(this, R.string.network_no_connect);
		} else {
            if (FileOperator.isOutOfDiskSpace()) {
                dismissCurrentDialog();
                mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                        .content(R.string.out_of_disk_space)
                        .positiveText(R.string.i_see)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                mCurrentDialog.show();
            } else {
                if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                    dismissCurrentDialog();
                    MaterialDialogUtil.getScanTwoButtonBuilder(this,
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    // 更新数据库
                                    for (Book book1 : books) {
                                        DBActivationManager.getInstance().activateBook(
                                                UniformDeblockingActivity.this, book1);
                                        MXRDownloadManager.getInstance(
                                                UniformDeblockingActivity.this)
                                                .ctrlAddItemToFlow(book1, false, 17);
                                    }
                                    Toast.makeText(UniformDeblockingActivity.this,
                                            getString(R.string.activate_success), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                } else {
                    // An exception anywhere in the loop is caught and ignored. The toast and
                    // finish are then skipped, so the activity stays open, and any books already
                    // processed keep their changes.
                    try {
                        // 更新数据库
                        for (Book book1 : books) {
                            DBActivationManager.getInstance().activateBook(
                                    UniformDeblockingActivity.this, book1);
                            // Reads the stored record for this GUID to get its current load state;
                            // the result is null when the book is not in the local database.
                            Book book_ = MXRDBManager.getInstance(
                                    UniformDeblockingActivity.this).getBook(
                                    book1.getGUID());

                            if ((book_ != null)
                                    && (book_.getLoadState() == 4)) {
                                // Copies state 4 onto the incoming Book object before handing its
                                // GUID to the download manager.
                                book1.setLoadState(4);
                                MXRDownloadManager.getInstance(
                                        UniformDeblockingActivity.this)
                                        .ctrlPauseOrWaitToDownload(
                                                book1.getGUID(), true, 17, true);
                            } else {
                                MXRDownloadManager.getInstance(
                                        UniformDeblockingActivity.this)
                                        .ctrlAddItemToFlow(book1, false, 17);
                            }
                        }
                        Toast.makeText(UniformDeblockingActivity.this,
                                getString(R.string.activate_success), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {

                    }
                }
            }
		}
	}

    /**
     * Does nothing if no dialog is held. It always leaves the field null, so repeated calls do no
     * harm.
     */
    private void dismissCurrentDialog() {
        if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = null;
    }

    @Override
    public void onLogin() {

    }

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Failures of subresources such as images or scripts are ignored; only a failed main
			// page is replaced.
			if (!request.isForMainFrame()) {
				return;
			}
			// Shows the bundled 404 page, then clears the WebView history after one second so the
			// error page has loaded first. After that, canGoBack is false, and the toolbar arrow
			// closes the activity instead of returning to the failed page.
			mActivateWeb.loadUrl("file:///android_asset/404.html");
			mActivateWeb.postDelayed(new Runnable() {
				@Override
				public void run() {
					mActivateWeb.clearHistory();
				}
			}, 1000);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	private class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
