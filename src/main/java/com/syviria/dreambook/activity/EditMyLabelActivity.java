/*
 * Fetches the label groups with their child labels into mList, which the adapter shows directly,
 * and toggles a child's selected flag on each tap. On Back, once a load has succeeded, every child
 * with selected 1 across all groups is returned with RESULT_OK under the list extra. Taps change
 * the same ChildLabel objects that mList holds, so Back reads the latest choices without any copy
 * step.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.LabelAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.ChildLabel;
import com.syviria.dreambook.model.ParentLabel;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's interest labels, grouped under their parent label; a tap selects or unselects one.
 * Leaving hands the selected labels back as the "list" extra; the profile screen saves them.
 */
public class EditMyLabelActivity extends ToolbarActivity implements LabelAdapter.OnLabelItemClickListener {
	/**
	 * Shared with the adapter: the response adds groups here and notifyDataSetChanged redraws
	 * them.
	 */
	private List<ParentLabel> mList = new ArrayList<>();
	private LabelAdapter mAdapter;
	private View mLoading;
	/**
	 * Only a loaded label list is handed back, so a failed load cannot clear the user's labels.
	 */
	private boolean mLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_my_label);
		setContentView(R.layout.activity_my_label_layout);
		mLoading = findViewById(R.id.iv_loading);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new LabelAdapter(this, mList);
		mAdapter.setOnLabelItemClickListener(this);
		recyclerView.setAdapter(mAdapter);
		getLabels();
	}

	/**
	 * All labels with the user's choice marked (selected 1).
	 */
	private void getLabels() {
		// The loading view is shown for the request and hidden first thing in both the response
		// and the error callback.
		mLoading.setVisibility(View.VISIBLE);
		MxrRequest request = new MxrRequest(Request.Method.GET, URLS.HANDLE_LABELS, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mLoading.setVisibility(View.GONE);
						if (ResponseHelper.isErrorResponse(response, EditMyLabelActivity.this)) {
							return;
						}
						try {
							JSONArray parents = new JSONArray(Cryption.decryption(response.optString("Body")));
							for (int i = 0; i < parents.length(); i++) {
								JSONObject parentJson = parents.getJSONObject(i);
								ParentLabel parent = new ParentLabel();
								parent.setParentAttentionName(JSONObjectHelper.optString(parentJson, "parentAttentionName"));
								parent.setParentAttentionIcon(JSONObjectHelper.optString(parentJson, "parentAttentionIcon"));
								// The group's colour arrives as three separate channels; a missing
								// one reads as 0.
								parent.setrRgb(parentJson.optInt("rRgb"));
								parent.setgRgb(parentJson.optInt("gRgb"));
								parent.setbRgb(parentJson.optInt("bRgb"));
								List<ChildLabel> children = new ArrayList<>();
								JSONArray childArray = parentJson.optJSONArray("childLabelList");
								// A group without childLabelList gets an empty child list, so
								// onBackPressed can loop over it safely.
								for (int j = 0; childArray != null && j < childArray.length(); j++) {
									JSONObject childJson = childArray.getJSONObject(j);
									ChildLabel child = new ChildLabel();
									child.setAttentionId(childJson.optInt("attentionId"));
									child.setAttentionName(JSONObjectHelper.optString(childJson, "attentionName"));
									child.setSelected(childJson.optInt("selected"));
									children.add(child);
								}
								parent.setChildLabelList(children);
								mList.add(parent);
							}
							// Set only after the whole array has parsed; a JSONException skips it,
							// so Back then returns no result.
							mLoaded = true;
							mAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mLoading.setVisibility(View.GONE);
				Toast.makeText(EditMyLabelActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}

	@Override
	public void onLabelItemClick(View view, Object data) {
		ChildLabel label = (ChildLabel) data;
		// Flips 1 to 0 and any other value to 1; a label read with selected 0 becomes 1 on the
		// first tap.
		label.setSelected(label.getSelected() == 1 ? 0 : 1);
		// Redraws every group, since the clicked child's position is not passed here.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Without a successful load there is no result, so the caller keeps the labels it already
		// had.
		if (mLoaded) {
			ArrayList<ChildLabel> selected = new ArrayList<>();
			for (ParentLabel parent : mList) {
				for (ChildLabel child : parent.getChildLabelList()) {
					if (child.getSelected() == 1) {
						selected.add(child);
					}
				}
			}
			Intent intent = new Intent();
			// Groups are walked in server order, so the labels come back grouped as they were
			// shown.
			intent.putExtra("list", selected);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}
}
