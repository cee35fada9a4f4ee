/*
 * Fills the dialog_common_tips layout and shows a non-cancelable dialog in one static call. Each
 * button dismisses the dialog before calling its listener method. A colour argument of 0 means no
 * change.
 */
package com.bz.ziti.diy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fontchangenew.pageswall.R;

/**
 * Tip dialog with an optional title, a message and two buttons; a button closes it, then tells the listener.
 */
public class CommonTipsDialog extends Dialog {

    public interface TipListener {
        void doLeftEvent(CommonTipsDialog dialog);

        void doRightEvent(CommonTipsDialog dialog);
    }

    private CommonTipsDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_common_tips);
        // Back and outside touches do nothing, so the dialog closes only through its two buttons.
        setCancelable(false);
    }

    /**
     * A null title is hidden, a null left text reads 取消; a colour of 0 keeps the layout's colour.
     */
    public static CommonTipsDialog showDialog(Context context, String title, String content, String leftText,
                                              int leftColor, int contentColor, String rightText, int rightColor,
                                              TipListener listener) {
        CommonTipsDialog dialog = new CommonTipsDialog(context);
        TextView tvTitle = dialog.findViewById(R.id.tvTipsTitle);
        // TextUtils.isEmpty hides the title for an empty string as well as for null.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        TextView tvContent = dialog.findViewById(R.id.tvTipsContent);
        tvContent.setText(content);
        TextView tvLeft = dialog.findViewById(R.id.tvTipsLeft);
        tvLeft.setText(leftText == null ? "取消" : leftText);
        TextView tvRight = dialog.findViewById(R.id.tvTipsRight);
        tvRight.setText(rightText);
        // 0 is the int for fully transparent, so that colour cannot be chosen here; 0 leaves the
        // layout's colour in place.
        if (leftColor != 0) tvLeft.setTextColor(leftColor);
        if (contentColor != 0) tvContent.setTextColor(contentColor);
        if (rightColor != 0) tvRight.setTextColor(rightColor);
        tvLeft.setOnClickListener(v -> {
            // Dismisses first, so the listener can open another dialog without this one still on
            // screen.
            dialog.dismiss();
            listener.doLeftEvent(dialog);
        });
        tvRight.setOnClickListener(v -> {
            dialog.dismiss();
            listener.doRightEvent(dialog);
        });
        dialog.show();
        // The dialog is returned already shown, so callers use it only to close or inspect it.
        return dialog;
    }
}
