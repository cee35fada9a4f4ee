/*
 * Binds HomeFragment's three view fields from its inflated layout and releases them again. The
 * constructor looks up each view by id and casts it to the field's type. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has another type, and names the field in
 * the error.
 */
package com.bz.ziti.diy.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tai.mengzhu.circle.view.LoadingView;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import androidx.recyclerview.widget.RecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment homeFragment, View view) {
        this.target = homeFragment;
        homeFragment.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        homeFragment.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", RecyclerView.class);
        homeFragment.loading_view = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loading_view'", LoadingView.class);
    }

    @Override
    public void unbind() {
        HomeFragment homeFragment = target;
        // Calling unbind a second time finds target null and returns without touching the
        // fragment.
        if (homeFragment == null) {
            return;
        }
        // target is cleared before the fields, so the binding no longer holds on to the fragment.
        target = null;
        homeFragment.topBar = null;
        homeFragment.content = null;
        homeFragment.loading_view = null;
    }
}
