/*
 * Binds Tab2Fragment's top bar, loading view and list from its inflated layout, and releases them
 * in unbind. ButterKnife's findRequiredViewAsType throws if an id is missing or the view has
 * another type. The field name in quotes is used only in that error message.
 */
package com.bz.ziti.diy.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tai.mengzhu.circle.view.LoadingView;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Fragment_ViewBinding implements Unbinder {
    private Tab2Fragment target;

    @UiThread
    public Tab2Fragment_ViewBinding(Tab2Fragment tab2Fragment, View view) {
        this.target = tab2Fragment;
        tab2Fragment.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        tab2Fragment.loading_view = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loading_view'", LoadingView.class);
        tab2Fragment.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Tab2Fragment tab2Fragment = target;
        // A repeated unbind finds target already null and returns.
        if (tab2Fragment == null) {
            return;
        }
        // target is dropped first so the binding no longer references the fragment, and then each
        // bound field is nulled.
        target = null;
        tab2Fragment.topBar = null;
        tab2Fragment.loading_view = null;
        tab2Fragment.content = null;
    }
}
