/*
 * Activity built on BaseReactActivity that, after base setup, reads a value from
 * ReactUtils.getDownloadBooks and checks whether it is empty.
 */
package com.syviria.react;

import android.os.Bundle;

import com.syviria.dreambook.util.StringKit;

public class ClearBooksActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String eventName = ReactUtils.getDownloadBooks(this);

        if(StringKit.isEmpty(eventName)){

        }else{

        }
    }

}
