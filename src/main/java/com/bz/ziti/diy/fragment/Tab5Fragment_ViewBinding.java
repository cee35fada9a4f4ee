/*
 * Binds Tab5Fragment's top bar and song list from its inflated layout by id, and releases them in
 * unbind. ButterKnife's findRequiredViewAsType throws when a view is missing or has another type,
 * and names the field in the error.
 */
package com.bz.ziti.diy.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab5Fragment_ViewBinding implements Unbinder {
    private Tab5Fragment target;

    @UiThread
    public Tab5Fragment_ViewBinding(Tab5Fragment tab5Fragment, View view) {
        this.target = tab5Fragment;
        tab5Fragment.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        tab5Fragment.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Tab5Fragment tab5Fragment = target;
        // A second unbind finds target null and returns without changing anything.
        if (tab5Fragment == null) {
            return;
        }
        // The fragment reference is dropped first, then both bound fields are nulled.
        target = null;
        tab5Fragment.topBar = null;
        tab5Fragment.content = null;
    }
}
