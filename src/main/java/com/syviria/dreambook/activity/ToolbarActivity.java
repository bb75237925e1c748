/*
 * Base for screens with a toolbar: after each layout is inflated it sets up the toolbar as the
 * action bar, with a title from the activity and a back arrow that acts like the back key.
 */
package com.syviria.dreambook.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.syviria.dreambook.R;

/**
 * 该类是所有“有toolbar”的Activity父类，使用该类要包含其中的“工具栏-toolbar”
 */
public class ToolbarActivity extends SlidingActivity{
	protected Toolbar mToolbar;
	
	/**
	 * Only the layout-id overload sets up the toolbar, and the layout must contain R.id.toolbar,
	 * since initToolBar uses it without a null check.
	 */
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
	
	public interface MyObserver{
		public void notifyPhone(String number);
		public void notifyState();
	}
}
