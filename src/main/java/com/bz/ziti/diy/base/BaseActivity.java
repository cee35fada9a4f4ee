/*
 * Every screen is built in onCreate: the status bar is set up from two overridable flags, then the
 * layout from getLayoutId is set, and then init runs. The class keeps at most one loading dialog
 * at a time and clears it in onDestroy, together with the EventBus registration. Tip dialogs close
 * themselves after TIP_DURATION through a message posted on a view.
 */
package com.bz.ziti.diy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: sets the layout, runs init, and shows loading and tip dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final long TIP_DURATION = 1500L;

    /**
     * Both point at this activity from onCreate onward, so subclasses can pass either where a
     * Context or an Activity is needed.
     */
    protected Context mContext;
    protected Activity mActivity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * Overrides Activity.isImmersive to return false, so subclasses return true to get a
     * translucent status bar in onCreate.
     */
    @Override
    public boolean isImmersive() {
        return false;
    }

    protected boolean isStatusTextDark() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        if (isImmersive()) {
            QMUIStatusBarHelper.translucent(this);
        }
        if (isStatusTextDark()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        // init runs after setContentView, so subclasses can reach their views inside it.
        setContentView(getLayoutId());
        init();
    }

    protected void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so a repeated call does nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the window goes away, so no dialog outlives the
        // screen.
        dismissLoadingDialogs();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void showLoading(String msg) {
        // Any earlier loading dialog is closed first, so only the newest one is ever held and
        // shown.
        dismissLoadingDialogs();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        dismissLoadingDialogs();
    }

    protected void dismissLoadingDialogs() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showTip(String msg) {
        // Leads through showTipOnView and showTip(view, msg) to the private showTip with no icon,
        // timed on the decor view.
        showTipOnView(getWindow().getDecorView(), msg);
    }

    protected void showTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    protected void showTipOnView(View view, String msg) {
        showTip(view, msg);
    }

    protected void showErrorTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    protected void showSuccessTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    private void showTip(View view, String msg, int iconType) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        dialog.show();
        // The dismiss runs 1500 ms later through the view's message queue; the view only provides
        // the timer.
        view.postDelayed(dialog::dismiss, TIP_DURATION);
    }
}
