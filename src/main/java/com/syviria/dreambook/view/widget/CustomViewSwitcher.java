/*
 * Flips between two card faces, each a layout holding a main image (iv_first_content) and a marker
 * image (iv_second_content). New content is written into the hidden child and then shown with
 * showNext, while setChangeMarker and resetChangeMarker edit the marker of the visible child. Once
 * setSize has given the card size, setSecondImageLayout sizes each marker from it at most once.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Size;

public class CustomViewSwitcher extends ViewSwitcher {
    private Context mContext = null;
    private Size mSize = null;

    public CustomViewSwitcher(Context context) {
        this(context, null);
    }

    public CustomViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Card size used to place markers; markers already sized keep their layout when this changes.
     */
    public void setSize(int width, int height) {
        if (mSize == null) {
            mSize = new Size();
        }
        mSize.setWidth(width);
        mSize.setHeight(height);
    }

    public void setImageResource(int resId) {
        // Writes into the child that is not showing, then flips to it, so the new image appears at
        // once.
        ViewGroup viewGroup = (ViewGroup) getNextView();
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.iv_first_content);
        imageView.setImageResource(resId);
        this.showNext();
    }

    public void setBitmap(Bitmap mainBitmap, Bitmap defBitmap) {
        ViewGroup viewGroup = (ViewGroup) getNextView();
        ImageView mainImage = (ImageView) viewGroup.findViewById(R.id.iv_first_content);
        ImageView marker = (ImageView) viewGroup.findViewById(R.id.iv_second_content);
        mainImage.setVisibility(View.VISIBLE);
        marker.setVisibility(View.VISIBLE);
        // A null main bitmap keeps whatever that child showed before; a null marker falls back to
        // the alpha drawable.
        if (null != mainBitmap) {
            mainImage.setImageBitmap(mainBitmap);
        }
        if (null != defBitmap) {
            marker.setImageBitmap(defBitmap);
        } else {
            marker.setImageResource(R.drawable.alpha);
        }
        if (mSize != null) {
            setSecondImageLayout(marker);
        }
        this.showNext();
    }

    public void setChangeMarker(Bitmap defBitmap) {
        // Changes the marker on the visible face without flipping; a null bitmap leaves it as it
        // is.
        ViewGroup viewGroup = (ViewGroup) getCurrentView();
        if (null != defBitmap) {
            ImageView marker = (ImageView) viewGroup.findViewById(R.id.iv_second_content);
            marker.setImageBitmap(defBitmap);
            if (mSize != null) {
                setSecondImageLayout(marker);
            }
        }
    }

    private void setSecondImageLayout(ImageView marker) {
        FrameLayout.LayoutParams params = null;
        // The tag marks a marker already handled, so each ImageView is laid out at most once; it
        // is set even outside FlashCardsActivity, where no sizing happens.
        if (marker != null && marker.getTag() == null) {
            if (mContext instanceof FlashCardsActivity) {
                // The marker is a square of 73.8% of the card width; cognition cards place it
                // 21.8% of the height down, others 19.2%. For a 500 x 800 card that is 369 px,
                // with a top margin of 174 or 153.
                if (((FlashCardsActivity) mContext).getCardType() == MXRConstant.CARD_TYPE.COGNITION) {
                    params = (FrameLayout.LayoutParams) marker.getLayoutParams();
                    params.topMargin = (int) (mSize.getHeight() * 0.218f);
                    params.width = (int) (mSize.getWidth() * 0.738f);
                    params.height = (int) (mSize.getWidth() * 0.738f);
                } else {
                    params = (FrameLayout.LayoutParams) marker.getLayoutParams();
                    params.topMargin = (int) (mSize.getHeight() * 0.192f);
                    params.width = (int) (mSize.getWidth() * 0.738f);
                    params.height = (int) (mSize.getWidth() * 0.738f);
                }
                if (params != null)
                    marker.setLayoutParams(params);
            }
            marker.setTag(true);
        }

    }

    public void resetChangeMarker() {
        ViewGroup viewGroup = (ViewGroup) getCurrentView();
        // With no current child there is nothing to clear.
        if (viewGroup == null) {
            return;
        }
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.iv_second_content);
        imageView.setImageResource(R.drawable.alpha);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of the one the parent set.
        event.setClassName(CustomViewSwitcher.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CustomViewSwitcher.class.getName());
    }
}
