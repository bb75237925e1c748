/*
 * Shows a fixed message built from the two values given to the constructor, which are stored in
 * final fields and read only once, when onCreate fills the two text views.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogActivitesucceedLayoutBinding;

/**
 * Says that the book was activated and how many coins that earned; the button closes it.
 */
public class ActiviteSucceedDialog extends Dialog {

    private final String mBookName;
    private final int mConcessionMedal;

    public ActiviteSucceedDialog(Context context, String bookName, int concessionMedal) {
        super(context, R.style.Model_Dialog_Transparent);
        mBookName = bookName;
        mConcessionMedal = concessionMedal;
        // Taps outside the dialog do not close it, but the back key still does, because the dialog
        // stays cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogActivitesucceedLayoutBinding binding = DialogActivitesucceedLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The book name follows the success text inside Chinese title marks, for example "《Name》".
        binding.textView1.setText(getContext().getString(R.string.activate_success) + "《" + mBookName + "》");
        // acquire_coins is a format string that takes the coin count as its argument; passing 20
        // puts 20 into its placeholder.
        binding.textView2.setText(getContext().getString(R.string.acquire_coins, mConcessionMedal));
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
