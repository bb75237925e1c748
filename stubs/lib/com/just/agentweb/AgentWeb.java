// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): the builder chain
// with(activity)...createAgentWeb().ready().go(url) over a real WebView, placed in the given parent
// through the given IWebLayout, with JavaScript on, a progress line, an error view for pages that
// fail to load, Java objects for page scripts and calls into the page's functions.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView mWebView;
    private final SecurityType mSecurityType;

    private AgentWeb(WebView webView, SecurityType securityType) {
        mWebView = webView;
        mSecurityType = securityType;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                // The strict check accepts only objects that expose @JavascriptInterface methods.
                if (mSecurityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
                    Log.e("AgentWeb", name + " has no @JavascriptInterface method, not added");
                    return this;
                }
                mWebView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    /** quickCallJs("f", "a", "b") runs f("a","b") in the page. */
    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace() {
            @Override
            public void quickCallJs(String method, String... params) {
                StringBuilder js = new StringBuilder(method).append('(');
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) {
                        js.append(',');
                    }
                    js.append('"').append(String.valueOf(params[i]).replace("\\", "\\\\").replace("\"", "\\\""))
                            .append('"');
                }
                final String script = js.append(')').toString();
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mWebView.evaluateJavascript(script, null);
                } else {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.evaluateJavascript(script, null);
                        }
                    });
                }
            }
        };
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader() {
            @Override
            public void loadUrl(String url) {
                mWebView.loadUrl(url);
            }

            @Override
            public void reload() {
                mWebView.reload();
            }
        };
    }

    /** Pauses, resumes and at last destroys the WebView with its activity. */
    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onDestroy() {
                if (mWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
            }
        };
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private int mErrorLayout = -1;
        private int mErrorClickId = -1;
        private SecurityType mSecurityType = SecurityType.DEFAULT_CHECK;
        private IWebLayout mWebLayout;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
        private boolean mInterceptUnknownUrl;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        /** clickId -1: a tap anywhere on the error view reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutId, int clickId) {
            mErrorLayout = layoutId;
            mErrorClickId = clickId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            mWebLayout = webLayout;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            mOpenOtherPageWays = ways;
            return this;
        }

        /** A link with a scheme that no app opens is dropped instead of being loaded. */
        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView = mWebLayout != null ? mWebLayout.getWebView() : new WebView(mActivity);
            ViewGroup layout = mWebLayout != null ? mWebLayout.getLayout() : webView;
            FrameLayout frame = new FrameLayout(mActivity);
            frame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar indicator = null;
            if (mIndicator) {
                // An indeterminate bar here; AgentWeb's default indicator follows the page's load
                // progress.
                indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
                indicator.setIndeterminate(true);
                indicator.setVisibility(View.GONE);
                int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
                frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            }
            mParent.addView(frame, mLayoutParams);

            // Only these two settings here; AgentWeb's default settings also set cache mode, zoom,
            // file access and more.
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            webView.setWebViewClient(new AgentWebViewClient(frame, indicator));
            return new PreAgentWeb(new AgentWeb(webView, mSecurityType));
        }

        /** Hands each event on to the app's WebViewClient, then does the AgentWeb part. */
        private class AgentWebViewClient extends WebViewClient {
            private final FrameLayout mFrame;
            private final ProgressBar mIndicator;
            private View mErrorView;

            AgentWebViewClient(FrameLayout frame, ProgressBar indicator) {
                mFrame = frame;
                mIndicator = indicator;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
                return handleOtherScheme(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return handleOtherScheme(Uri.parse(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mIndicator != null) {
                    mIndicator.setVisibility(View.VISIBLE);
                }
                if (mWebViewClient != null) {
                    mWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mIndicator != null) {
                    mIndicator.setVisibility(View.GONE);
                }
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedError(view, request, error);
                }
                if (!request.isForMainFrame() || mErrorLayout == -1) {
                    return;
                }
                if (mErrorView == null) {
                    mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
                    mFrame.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    View clickView = mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickId);
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mErrorView.setVisibility(View.GONE);
                            view.reload();
                        }
                    });
                }
                mErrorView.setVisibility(View.VISIBLE);
            }

            /** Web pages load in the WebView; any other scheme goes to the app that opens it. */
            private boolean handleOtherScheme(Uri uri) {
                String scheme = uri.getScheme();
                if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                        || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
                    return false;
                }
                // An intent: link becomes a plain VIEW of its URI here, while AgentWeb parses such
                // links with Intent.parseUri.
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
                    return mInterceptUnknownUrl;
                }
                if (mOpenOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
                    new AlertDialog.Builder(mActivity)
                            .setMessage("Leave this page and open another app?")
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mActivity.startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    mActivity.startActivity(intent);
                }
                return true;
            }
        }
    }
}
