/*
 * Lets the user enter a short comment in a toolbar-framed dialog and passes the trimmed text to a
 * registered listener. A counter below the field shows the current length against a 30-character
 * limit, and the complete button is disabled over that limit. Clicking complete delivers the text,
 * if a listener is set, and then closes the dialog.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syviria.dreambook.R;

public class CommentDialog extends ToolbarDialogFragment implements View.OnClickListener, TextWatcher {

    private Context mContext;
    private EditText mEditText;
    private TextView mLimitText;
    private CommentCompleteListener mCommentCompleteListener;
    private Button mCompleteButton;
    /**
     * Highest input length, counted before trimming, at which the complete button stays enabled.
     */
    private final int MAX_LEN = 30;

    public static CommentDialog newInstance() {
        return new CommentDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Model_Dialog_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The comment layout is inflated and added into the base class's frame with addSubView.
        // The base root view, not this layout, is what gets returned.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment,container,false);
        addSubView(v);
        initToolBar(v);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setTitle(getResources().getString(R.string.add_comment));

        mEditText = (EditText) view.findViewById(R.id.comment_edit);
        mLimitText = (TextView) view.findViewById(R.id.comment_limit);
        mCompleteButton = (Button) view.findViewById(R.id.comment_complete);
        mCompleteButton.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
    }

    public interface CommentCompleteListener {
        void complete(String value);
    }

    /**
     * Register before the user presses complete; with no listener the dialog just closes and the
     * text is dropped.
     */
    public void setCommentCompleteListener(CommentCompleteListener listener) {
        mCommentCompleteListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each edit. For example, 31 characters disables the button and shows "31/30",
        // while 30 enables it and shows "30/30".
        int size = editable.length();
        if (size > MAX_LEN) {
            mCompleteButton.setEnabled(false);
        } else {
            mCompleteButton.setEnabled(true);
        }
        mLimitText.setText(String.format("%d/" + MAX_LEN, size));
    }

    @Override
    public void onClick(View view) {

        // Only the complete button has this listener. Its case has no break, which doesn't matter
        // here because the dialog is dismissed after the switch either way.
        switch (view.getId()) {
            case R.id.comment_complete:
                if (mCommentCompleteListener != null) {
                    // Leading and trailing spaces are removed before delivery, so the text passed
                    // on may be shorter than the count shown.
                    String content = mEditText.getText().toString().trim();
                    mCommentCompleteListener.complete(content);
                }
        }
        dismiss();
    }
}
