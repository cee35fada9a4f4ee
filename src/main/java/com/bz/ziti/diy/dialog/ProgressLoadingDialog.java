/*
 * A spinner and a message are stacked in a centred vertical LinearLayout built in code on the VIP
 * dialog background. The constructor does not show the dialog, so the caller calls show().
 */
package com.bz.ziti.diy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fontchangenew.pageswall.R;

/**
 * Loading dialog: a spinner above a message.
 */
public class ProgressLoadingDialog extends Dialog {

    public ProgressLoadingDialog(Context context, String msg, boolean cancelable) {
        super(context, R.style.CustomDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // These are raw pixels, so the padding looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundResource(R.drawable.vip_dialog_bg);
        layout.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        layout.addView(tvMsg);
        setContentView(layout);
        // The same flag controls both back and touches outside the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
