/*
 * Blurs a bitmap in place with RenderScript's built-in Gaussian blur and returns that same bitmap,
 * falling back to FastBlur when RenderScript throws.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 高斯模糊Util
 */
public class RSBlur {

    /**
     * 模糊一张图片
     *
     * @param radius
     *            半径
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius)
            throws RSRuntimeException {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
                    Element.U8_4(rs));
            script.setInput(input);
            // ScriptIntrinsicBlur accepts only radii above 0 and up to 25; an out-of-range value
            // throws an RSRuntimeException subclass, so that case ends up in FastBlur.
            script.setRadius(radius);
            script.forEach(output);
            // Writes the result back over the input pixels, so the caller's bitmap is changed.
            output.copyTo(bitmap);

            return bitmap;
        } catch (RSRuntimeException e) {
            return FastBlur.blur(bitmap, radius, true);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
