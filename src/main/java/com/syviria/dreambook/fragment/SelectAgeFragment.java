/*
 * Lets the user pick an age from a list (1 to 18 plus an "18+" entry) and sends it to the server
 * on the enter button. The chosen label is kept in ageText, which the adapter, the request body
 * and handleMessage all read from. The server result is posted to MxrSafeHandler. handleMessage
 * then stores the age locally, reports it to the host through onParentListener, and opens
 * MainManageActivity whether the save succeeded or failed. The host activity must implement
 * onParentListener.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.adapter.SelectAgeAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.GetTemporaryId;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MxrSafeHandler;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.mcl.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <选择年龄Fragment>
 */
public class SelectAgeFragment extends Fragment implements View.OnClickListener, MxrSafeHandler.HandlerUser,
		GetTemporaryId.TemporaryListener {

	/**
	 * Message codes sent to mxrSafeHandler. Both codes lead to the same navigation, and only
	 * SAVE_FAIL also sets the upload_age flag.
	 */
	private static final int SAVE_SUCCESS = 100;
	private static final int SAVE_FAIL = 101;
	private MaterialProgressBar progressBar;
	private onParentListener listener;
	private TextView enterMain, ageText, selectTexts, selectContext, selectTextChoose;
	private List<String> listAge = new ArrayList<>();
	private String[] ages = null;
	private RelativeLayout selectAge;
	private SelectAgeAdapter mGradeAdapter;
	private ListView mGradeListView;
	private PopupWindow mPopupWindow;
	private MxrSafeHandler mxrSafeHandler;
	/**
	 * Login user ID from the database. 0 makes getData ask GetTemporaryId for an ID.
	 */
	private int mUserID;

	@Override
	public void onAttach(Context context) {
		// Fragment.onAttach(Context) calls the deprecated onAttach(Activity) when the host is an
		// activity, and that is where listener gets set.
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_select_age_layout, container, false);
		initView(view);
		return view;
	}

	private void getData() {
		// Requests a temporary ID only when no login user exists. Both callbacks leave the fields
		// unchanged.
		if (mUserID == 0) {
			GetTemporaryId.getUserID(getActivity(), this);
		}
	}

	private void initView(View view) {
		selectAge = (RelativeLayout) view.findViewById(R.id.relative_layout_age);
		selectAge.setOnClickListener(this);
		mGradeListView = (ListView) view.findViewById(R.id.lv_grade);
		ageText = (TextView) view.findViewById(R.id.age_text);
		enterMain = (TextView) view.findViewById(R.id.enter_main);
		progressBar = (MaterialProgressBar) view.findViewById(R.id.exam_progressBar);
		enterMain.setOnClickListener(this);
		enterMain.setTextColor(getResources().getColor(R.color.select_age_text));
		selectTexts = (TextView) view.findViewById(R.id.select_texts);
		selectContext = (TextView) view.findViewById(R.id.select_context);
		selectTextChoose = (TextView) view.findViewById(R.id.select_text);
		selectTexts.setVisibility(View.GONE);
		selectContext.setVisibility(View.GONE);

		int chooseTextSize = getResources().getDimensionPixelSize(R.dimen.login_register_25);
		selectTextChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, chooseTextSize);
		int ageTextSize = getResources().getDimensionPixelSize(R.dimen.login_register_13);
		ageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ageTextSize);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mUserID = MXRDBManager.getInstance(getActivity()).getLoginUserID();
		mxrSafeHandler = new MxrSafeHandler(this);
		// The 18 numeric labels. Each gets the year suffix in initData.
		ages = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18" };
		initData();
		getData();
	}

	/**
	 * <添加数据>
	 */
	private void initData() {
		listAge.clear();
		for (int i = 0; i < ages.length; i++) {
			listAge.add(ages[i] + getString(R.string.select_age_year));
		}
		// Adds a 19th entry, "18" plus suffix plus "+". getBody and handleMessage turn it into 19
		// after the suffix is removed.
		listAge.add("18" + getString(R.string.select_age_year) + "+");
		// The adapter receives this fragment as its click listener and the current ageText as the
		// selected label. Item clicks therefore come back to onClick as tv_grade_item.
		mGradeAdapter = new SelectAgeAdapter(getActivity(), listAge, ageText.getText().toString(), this);
		mGradeListView.setAdapter(mGradeAdapter);
	}

	@Override
	public void onAttach( Activity activity ) {
		// The host must implement onParentListener, or this cast throws ClassCastException.
		listener = (onParentListener) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The item's tag holds its full label, for example "5" plus the year suffix. Showing
			// that label and passing it back to the adapter moves the highlight to the row.
			case R.id.tv_grade_item:
				TextView textView = (TextView) view.findViewById(R.id.tv_grade_item);
				String tag = (String) textView.getTag();
				ageText.setText(tag);
				listener.setCanNotScroll();
				mGradeAdapter.notifyDataSetChanged(ageText.getText().toString());
				break;
			case R.id.enter_main:
				// Saving goes ahead only once ageText no longer shows the please_choose_age
				// prompt.
				if (!ageText.getText().toString().equals(getString(R.string.please_choose_age))) {
					progressBar.setVisibility(View.VISIBLE);
					saveAge();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.please_choose_age), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * <跳转本地mainactivity>
	 */
	private void goMainActivity() {
		// The current activity's intent is reused and retargeted so its extras reach
		// MainManageActivity. This activity then finishes with no transition animation.
		Intent intent = getActivity().getIntent();
		if (intent == null) {
			intent = new Intent(getActivity(), MainManageActivity.class);
		} else {
			intent.setClass(getActivity(), MainManageActivity.class);
		}
		startActivity(intent);
		getActivity().overridePendingTransition(0, 0);
		getActivity().finish();
	}

	private void saveAge() {
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SAVE_AGE, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse( JSONObject response ) {
				if (ResponseHelper.isErrorResponse(response)) {
					mxrSafeHandler.sendEmptyMessage(SAVE_FAIL);
					return;
				}
				String stringHeader = response.optString("Header");
				try {
					JSONObject header = new JSONObject(stringHeader);
					// Success is sent only for ErrCode 0. A non-zero code or an unparseable header
					// sends no message, so the progress bar stays visible and the screen does not
					// move on.
					int serverErrorCode = Integer.parseInt(header.getString("ErrCode"));
					if (serverErrorCode == 0) {
						mxrSafeHandler.sendEmptyMessage(SAVE_SUCCESS);
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse( VolleyError volleyError ) {
				mxrSafeHandler.sendEmptyMessage(SAVE_FAIL);
				MXRDebug.print("error");
			}
		}) {
			@Override
			public byte[] getBody() {
				Map<String, Object> params = new HashMap<>();
				// Removing the year suffix leaves the bare number, for example "5". The "18+"
				// entry becomes "18+" and is then sent as "19".
				String age = ageText.getText().toString().replace(getString(R.string.select_age_year), "");
				if (age.equals("18+")) {
					age = "19";
				}
				params.put("age", age);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	@Override
	public void handleMessage( Message msg ) {
		// The stripped label, which may still be "18+", goes to preferences and the database
		// before the "19" conversion below. Only setSliding gets the number.
		String ageTextNumber = ageText.getText().toString().replace(getString(R.string.select_age_year), "");
		PreferenceKit.putString(getActivity(), "user_age", ageTextNumber);
		MXRDBManager.getInstance(getActivity()).updateUserAge(ageTextNumber);
		progressBar.setVisibility(View.GONE);
		if (ageTextNumber.contains("+")) {
			ageTextNumber = "19";
		}
		listener.setSliding(Integer.parseInt(ageTextNumber));

		// A failed save leaves a flag so the age can be uploaded later. The local copies above are
		// written in both cases.
		if (msg.what == SAVE_FAIL) {
			PreferenceKit.putBoolean(getActivity(), "upload_age", true);
		}

		goMainActivity();
	}

	@Override
	public void onDetailSuccess( int userId ) {

	}

	@Override
	public void onDetailFailed() {
		Log.i("TemporaryListener", "onDetailFailed=");

	}

	public interface onParentListener {
		void setCanNotScroll();

		void setSliding(int sliding);
	}
}
