/*
 * Base fragment that, once its view exists, installs the view's toolbar as the host activity's
 * support action bar, with the title, home icon and up arrow all hidden. Subclasses can turn the
 * up arrow back on through hasNavigation. The host must be an AppCompatActivity, because onAttach
 * casts the context to it, and the layout must contain a view with id toolbar.
 */
package com.syviria.dreambook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.syviria.dreambook.R;

public class ToolbarFragment extends Fragment {
    protected Toolbar mToolbar;
    protected AppCompatActivity mAppCompatActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAppCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
    }

    /**
     * Runs from onViewCreated, after onAttach has stored the activity.
     */
    protected void initToolbar(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mAppCompatActivity.setSupportActionBar(mToolbar);
        setHasOptionsMenu(false);
        ActionBar supportActionBar = mAppCompatActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            //去除标题
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Only meaningful after initToolbar has installed the toolbar as the action bar.
     */
    protected void hasNavigation(Boolean bool) {
        if (bool) {
            mAppCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            mAppCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
}
