// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): the layout that holds the WebView
// AgentWeb shows. The app's WebLayout implements it.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
