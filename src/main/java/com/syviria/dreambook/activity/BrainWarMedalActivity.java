/*
 * Lists the user's quiz medals in a three-column grid, with a heading chosen from the medal count
 * the caller passes under ".metal_count". The count only picks the heading. The grid comes from
 * one server request started in initView, whose decrypted body supplies the "medalVos" list for
 * BrainHomeMetalAdapter. showDialog opens a BrainMetalDialog for one medal.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.BrainHomeMetalAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BrainMetal;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.BrainMetalDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrainWarMedalActivity extends ToolbarActivity {

    private TextView topText;
    private RecyclerView recyclerView;
    private BrainHomeMetalAdapter adapter;
    private List<BrainMetal> metalList = new ArrayList<>();
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_war_medal);
        // A missing extra gives 0, which selects the no-medal heading.
        count = getIntent().getIntExtra(".metal_count",0);
        initView();
    }

    private void initView(){
        topText = (TextView) findViewById(R.id.medal_top_text);
        // Three heading ranges: 0 or less shows the none text, 1 to 8 formats the count into the
        // text (5 gives the text with 5), and 9 or more shows the all-medals text.
        if (count <= 0){
            topText.setText(R.string.exam_metal_get_none_text);
        }else if (count > 0 && count < 9){
            topText.setText(getString(R.string.exam_metal_get_text,count));
        }else {
            topText.setText(R.string.exam_metal_get_all_text);
        }
        recyclerView = (RecyclerView) findViewById(R.id.brain_war_medal_recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrainHomeMetalAdapter(this);
        recyclerView.setAdapter(adapter);

        getDataFromServer();
    }

    public void showDialog(BrainMetal bean){
        new BrainMetalDialog(this,bean).show();
    }

    public void finishMy(){
        finish();
    }


    public void getDataFromServer(){
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.BRAIN_METAL_LIST, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response,BrainWarMedalActivity.this)){
                    return;
                }
                String body = Cryption.decryption(response.optString("Body"));
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The parsed list replaces metalList, but the adapter is updated only when
                    // that list is non-empty. An empty or null result leaves the grid as it was.
                    metalList = BrainMetal.parseList(jsonObject,"medalVos");
                    if (metalList != null && metalList.size() > 0){
                        adapter.setMetalList(metalList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                // Network failures show a toast. Error responses caught by ResponseHelper return
                // early above without changing the grid.
                Toast.makeText(BrainWarMedalActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }



    @Override
    public void finish() {
        super.finish();
    }
}
