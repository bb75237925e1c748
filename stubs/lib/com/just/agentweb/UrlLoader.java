// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): page loading of the AgentWeb.
package com.just.agentweb;

public interface UrlLoader {
    void loadUrl(String url);

    void reload();
}
