/*
 * Lists tab titles and colors the one at selectedPosition in accent purple, all others in black.
 */
package com.bz.ziti.diy.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class Tab3TabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int selectedPosition = 0;

    public Tab3TabAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.item_title, item);
        // Black is set first so a recycled holder loses a previous highlight.
        holder.setTextColor(R.id.item_title, Color.parseColor("#000000"));
        // The index comes from looking up the string, so equal titles all resolve to the first
        // one's index.
        if (selectedPosition == getItemPosition(item)) {
            holder.setTextColor(R.id.item_title, Color.parseColor("#8383FB"));
        }
    }

    /**
     * Only stores the index; rows show the new color once they are rebound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
