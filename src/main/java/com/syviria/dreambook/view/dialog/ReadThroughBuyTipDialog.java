/*
 * Prompts about buying a book for read-through, showing the book name given to the constructor.
 * onCreate calls init, which inflates the layout, puts the name into the ui_edit text and sends
 * taps on confirm and close to one shared click handler. That handler drops rapid repeat taps and
 * forwards the rest to the ClickListenerInterface stored by setClicklistener. No handler here
 * dismisses the dialog, so the listener decides what each button does.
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

import com.syviria.common.utils.MoreClickPreventUtil;
import com.syviria.dreambook.R;

public class ReadThroughBuyTipDialog extends Dialog {
    private   Context context;
    private ClickListenerInterface clickListenerInterface;
    private String bookName;

    private TextView tvEdit;
    private TextView tvConfirm;
    private ImageView tvClose;

    /**
     * Each accepted tap calls exactly one of these: doConfirm for the confirm text, doClose for
     * the close image.
     */
    public interface ClickListenerInterface {
        void doConfirm();
        void doClose();
    }

    public ReadThroughBuyTipDialog(Context context,String bookName) {
        super(context, R.style.Model_Dialog_Transparent);
        this.context = context;
        this.bookName=bookName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.read_through_buy_tip_dialog_layout, null);
        setContentView(view);

        tvEdit = (TextView)view.findViewById(R.id.ui_edit);
        tvConfirm = (TextView)view.findViewById(R.id.ui_confirm);
        tvClose=(ImageView)view.findViewById(R.id.ui_close);
        tvEdit.setText(bookName);
        //绑定监听
        tvConfirm.setOnClickListener(new clickListener());
        tvClose.setOnClickListener(new clickListener());


        //获取Dialog的窗体
        Window dialogWindow = getWindow();
        //设置Dialog居中显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = context.getResources().getDisplayMetrics();

        // Both sides wrap content, so the layout sets the dialog's size and the gravity above
        // centres it on screen.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);


    }
    /**
     * Set this before the dialog is shown, since the click handler calls the stored listener
     * directly.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps that MoreClickPreventUtil reports as a double click are ignored, so a quick
            // second tap does not reach the listener.
            if (MoreClickPreventUtil.isDoubleClick()) return;
            int id = v.getId();
            if (id == R.id.ui_confirm) {
                clickListenerInterface.doConfirm();
            } else if (id == R.id.ui_close) {
                clickListenerInterface.doClose();
            }
        }
    };

}
