/*
 * Hosts the picker. It reads the pick limit and the mode from the launching Intent. It builds a
 * vertical layout in code: a fragment container and, in multiple mode only, a send button below
 * it. The Intent's extras are handed unchanged to MultiImageSelectorFragment as its arguments, and
 * the button reads that fragment's result list. updateDoneText refreshes the button, and
 * completeToSend returns RESULT_OK with a copy of the paths under EXTRA_RESULT.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Picks pictures (or videos) from the device: a grid of them with an optional camera cell, and a
 * send button with the selection count. The chosen paths are returned as the "select_result"
 * string list extra. The screen is built in code around MultiImageSelectorFragment.
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_SHOW_DETAIL = "show_detail";
    public static final String EXTRA_SHOW_SHARE = "show_share";
    public static final String EXTRA_ALLOW_RECORDING = "allow_recording";
    public static final String EXTRA_ONLY_VIDEO = "only_video";
    public static final String EXTRA_SHOW_VIDEO = "show_video";
    public static final String EXTRA_SELECTED_BY_NUM = "selected_by_num";
    /**
     * Values of the select_count_mode extra; any value other than MODE_MULTI gets no send button.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final String FRAGMENT_TAG = "multi_image_selector";
    private int mDefaultCount;
    private int mMode;
    private Button mSubmitButton;
    private MultiImageSelectorFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without extras, the defaults match the builder's: 9 picks and multiple mode.
        mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // After a recreation the fragment manager already holds the old fragment, and reusing its
        // container id lets it attach to the new container.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        container.setId(restored != null ? restored.getId() : View.generateViewId());
        // A height of 0 with weight 1 lets the grid take all the space the button leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mSubmitButton = new Button(this);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = mFragment.getResultList();
                // updateDoneText disables the button on an empty list, and this check still guards
                // the empty case with a toast.
                if (result.isEmpty()) {
                    Toast.makeText(MultiImageSelectorActivity.this, R.string.mis_select_picture, Toast.LENGTH_SHORT).show();
                } else {
                    completeToSend(result);
                }
            }
        });
        // A single pick returns at once, so only multiple picks need the send button.
        if (mMode == MODE_MULTI) {
            root.addView(mSubmitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);

        mFragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mFragment == null) {
            mFragment = new MultiImageSelectorFragment();
            // Falls back to an empty Bundle, so the fragment has arguments even when it is started
            // without extras.
            mFragment.setArguments(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        }
        // commitNow runs the transaction before returning, so the fragment is already added when
        // updateDoneText reads its list just below.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), mFragment, FRAGMENT_TAG).commitNow();
        updateDoneText(mFragment.getResultList());
    }

    /**
     * The most pictures that may be chosen.
     */
    public int getDefaultCount() {
        return mDefaultCount;
    }

    public int getMode() {
        return mMode;
    }

    public MultiImageSelectorFragment getMultiImageSelectorFragment() {
        return mFragment;
    }

    /**
     * Shows the selection count on the send button.
     */
    public void updateDoneText(ArrayList<String> resultList) {
        // The count is formatted into mis_send_count. The button is created even in single mode,
        // so this call works there too, though the button is never shown.
        mSubmitButton.setText(getString(R.string.mis_send_count, resultList.size()));
        mSubmitButton.setEnabled(!resultList.isEmpty());
    }

    /**
     * Returns the chosen paths to the caller and closes.
     */
    public void completeToSend(ArrayList<String> resultList) {
        Intent data = new Intent();
        // A copy is sent, so later changes to the fragment's list do not alter the result.
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(resultList));
        // The result is set before finish, so the caller receives the paths in onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }
}
