/*
 * Has no layout of its own: it forwards the BookInfo extra to UniformDeblockingActivity for an
 * internal unlock, reports the result to BookUnlockManager, then finishes.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.model.BookInfo;

public class UniformDeblockingMiddleActivity extends Activity {

    private BookInfo mBookInfo;

    private static final int UNLOCK_BOOK = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        jumpActivity();
    }

    private void initIntent() {
        mBookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");
    }

    private void jumpActivity() {
        Intent intent = new Intent(this, UniformDeblockingActivity.class);
        intent.putExtra("bookInfo", mBookInfo);
        // false makes the unlock screen only record activation and return RESULT_OK, without
        // checking network or queuing downloads.
        intent.putExtra("is_external_unlock", false);
        startActivityForResult(intent, UNLOCK_BOOK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNLOCK_BOOK) {
            // RESULT_OK and RESULT_CANCELED are the only codes passed to BookUnlockManager; the
            // activity finishes for any result with this request code.
            if (resultCode == RESULT_OK) {
                BookUnlockManager.getInstance().activateSuccess();
            } else if (resultCode == RESULT_CANCELED) {
                BookUnlockManager.getInstance().activateFailed();
            }
            finish();
        }
    }
}
