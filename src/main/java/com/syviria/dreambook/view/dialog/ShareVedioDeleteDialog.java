/*
 * Shows a centred confirmation dialog with confirm, cancel and close controls, and passes each tap
 * to a caller-supplied callback instead of acting on it. The layout is inflated and wired in
 * onCreate, so the views exist only once the dialog has been created, which happens when it is
 * first shown. The click handler reads the callback field at the moment of the tap, so the
 * callback can be set or replaced at any time before then. No branch dismisses the dialog itself;
 * closing is left to the callback.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;

public class ShareVedioDeleteDialog extends Dialog {
    //删除
    private TextView sdConfirm;
    //暂时不删除
    private TextView sdCancel;
    //关闭
    private ImageView sdClose;
    private Context context;
    /**
     * The single receiver for all three controls; it is read on every tap, so swapping it affects
     * the next tap.
     */
    private ClickListenerInterface clickListenerInterface;

    public ShareVedioDeleteDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate. Inflating with a null parent means the layout root's own size parameters
     * are not applied; the window is sized to wrap its content instead.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_delete_dialog_layout, null);
        setContentView(view);

        sdConfirm = (TextView) view.findViewById(R.id.sd_confirm);
        sdCancel = (TextView) view.findViewById(R.id.sd_cancel);
        sdClose = (ImageView) view.findViewById(R.id.sd_close);

        sdConfirm.setOnClickListener(new clickListener());
        sdCancel.setOnClickListener(new clickListener());
        sdClose.setOnClickListener(new clickListener());

        // The window attributes are read, edited and handed back through setAttributes so that the
        // centred, wrap-content size takes effect on the window.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Dispatches by view id, and one class serves all three controls; a new control needs its own
     * branch, or taps on it reach no callback.
     */
    private class clickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.sd_confirm) {
                clickListenerInterface.doConfirm();
            } else if (id == R.id.sd_cancel) {
                clickListenerInterface.doCancel();
            } else if (id == R.id.sd_close) {
                clickListenerInterface.doClose();
            }
        }
    }

    /**
     * Exactly one of these methods is called per tap, chosen by which control was tapped.
     */
    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();

        public void doClose();
    }
}
