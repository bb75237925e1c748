/*
 * Builds the about screen from one layout and sends each row's tap through a single click handler
 * that switches on the view id. The hotline and group rows act on the text their text views
 * already show, so onCreate must bind those fields before any click arrives.
 */
package com.syviria.dreambook.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;

/**
 * About the app (from the settings): the version, the service hotline (tap to dial), the user
 * group number (tap to copy) and the user protocol.
 */
public class AboutActivity extends ToolbarActivity implements View.OnClickListener {
	private TextView mTel;
	private TextView mQqGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app name is formatted into the title string resource.
		setTitle(getString(R.string.about_dream_book, getString(R.string.app_name)));
		setContentView(R.layout.activity_about_dreambook_layout);
		TextView version = (TextView) findViewById(R.id.tv_version);
		version.setText(MXRConstant.CURRENT_VERSION);
		mTel = (TextView) findViewById(R.id.tv_tel);
		mQqGroup = (TextView) findViewById(R.id.tv_qq_group);
		findViewById(R.id.fl_service_hotline).setOnClickListener(this);
		findViewById(R.id.fl_qq_group).setOnClickListener(this);
		findViewById(R.id.fl_user_protocol).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_service_hotline:
				// ACTION_DIAL only fills in the dialer with the shown number. Placing the call is
				// left to the user, so no call permission is needed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel.getText())));
				break;
			case R.id.fl_qq_group:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// The text is copied exactly as displayed, with no clip label.
				clipboard.setPrimaryClip(ClipData.newPlainText(null, mQqGroup.getText()));
				Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show();
				break;
			case R.id.fl_user_protocol:
				// The agreement page opens in a dialog over this screen, so the activity stays in
				// place underneath it.
				new WebsiteViewDialog(this, URLS.AGREEMENT_WEBSITE, getString(R.string.user_protocol)).show();
				break;
			default:
				break;
		}
	}
}
