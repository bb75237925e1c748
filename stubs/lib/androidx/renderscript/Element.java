// Stand-in for androidx.renderscript.Element: wraps the framework's android.renderscript.Element.
package androidx.renderscript;

public class Element {
    final android.renderscript.Element mElement;

    private Element(android.renderscript.Element element) {
        mElement = element;
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.mRs));
    }
}
