/*
 * Reads a category id (default 0) and name from the intent and, only when the id is nonzero,
 * builds the category JSON through ReactUtils.getCatInfo.
 */
package com.syviria.react;

import android.os.Bundle;

public class QaListActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int qa_cat_id = getIntent().getIntExtra(".qa_cat_id", 0);
        String qa_cat_name = getIntent().getStringExtra(".qa_cat_name");
        if (qa_cat_id != 0) {
            ReactUtils.getCatInfo(qa_cat_id, qa_cat_name);
        }
    }
}
