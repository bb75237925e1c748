// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): gives the WebView AgentWeb created.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
