// Stand-in for androidx.renderscript.ScriptIntrinsicBlur: wraps the framework's
// android.renderscript.ScriptIntrinsicBlur.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur mScript;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur script) {
        mScript = script;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.mRs, e.mElement));
    }

    /**
     * Out-of-range radii throw android.renderscript's exception, not androidx.renderscript's.
     */
    public void setRadius(float radius) {
        mScript.setRadius(radius);
    }

    public void setInput(Allocation in) {
        mScript.setInput(in.mAllocation);
    }

    public void forEach(Allocation out) {
        mScript.forEach(out.mAllocation);
    }
}
