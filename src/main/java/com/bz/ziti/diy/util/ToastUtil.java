/*
 * Shows a toast with a custom layout of an icon and a message, centered and short by default.
 * initToast must run before any setter or show, because they use the toast and the views it
 * creates. Calling it again keeps the first toast. showError builds a new instance on the
 * application context for each message.
 */
package com.bz.ziti.diy.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.bz.ziti.diy.App;
import com.fontchangenew.pageswall.R;

public class ToastUtil {
    private Toast toast = null;

    private Context context;
    private TextView messageView;
    private ImageView iconView;

    public ToastUtil(Context context) {
        this.context = context;
    }


    /**
     * Each call inflates its own view and toast, so successive errors are shown as separate
     * toasts.
     */
    public static void showError(String message) {
        ToastUtil toastUtil = new ToastUtil(App.getInstance());
        toastUtil.initToast();
        toastUtil.setIcon(R.mipmap.icon_toast_error);
        toastUtil.setMessage(message);
        toastUtil.show();
    }

    public void initToast() {
        if (toast == null) {
            toast = new Toast(context);
            // Inflated with no parent, so the layout's root size attributes are not applied to the
            // toast view.
            View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null, false);
            messageView = view.findViewById(R.id.tvErrorTips);
            iconView = view.findViewById(R.id.ivToastIcon);
            toast.setView(view);
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }

    }

    public void setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
    }

    public void setIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void show() {
        toast.show();
    }

}
