package com.syviria.dreambook.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syviria.dreambook.R;

/**
 * Base of the activities with a toolbar that do not close with a swipe. Each subclass layout needs
 * an R.id.toolbar view.
 */
public abstract class ToolbarNotSlidingActivity extends AppCompatActivity {
	protected Toolbar mToolbar;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initToolBar();
	}

	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitleTextAppearance(this, R.style.toolbar_titleText_en);
		mToolbar.setTitle(getTitle());
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
