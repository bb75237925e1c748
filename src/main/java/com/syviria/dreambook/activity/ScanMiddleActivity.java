/*
 * Relays a book unlock without any layout of its own. On creation it starts ScanActivity for a
 * result, passing on the book GUID with flags for an in-app unlock. When that result arrives it
 * reports success or failure to BookUnlockManager and finishes.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syviria.dreambook.manager.BookUnlockManager;

public class ScanMiddleActivity extends Activity {
    private static final int UNLOCK_BOOK = 0;
    private String mBookGUID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        jumpActivity();
    }

    private void initIntent() {
        mBookGUID = getIntent().getStringExtra("BookGUID");
    }

    private void jumpActivity() {
        Intent intent = new Intent(ScanMiddleActivity.this, ScanActivity.class);
        intent.putExtra("BookGUID", mBookGUID);
        intent.putExtra("fromwhere", "fromDeblocking");
        // The unlock flow is marked as started inside the app rather than from an external source.
        intent.putExtra("is_external_unlock", false);
        startActivityForResult(intent, UNLOCK_BOOK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK reports activation success and RESULT_CANCELED reports failure; any other
        // result code finishes this activity without telling BookUnlockManager.
        if (requestCode == UNLOCK_BOOK) {
            if (resultCode == RESULT_OK) {
               BookUnlockManager.getInstance().activateSuccess();
            } else if (resultCode == RESULT_CANCELED) {
                BookUnlockManager.getInstance().activateFailed();
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
