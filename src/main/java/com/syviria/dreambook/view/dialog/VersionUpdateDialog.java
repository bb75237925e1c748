/*
 * Shows a prompt to install a newer version and, on confirmation, hands the download to a
 * background service. The version info given at construction drives three things: whether back can
 * cancel the dialog, whether the close button appears, and which address the service receives. One
 * click handler serves both buttons: any click dismisses, and only the update button starts the
 * service first.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogVersionUpdateLayoutBinding;
import com.syviria.dreambook.model.NewVersionInfo;
import com.syviria.dreambook.service.UpdateService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MethodUtil;

/**
 * Offers a new app version with its description. "Update now" starts UpdateService with the
 * download address (restarting it, and dropping a half-downloaded APK, if it already runs). A
 * forced update cannot be closed.
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final NewVersionInfo mVersionInfo;

    public VersionUpdateDialog(Context context, NewVersionInfo versionInfo) {
        super(context, R.style.Model_Dialog_Transparent);
        mContext = context;
        mVersionInfo = versionInfo;
        // A forced update disables back-key cancelling, and the close button is hidden too, so the
        // update button is the only way out.
        setCancelable(!versionInfo.isForce());
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogVersionUpdateLayoutBinding binding = DialogVersionUpdateLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // the server writes the description's line breaks as "#r#n"
        String desc = mVersionInfo.getNewVersionDesc();
        binding.updateDesc.setText(desc == null ? null : desc.replace("#r#n", "\n"));
        binding.btnClose.setVisibility(mVersionInfo.isForce() ? View.GONE : View.VISIBLE);
        binding.btnClose.setOnClickListener(this);
        binding.updateNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_now) {
            // The service is looked up by its class name as a string, so renaming or moving
            // UpdateService breaks this check without a compile error.
            if (MethodUtil.isServiceRunning(mContext, "com.syviria.dreambook.service.UpdateService")) {
                mContext.stopService(new Intent(mContext, UpdateService.class));
                FileOperator.delFile(ARUtil.APK_NAME);
            }
            Intent intent = new Intent(mContext, UpdateService.class);
            intent.putExtra("url", mVersionInfo.getAppDownloadPath());
            intent.putExtra("startActivity", 0);
            mContext.startService(intent);
        }
        // Reached for the close button as well as after starting the service, so the dialog closes
        // either way.
        dismiss();
    }
}
