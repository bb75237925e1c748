// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): an AgentWeb whose page is not loaded yet.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** The AgentWeb with no page loaded; getUrlLoader().loadUrl(url) loads one. */
    public AgentWeb get() {
        return mAgentWeb;
    }

    public AgentWeb go(String url) {
        mAgentWeb.getWebCreator().getWebView().loadUrl(url);
        return mAgentWeb;
    }
}
