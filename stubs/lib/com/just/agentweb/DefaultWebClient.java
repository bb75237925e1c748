// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): how a link that only another app can
// open is handled. ASK asks the user before leaving the page.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
