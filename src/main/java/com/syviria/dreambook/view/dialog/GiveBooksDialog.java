/*
 * Shows a popup that cannot be cancelled and offers the first three books of a list, each with its
 * cover image and filtered name, and lets the user either close it or accept the books. Both
 * buttons record a statistics event and set the ".has_get_give_book" preference to true before
 * closing, so either choice marks the offer as handled. Accepting passes the whole list to the
 * host when the host is a MainManageActivity.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.PreferenceKit;

import java.util.List;

public class GiveBooksDialog extends Dialog implements View.OnClickListener{

    private List<Book> bookList = null;
    private Context mContext = null;

    /**
     * Leaves mContext and bookList null, so initView skips filling the three book slots.
     */
    public GiveBooksDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GiveBooksDialog(Context context, List<Book> bookList){
        super(context, R.style.Dialog_Nor);
        this.mContext = context;
        this.bookList = bookList;
        // Back key and outside taps are both disabled, so only the two controls wired in initView
        // can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_books_dialog);
        initView();
    }

    private void initView(){
        Button closeBtn = (Button) findViewById(R.id.btn_close);
        ImageView iconOne = (ImageView) findViewById(R.id.give_book_icon1);
        TextView textOne = (TextView) findViewById(R.id.give_book_title1);
        ImageView iconTwo = (ImageView) findViewById(R.id.give_book_icon2);
        TextView textTwo = (TextView) findViewById(R.id.give_book_title2);
        ImageView iconThree = (ImageView) findViewById(R.id.give_book_icon3);
        TextView textThree = (TextView) findViewById(R.id.give_book_title3);
        RelativeLayout download = (RelativeLayout) findViewById(R.id.give_book_download);

        // Needs at least three books: a list of two or fewer leaves every slot as laid out in the
        // XML, and a longer list still shows only indexes 0 to 2.
        if(bookList != null && bookList.size() > 2){
            // Any exception while filling the slots is caught with nothing reported, so slots
            // already filled keep their content and later ones stay as laid out.
            try{
                Book bookOne = bookList.get(0);
                Book bookTwo = bookList.get(1);
                Book bookThree = bookList.get(2);
                PicassoManager.getInstance().displayBookIcon(bookOne.getCoverImagePath(), iconOne);
                textOne.setText(ARUtil.getInstance().stringFilter(bookOne.getBookName()));
                PicassoManager.getInstance().displayBookIcon(bookTwo.getCoverImagePath(), iconTwo);
                textTwo.setText(ARUtil.getInstance().stringFilter(bookTwo.getBookName()));
                PicassoManager.getInstance().displayBookIcon(bookThree.getCoverImagePath(), iconThree);
                textThree.setText(ARUtil.getInstance().stringFilter(bookThree.getBookName()));
            } catch (Exception e){

            }
        }

        closeBtn.setOnClickListener(this);
        download.setOnClickListener(this);
    }

    public void onClick(View view) {
        if(view == null) {
            return;
        }
        switch (view.getId()){
            case R.id.btn_close:
                DataStatistics.getInstance(mContext).noviceBookCloseBtn();
                // Same flag as the download branch; this branch closes through dismissDialog,
                // which only dismisses while the dialog is still showing.
                PreferenceKit.putBoolean(mContext, ".has_get_give_book", true);
                dismissDialog();
                break;
            case R.id.give_book_download:
                DataStatistics.getInstance(mContext).noviceBookBtn();
                PreferenceKit.putBoolean(mContext, ".has_get_give_book", true);
                // With any other context the list is not handed on, but the flag is still set and
                // the dialog still closes.
                if(mContext instanceof MainManageActivity){
                    ((MainManageActivity) mContext).postGiveBook(bookList);
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    private void dismissDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

}
