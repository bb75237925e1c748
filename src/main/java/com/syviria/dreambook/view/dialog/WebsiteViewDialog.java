/*
 * Shows a web page or a street-level map view in a toolbar dialog over the app's activity, and
 * returns control to that activity when the dialog closes. onCreate inflates the layout and calls
 * initView, which configures the WebView and then loads one of three sources: a local file under
 * the app root, an http URL, or map coordinates parsed from a Website link. Closing runs in order:
 * dismiss restores the orientation saved in initView, then onDismiss destroys the WebView and
 * disDialog tells a BaseARActivity host to resume. Inner clients track load progress, show a
 * bundled 404 page on network errors, and let page JavaScript trigger a reload through JSNotify.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Website;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WebsiteViewDialog extends ToolbarDialog implements View.OnClickListener,DialogInterface.OnDismissListener{

	private RelativeLayout rlTitle=null;
	protected Context mContext=null;
	protected WebView mWebView=null;
	private ProgressBar mProgressbar=null;
	private String mUrl=null;
	private String mTitle="";
	private ImageView mBtnClose;
	private ImageView mBtnRotation;
	private TextView mTvTitle;
	private Website mWebsiteContent;
	/**
	 * Map view parameters kept as strings because they are substituted into an HTML format string;
	 * they stay empty when the link lacks enough comma-separated parts.
	 */
	private String mLat="";
	private String mLng="";
	private String mHeading="";
	private String mPitch="";
	private String mFov="";
	private int mWebViewWidth;
	private int mWebViewHeight;
	private Drawable toolbarDrawable;
	/**
	 * Set only by the three-argument constructor; any non-zero value makes disDialog also call
	 * addReadTime.
	 */
	private int type = 0;
	/**
	 * The orientation the host had when initView ran, restored by dismiss; it stays portrait when
	 * the context is not an Activity.
	 */
	private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	
	public WebsiteViewDialog(Context context) {
		super(context);
	}
	
	public WebsiteViewDialog(Context context,String url) {
		super(context);
		this.mContext=context;
		this.mUrl=url;
		Window dialogwindow = getWindow();
		dialogwindow.setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	public WebsiteViewDialog(Context context,String url,int type) {
		super(context);
		this.mContext=context;
		this.type = type;
		this.mUrl=url;
		Window dialogwindow = getWindow();
		dialogwindow.setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}
	
	public WebsiteViewDialog(Context context,String url,String title) {
		this(context,url);
		this.mTitle=title;
	}
	
	/**
	 * Builds a map dialog: mUrl stays null, so initView loads nothing by URL and
	 * dealGoogleStreetView supplies the page after layout.
	 */
	public WebsiteViewDialog(Context context,Website website) {
		super(context);
		this.mContext=context;
		this.mWebsiteContent=website;
		Window dialogwindow = getWindow();
		dialogwindow.setWindowAnimations(R.style.Model_Dialog_Transparent);
		dialogwindow.setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_website_show_layout);
		initView();
		// post queues this after initView, which scrolled the WebView far down; the runnable
		// sleeps 500 ms on the UI thread and then scrolls back to the top.
		mWebView.post(new Runnable() {
			
			@Override
			public void run() {
				 try {     
		              Thread.sleep(500);     
		          } catch (Exception e) {     
		                  
		          }     
		          mWebView.scrollTo(0, 0);  
			}
		});
		
	}
	
	
	protected void initView(){
		mWebView=(WebView)findViewById(R.id.webView);
		WebSettings localWebSettings=mWebView.getSettings(); 
		localWebSettings.setJavaScriptEnabled(true);//支持JS交互
	    localWebSettings.setBuiltInZoomControls(true);
	    localWebSettings.setAllowFileAccess(true); // 允许访问文件  
	    localWebSettings.setDomStorageEnabled(true);// 设置支持DOM storage API  
	    localWebSettings.setPluginState(WebSettings.PluginState.ON);// 设置支持插件  
	    localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 跳过cache，强制使用最新数据  
	    localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//加载页面自适应屏幕
	    localWebSettings.setUseWideViewPort(true);
	    localWebSettings.setLoadWithOverviewMode(true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    	   localWebSettings.setMediaPlaybackRequiresUserGesture(false);
	    }
	    mProgressbar=(ProgressBar)findViewById(R.id.website_progress);
	    mTvTitle=(TextView)findViewById(R.id.tv_title);
	    if(!TextUtils.isEmpty(mTitle)) {
	    	mTvTitle.setText(mTitle);
	    }
		// The navigation icon is saved and then cleared, so the back-navigation listener below has
		// no visible button until an icon is set again; onPageFinished clears it after every load.
		toolbarDrawable = mToolbar.getNavigationIcon();
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
	    mToolbar.setNavigationIcon(null);
	    mBtnClose=(ImageView)findViewById(R.id.iv_close);
	    mBtnClose.setOnClickListener(this);
	    mBtnRotation=(ImageView)findViewById(R.id.iv_rotation);
	    mBtnRotation.setOnClickListener(this);
	    // Sources are tried in order: a path under the app root is read from disk, anything else
	    // is treated as a web address.
	    if(!TextUtils.isEmpty(mUrl)){
			if(mUrl.startsWith(MXRConstant.APP_ROOT_PATH)){
				try {
					// 本地页面只读取前 2048 字节
					byte [] buffer = new byte[2048];  
					FileInputStream fis = new FileInputStream(mUrl);
					try {
						fis.read(buffer);
					} finally {
						fis.close();
					}
					String text = new String(buffer);
					mWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				if (!mUrl.startsWith("http")) {
					mUrl = "http://" + mUrl;
				}
				mWebView.loadUrl(mUrl);
			}
	    }
		if(mWebsiteContent!=null){
			dealGoogleStreetView();
		}
	    addJSInterface();
        this.mWebView.setWebChromeClient(new CustomWebChromeClient());
	    this.mWebView.setWebViewClient(new CustomWebViewClient());
	    setOnDismissListener(this);
	    mWebView.scrollTo(0, 100000);
		// Saved after the layout is set, before the user can press the rotation button, so dismiss
		// can put the host back.
		if (mContext instanceof Activity) {
			currentOrientation = ((Activity) mContext).getRequestedOrientation();
		}
	}
	
	
   public void addJSInterface() {
        mWebView.addJavascriptInterface(new JSNotify(), "LOAD");
    }
	
	private void dealGoogleStreetView(){
		String strLink=mWebsiteContent.getLink();
		if(!TextUtils.isEmpty(strLink)){
			String mapString=strLink.substring(strLink.indexOf('@')+1, strLink.length());
			if(mapString.split(",").length>1){
				mLat=mapString.split(",")[0];
				mLng=mapString.split(",")[1];
			}
			// Field 2 (e.g. "3a") is skipped; fields 3 to 5 each lose their one-letter unit
			// suffix, and pitch first drops anything after '/'.
			if(mapString.split(",").length>5){
				mFov=mapString.split(",")[3];
				mHeading=mapString.split(",")[4];
				mPitch=mapString.split(",")[5];
				if(mPitch.indexOf('/')>=0){
					mPitch=mPitch.substring(0, mPitch.indexOf('/'));
				}
				mFov=mFov.substring(0, mFov.length()-1);
				mHeading=mHeading.substring(0, mHeading.length()-1);
				mPitch=mPitch.substring(0, mPitch.length()-1);
				mPitch=String.valueOf(Float.parseFloat(mPitch)-90);
			}
		}
		
		// Width and height are zero until layout, so the HTML is built in the first global layout
		// callback; the listener removes itself so the page loads only once.
		mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				mWebViewWidth= mWebView.getWidth();
				mWebViewHeight= mWebView.getHeight();
				mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The string resource takes seven values in this order: lat, lng, heading, pitch,
				// fov, width, height.
				String strFormat=String.format(mContext.getResources().getString(R.string.street_view_data), mLat,mLng,mHeading,mPitch,mFov,String.valueOf(mWebViewWidth),String.valueOf(mWebViewHeight));
				mWebView.loadData(strFormat, "text/html", null);
			}
		});
	}
	
	
	 @Override
	 public void onDismiss(DialogInterface dialog) {
		 mWebView.loadUrl("");
		 mWebView.destroy();
		 disDialog();
	 }
	 
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
    
    @Override
	public void onBackPressed() {
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == null)
			return;
		
		switch (view.getId()) {
		case R.id.iv_close:
			MXRDataCollect.getInstance().readHotStop(0, 5);
			this.dismiss();
			break;
		// Toggles between landscape and portrait; any other requested orientation, such as
		// unspecified, switches to landscape.
		case R.id.iv_rotation:
			if (mContext instanceof Activity) {
				int currentOrientationTmp = ((Activity) mContext).getRequestedOrientation();
				if (currentOrientationTmp == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Hands control back to an AR host in a fixed order: save progress, optionally add read time,
	 * reset state, resume Unity, and re-enable word recognition only for online reading.
	 */
	private void disDialog(){
		if (mContext instanceof BaseARActivity) {
			BaseARActivity baseARActivity = (BaseARActivity) mContext;
			baseARActivity.saveHotPointAndReadPercent();
			if(type != 0)
				baseARActivity.addReadTime();
			baseARActivity.resetState();
			baseARActivity.resumeUnity();
			if(baseARActivity.isOnlineRead()){
				baseARActivity.MsgEnableWordRecognitionEvent();
			}
		}
    }

	@Override
	public void dismiss() {
		if (mContext instanceof Activity) {
			if (((Activity) mContext).getRequestedOrientation() != currentOrientation)
				((Activity) mContext).setRequestedOrientation(currentOrientation);
		}
		super.dismiss();
	}

    protected class  CustomWebChromeClient extends WebChromeClient   
    {   
        @Override   
        public void onProgressChanged(WebView view, int newProgress)   
        {   
            super.onProgressChanged(view, newProgress);   
            if (newProgress == 100)   
            {   
                // 网页加载完成   
            	mProgressbar.setVisibility(View.GONE);   
            }
            else
            {   
                // 加载中   
            	if (mProgressbar.getVisibility() == View.GONE)   
            		mProgressbar.setVisibility(View.VISIBLE);
                mProgressbar.setProgress(newProgress);   
            }

        }   

        @Override   
        public View getVideoLoadingProgressView()   
        {   
            FrameLayout frameLayout = new FrameLayout(mContext);   
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(   
                    ViewGroup.LayoutParams.MATCH_PARENT,   
                    ViewGroup.LayoutParams.MATCH_PARENT));   
            return frameLayout;   
        }

    }   
	
    protected class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Failures on non-http URLs, such as local data, keep the default behaviour; web
            // failures are replaced by the bundled 404 page.
            if(!failingUrl.startsWith("http"))
            	return;
            mWebView.loadUrl("file:///android_asset/404.html");
            // The one-second delay lets the 404 page become the current entry before history is
            // cleared, so going back does not return to the failed URL.
            mWebView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mWebView.clearHistory();
				}
			}, 1000);
        }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from opening non-http schemes; they are not passed
			// anywhere else either.
			if(!url.startsWith("http")){
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mToolbar.setNavigationIcon(null);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("SSL certificate verification failed");
			builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
						handler.cancel();
						dialog.dismiss();
						return true;
					}
					return false;
				}
			});
			builder.create().show();
		}
	}

    /**
     * Exposed to page JavaScript under the name "LOAD" by addJSInterface; reload casts mContext to
     * Activity, so the dialog must be built with an Activity context for a page to call it.
     */
    public class JSNotify {
        @JavascriptInterface
        public void reload() {
        	((Activity)mContext).runOnUiThread(new Runnable() {
				
				// JavaScript bridge calls arrive off the UI thread, so the reload is posted to it;
				// mUrl is reloaded and history cleared a second later, as in onReceivedError.
				@Override
				public void run() {
					mWebView.loadUrl(mUrl);
					mWebView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mWebView.clearHistory();
						}
					}, 1000);
				}
			});
        }

    }
    
}
