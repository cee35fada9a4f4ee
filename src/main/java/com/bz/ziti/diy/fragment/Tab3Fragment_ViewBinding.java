/*
 * Binds Tab3Fragment's top bar, content list and tab strip by id, and releases them in unbind.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type, and
 * names the field in the error.
 */
package com.bz.ziti.diy.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Fragment_ViewBinding implements Unbinder {
    private Tab3Fragment target;

    @UiThread
    public Tab3Fragment_ViewBinding(Tab3Fragment tab3Fragment, View view) {
        this.target = tab3Fragment;
        tab3Fragment.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        tab3Fragment.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", RecyclerView.class);
        tab3Fragment.tab = Utils.findRequiredViewAsType(view, R.id.tab, "field 'tab'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Tab3Fragment tab3Fragment = target;
        // A second unbind finds target null and does nothing.
        if (tab3Fragment == null) {
            return;
        }
        // The fragment reference is dropped before its bound fields are nulled.
        target = null;
        tab3Fragment.topBar = null;
        tab3Fragment.content = null;
        tab3Fragment.tab = null;
    }
}
