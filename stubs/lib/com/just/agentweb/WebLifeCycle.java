// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): the WebView's part in its activity's life.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
