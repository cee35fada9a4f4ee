/*
 * Binds Tab4Fragment's top bar and grid list from its inflated layout, and releases them in
 * unbind. ButterKnife's findRequiredViewAsType throws when an id is missing or the view has
 * another type, and names the field in the error.
 */
package com.bz.ziti.diy.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment_ViewBinding implements Unbinder {
    private Tab4Fragment target;

    @UiThread
    public Tab4Fragment_ViewBinding(Tab4Fragment tab4Fragment, View view) {
        this.target = tab4Fragment;
        tab4Fragment.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        tab4Fragment.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Tab4Fragment tab4Fragment = target;
        // A repeated unbind finds target null and returns.
        if (tab4Fragment == null) {
            return;
        }
        // The fragment reference is dropped first, then both bound fields.
        target = null;
        tab4Fragment.topbar = null;
        tab4Fragment.list = null;
    }
}
