// Stand-in for com.just.agentweb (AgentWeb 4.x, not served): adds Java objects that page scripts call.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
