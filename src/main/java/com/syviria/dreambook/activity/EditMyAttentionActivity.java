/*
 * Loads every label group from the server and splits its labels into two grids by their selected
 * flag: the tags the user follows and the other tags. A tap moves a tag from one grid to the
 * other. Both grids share this activity as click listener, which tells them apart by the parent
 * view. Any tap marks the screen as changed, and only then does Back post the followed tags' ids
 * and set RESULT_OK; otherwise no result is set here.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.AttentionAdapter;
import com.syviria.dreambook.adapter.OtherTagAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.TagItem;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tags the user follows and, below, the other tags. A tap moves a tag between the two grids;
 * leaving saves the followed tags.
 */
public class EditMyAttentionActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
	private AttentionAdapter mAttentionAdapter;
	private OtherTagAdapter mOtherTagAdapter;
	private GridView mMyAttentionView;
	private GridView mOtherTagView;
	/**
	 * Set by any tap, even one that moves a tag back to where it started, so Back then saves the
	 * followed tags.
	 */
	private boolean mChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_my_attention);
		setContentView(R.layout.dialog_edit_my_attention_layout);
		mMyAttentionView = (GridView) findViewById(R.id.gv_my_attention);
		mOtherTagView = (GridView) findViewById(R.id.gv_choose_other_tag);
		// Both adapters start with empty lists; getTags fills them once the response arrives.
		mAttentionAdapter = new AttentionAdapter(this, new ArrayList<TagItem>());
		mOtherTagAdapter = new OtherTagAdapter(this, new ArrayList<TagItem>());
		mMyAttentionView.setAdapter(mAttentionAdapter);
		mOtherTagView.setAdapter(mOtherTagAdapter);
		mMyAttentionView.setOnItemClickListener(this);
		mOtherTagView.setOnItemClickListener(this);
		getTags();
	}

	/**
	 * The labels of every group as tags; the group decides the tag colour (1 to 5).
	 */
	private void getTags() {
		// The GET response body is decrypted into an array of label groups, each holding its tags
		// in childLabelList.
		MxrRequest request = new MxrRequest(Request.Method.GET, URLS.HANDLE_LABELS, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response, EditMyAttentionActivity.this)) {
							return;
						}
						try {
							JSONArray parents = new JSONArray(Cryption.decryption(response.optString("Body")));
							List<TagItem> mine = new ArrayList<>();
							List<TagItem> others = new ArrayList<>();
							for (int i = 0; i < parents.length(); i++) {
								JSONArray children = parents.getJSONObject(i).optJSONArray("childLabelList");
								// A group without childLabelList adds no tags.
								for (int j = 0; children != null && j < children.length(); j++) {
									JSONObject child = children.getJSONObject(j);
									TagItem tag = new TagItem();
									tag.setId(child.optInt("attentionId"));
									tag.setName(JSONObjectHelper.optString(child, "attentionName"));
									// The colour number cycles 1 to 5 by group index: the group at
									// index 6 gets 6 % 5 + 1 = 2, the same as index 1.
									tag.setColorNum(i % 5 + 1);
									// Only selected 1 marks a followed tag; any other value,
									// including a missing field read as 0, puts the tag among the
									// others.
									tag.setSelected(child.optInt("selected"));
									(tag.getSelected() == 1 ? mine : others).add(tag);
								}
							}
							mAttentionAdapter.setListDate(mine);
							mOtherTagAdapter.setListDate(new ArrayList<>(others));
							// The two hints are set from the loaded lists only; later taps do not
							// change them.
							findViewById(R.id.tv_no_attention).setVisibility(mine.isEmpty() ? View.VISIBLE : View.GONE);
							findViewById(R.id.tv_choose_other_tag).setVisibility(others.isEmpty() ? View.GONE : View.VISIBLE);
							mAttentionAdapter.notifyDataSetChanged();
							mOtherTagAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(EditMyAttentionActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
		VolleyManager.getInstance().addRequest(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mChanged = true;
		if (parent == mMyAttentionView) {
			// The tag is read before the adapter removes the row at this position, then appended
			// to the other grid.
			TagItem tag = mAttentionAdapter.getItem(position);
			mAttentionAdapter.setRemove(position);
			mAttentionAdapter.remove();
			mOtherTagAdapter.addItem(tag);
		} else {
			TagItem tag = mOtherTagAdapter.getItem(position);
			mOtherTagAdapter.setRemove(position);
			mOtherTagAdapter.remove();
			mAttentionAdapter.addItem(tag);
		}
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		if (mChanged) {
			saveAttention();
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	private void saveAttention() {
		// Sends the ids of the tags in the followed grid at the moment Back is pressed, under
		// attentionList.
		List<TagItem> tags = mAttentionAdapter.getChannnelLst();
		final Integer[] ids = new Integer[tags.size()];
		for (int i = 0; i < tags.size(); i++) {
			ids[i] = tags.get(i).getId();
		}
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.HANDLE_LABELS, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Only the response's error check runs; nothing on screen waits for the
						// save.
						ResponseHelper.isErrorResponse(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Uses the application context because the activity has already finished by the
				// time this request fails.
				Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("attentionList", ids);
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}
}
