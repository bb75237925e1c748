/*
 * onCreate builds the reasons from string resources. The position the user picks is stored in
 * mSelected and also given to the adapter for highlighting. commit sends the text of the chosen
 * reason as the feedback content, together with device and user data. The dialog closes only on
 * success; a failure shows a toast and leaves the dialog open, so the user can commit again.
 */
package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.InformAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.databinding.DialogInformLayoutBinding;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports a book: the user picks a reason from the list and commits it; the report goes to the
 * feedback service with the book's GUID.
 */
public class EditInformDialog extends MxrDialogFragment {

    /**
     * Comes from the "guid" argument that newInstance sets, so instances should be created through
     * newInstance.
     */
    private String mBookGuid;
    /**
     * The order is fixed, and list positions index straight into this list.
     */
    private List<String> mReasons;
    /**
     * A value of -1 means nothing is picked yet.
     */
    private int mSelected = -1;

    public static EditInformDialog newInstance(String bookGuid) {
        EditInformDialog dialog = new EditInformDialog();
        Bundle bundle = new Bundle();
        bundle.putString("guid", bookGuid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBookGuid = getArguments().getString("guid");
        mReasons = new ArrayList<>();
        mReasons.add(getString(R.string.sexy_error));
        mReasons.add(getString(R.string.attack_error));
        mReasons.add(getString(R.string.opinion_error));
        // The reason that gets sent is the displayed text, so it follows the device's language.
        mReasons.add(getString(R.string.others_error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogInformLayoutBinding binding = DialogInformLayoutBinding.inflate(inflater, container, false);
        final InformAdapter adapter = new InformAdapter(getActivity(), mReasons);
        binding.lvInform.setAdapter(adapter);
        binding.lvInform.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
                // The adapter is told which row to highlight, and notifyDataSetChanged redraws the
                // rows.
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        binding.btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on commit with nothing selected does nothing and gives no message.
                if (mSelected >= 0) {
                    commit(mReasons.get(mSelected));
                }
            }
        });
        return binding.getRoot();
    }

    private void commit(final String reason) {
        final int userId = MXRDBManager.getInstance(getActivity()).getLoginUserID();
        // The device id is looked up with the logged-in user id as a string.
        final String deviceId = DBUserManager.getInstance().getDeviceId(getActivity(), String.valueOf(userId));
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.FEEDBACK, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The fragment may be detached when the reply arrives. getActivity() is then null,
                // so no toast is shown.
                if (getActivity() == null) {
                    return;
                }
                // Success needs both a response that is not an error and a decrypted Body equal to
                // "1". Anything else, such as "0", counts as a failure.
                if (!ResponseHelper.isErrorResponse(response)
                        && "1".equals(Cryption.decryption(response.optString("Body")))) {
                    // These texts come from the com.syviria.wondar R class, not from this app's R.
                    Toast.makeText(getActivity(), com.syviria.wondar.R.string.inform_success, Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(getActivity(), com.syviria.wondar.R.string.inform_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), com.syviria.wondar.R.string.inform_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("phoneType", "android");
                params.put("appVersion", MXRConstant.CURRENT_VERSION);
                // The device model, followed by the Android release in parentheses.
                params.put("phoneSystemInfo", Build.MODEL + "(" + Build.VERSION.RELEASE + ")");
                params.put("feedBackContent", reason);
                params.put("contactWay", "");
                params.put("userId", String.valueOf(userId));
                params.put("deviceId", deviceId);
                params.put("bookGuid", mBookGuid);
                params.put("pageIndex", 0);
                // The parameters are encrypted by MxrRequest.encryptionBody.
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }
}
