/*
 * Shows a list of DataModel cards, each with an image loaded from its image field and its title
 * text.
 */
package com.bz.ziti.diy.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bz.ziti.diy.entity.DataModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class Tab5ContentAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public Tab5ContentAdapter(int layoutResId, @Nullable List<DataModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        // The image is center-cropped into the view, with the app icon as placeholder while it
        // loads.
        Glide.with(getContext()).load(item.image).centerCrop().placeholder(R.mipmap.ic_launcher).into((ImageView) holder.findView(R.id.item_img));
        holder.setText(R.id.item_title, item.title);
    }
}
