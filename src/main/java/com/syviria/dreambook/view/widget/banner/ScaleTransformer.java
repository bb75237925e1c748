/*
 * Shrinks each banner item about its centre in proportion to its distance from the focused
 * position, as reported by the layout manager through fraction.
 */
package com.syviria.dreambook.view.widget.banner;

import android.view.View;

public class ScaleTransformer implements BannerGalleryLayoutManager.ItemTransformer {

    private static final String TAG = "CurveTransformer";

    @Override
    public void transformItem(BannerGalleryLayoutManager layoutManager, View item, float fraction) {

        // The pivot is set to the centre so the item shrinks evenly toward its middle.
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);

        // Each unit of offset removes 12%: fraction 0 gives 1.0, ±0.5 gives 0.94, ±2 gives 0.76.
        float scale = 1 - 0.12f * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
