/*
 * Every page inflates its layout without attaching it, binds ButterKnife views, then runs three
 * optional hooks in order: init, onInitView, initViews. context, mContext and activity are filled
 * in onAttach. EventBus registration is opt-in through registerEventBus and is undone in
 * onDestroyView, together with the view bindings. Tips are short-lived QMUI dialogs.
 */
package com.bz.ziti.diy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every page: inflates the layout, binds its views and runs the page's init hooks.
 */
public abstract class BaseFragment extends Fragment {

    private static final long TIP_DURATION = 1500L;

    protected Activity activity;
    protected Context context;
    /**
     * Holds the same value as context; both are set together in onAttach.
     */
    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void onInitView() {
    }

    protected void initViews() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        // The host activity is already known at onAttach, so requireActivity does not throw here.
        this.activity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs before the hooks, so all three can use the bound views.
        unbinder = ButterKnife.bind(this, view);
        init();
        onInitView();
        initViews();
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, not only on destroy, so a page that registers in a hook
        // registers again each time its view is recreated.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void showTip(View view, String msg) {
        showMessage(view, msg);
    }

    protected void showMessage(View view, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(msg)
                .create();
        dialog.show();
        // The tip closes 1500 ms after it is shown, through a message posted on the given view.
        view.postDelayed(dialog::dismiss, TIP_DURATION);
    }
}
