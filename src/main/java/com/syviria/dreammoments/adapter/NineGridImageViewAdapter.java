package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Supplies NineGridImageView with its cells: how an item is shown in an image view and what a tap
 * on a cell does. T is the type of one image item (for example its path).
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * Shows one item in a cell.
     */
    public abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * A cell was tapped; index is its position in list.
     */
    public abstract void onItemImageClick(Context context, int index, List<T> list, ImageView imageView);

    /**
     * Creates the view of a new cell; the images fill it cropped to its square.
     */
    public ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
