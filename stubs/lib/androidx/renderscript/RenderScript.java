// Stand-in for the support RenderScript (androidx.renderscript, renderscript-v8.jar, no Maven
// artifact): hands every call on to the framework's android.renderscript, which has the same API.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript mRs;

    private RenderScript(android.renderscript.RenderScript rs) {
        mRs = rs;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }

    public static void releaseAllContexts() {
        android.renderscript.RenderScript.releaseAllContexts();
    }

    public void destroy() {
        mRs.destroy();
    }
}
