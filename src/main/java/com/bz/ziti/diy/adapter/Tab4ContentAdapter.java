/*
 * Shows a grid of wallpaper images, one per BiZhiModel, each loaded from its img field.
 */
package com.bz.ziti.diy.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bz.ziti.diy.entity.BiZhiModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class Tab4ContentAdapter extends BaseQuickAdapter<BiZhiModel, BaseViewHolder> {
    public Tab4ContentAdapter(int layoutResId, @Nullable List<BiZhiModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BiZhiModel item) {
        // Center-cropped to fill the cell, with the app icon shown until the image arrives.
        Glide.with(getContext()).load(item.img).centerCrop().placeholder(R.mipmap.ic_launcher).into((ImageView) holder.findView(R.id.item_img));
    }
}
