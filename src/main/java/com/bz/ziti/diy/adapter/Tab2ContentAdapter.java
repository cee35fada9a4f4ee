/*
 * Shows one preview image per font file, loaded from the app assets at its original size.
 */
package com.bz.ziti.diy.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bz.ziti.diy.util.oss.OssFile;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

public class Tab2ContentAdapter extends BaseQuickAdapter<OssFile, BaseViewHolder> {

    public Tab2ContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OssFile item) {
        // Strips the text after the last dot, e.g. "abc.ttf" loads fontIcons/abc.png; a name
        // without a dot throws here. The fallback image covers both loading and a missing file.
        String title = item.getFileName().substring(0, item.getFileName().lastIndexOf("."));
        Glide.with(getContext()).load("file:///android_asset/fontIcons/" + title + ".png").override(Target.SIZE_ORIGINAL).error(R.mipmap.ic_home_item_bg1).placeholder(R.mipmap.ic_home_item_bg1).into((ImageView) holder.getView(R.id.item_img));
    }
}
