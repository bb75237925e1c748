// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): calls a page's JavaScript function.
package com.just.agentweb;

public interface JsAccessEntrace {
    void quickCallJs(String method, String... params);
}
