/*
 * Lets the user pick one of up to three overlapping recognised books by tapping its image, then
 * tells the hosting AR activity which marker was chosen. setViews fills the three image slots from
 * a CustomBitmap list and records which slots hold a book. It writes to views that are looked up
 * in onCreate, so it has to be called after the dialog has been created. A tap on a filled slot
 * passes that book's marker index to clickDefaultButton3D, and a tap on any slot or on close
 * dismisses the dialog.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.model.CustomBitmap;

import java.util.List;

/**
 * 当两本书重叠识别时，出现书的选择框
 */
public class ShowChooseBookDialog extends Dialog implements View.OnClickListener {
    private ImageView image1;
    /**
     * Set only by setViews; true means the slot shows the book at that position in the list.
     */
    private boolean image1Enable;
    private ImageView image2;
    private boolean image2Enable;
    private ImageView image3;
    private boolean image3Enable;
    private BaseARActivity mContext = null;
    private ImageView imageClose;
    /**
     * Static, so the list is shared by every instance of this dialog; onClick indexes into it by
     * slot position.
     */
    private static List<CustomBitmap> views;

    public ShowChooseBookDialog(BaseARActivity context) {
        super(context, R.style.Dialog_Nor);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setViews(List<CustomBitmap> list) {
        views = list;
        // Only sizes 1 to 3 are handled. Any other size, including empty, matches no branch and
        // leaves the images and flags as they were. With 2 items, slots 1 and 2 get bitmaps, and
        // slot 3 is cleared and disabled.
        if (views.size() == 1) {
            image1.setImageBitmap(views.get(0).getBitmap());
            image2.setImageBitmap(null);
            image3.setImageBitmap(null);

            image1Enable = true;
            image2Enable = false;
            image3Enable = false;
        } else if (views.size() == 2) {
            image1.setImageBitmap(views.get(0).getBitmap());
            image2.setImageBitmap(views.get(1).getBitmap());
            image3.setImageBitmap(null);

            image1Enable = true;
            image2Enable = true;
            image3Enable = false;
        } else if (views.size() == 3) {
            image1.setImageBitmap(views.get(0).getBitmap());
            image2.setImageBitmap(views.get(1).getBitmap());
            image3.setImageBitmap(views.get(2).getBitmap());

            image1Enable = true;
            image2Enable = true;
            image3Enable = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_book_dialog);
        initView();
    }

    private void initView() {
        image1 = (ImageView) findViewById(R.id.book_page1);
        image2 = (ImageView) findViewById(R.id.book_page2);
        image3 = (ImageView) findViewById(R.id.book_page3);
        imageClose = (ImageView) findViewById(R.id.ui_close);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        imageClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        // Slot 1 is filled for every list size that setViews accepts, so it is used without a flag
        // check.
        if (id == R.id.book_page1) {
            mContext.clickDefaultButton3D(views.get(0).getMarkerIndex());
            dismissDialog();
        } else if (id == R.id.book_page2) {
            // A tap on an empty slot calls nothing on the activity but still closes the dialog.
            if (image2Enable) {
                mContext.clickDefaultButton3D(views.get(1).getMarkerIndex());
            }
            dismissDialog();
        } else if (id == R.id.book_page3) {
            if (image3Enable) {
                mContext.clickDefaultButton3D(views.get(2).getMarkerIndex());
            }
            dismissDialog();
        } else if (id == R.id.ui_close) {
            dismissDialog();
        }
    }

    /**
     * The isShowing guard lets each click path call this without checking the dialog's state
     * first.
     */
    private void dismissDialog() {
        if (isShowing())
            this.dismiss();
    }

}
