/*
 * Activity built on BaseReactActivity that, after base setup, reads the ".react_param" string
 * extra from its intent and checks whether it is empty.
 */
package com.syviria.react;

import android.os.Bundle;

import com.syviria.dreambook.util.StringKit;

public class MissionCompleteActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String eventName = getIntent().getStringExtra(".react_param");
        if(StringKit.isEmpty(eventName)){

        }else{

        }
    }
}
