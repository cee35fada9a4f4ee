/*
 * Tracks one selected row index for a list adapter; subclasses read it while binding, and a change
 * redraws just the old and new rows.
 */
package com.bz.ziti.diy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected int selectedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public boolean selectPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }
        // With 5 items, selectPosition(5) fails here since 5 > 4; an unchanged index also returns
        // false without any redraw.
        if (position > getItemCount() - 1) {
            return false;
        }
        int prePosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(prePosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
