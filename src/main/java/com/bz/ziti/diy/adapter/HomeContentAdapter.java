/*
 * Binds each grid row to one OssFile holding four font entries, showing four titles with preview
 * icons and four buttons. Each title is the entry's file name without its extension, and that
 * title also names a PNG under the assets folder fontIcons. A click on button N hands the Nth
 * entry of that row to the registered listener, which is how a selection leaves this adapter.
 */
package com.bz.ziti.diy.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bz.ziti.diy.util.oss.OssFile;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

public class HomeContentAdapter extends BaseQuickAdapter<OssFile, BaseViewHolder> {

    /**
     * Receives the chosen entry; it must be set before any button is clicked, since the click
     * handlers call it directly.
     */
    private HomeContentAdapter.OnFileSelectedListener listener;

    public HomeContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Buttons 1 to 4 map to mModels indexes 0 to 3 of the row they were bound with.
     */
    private void onButton1Click(OssFile item, View v) {
        listener.onFileSelected(item.mModels.get(0));
    }

    private void onButton2Click(OssFile item, View v) {
        listener.onFileSelected(item.mModels.get(1));
    }

    private void onButton3Click(OssFile item, View v) {
        listener.onFileSelected(item.mModels.get(2));
    }

    private void onButton4Click(OssFile item, View v) {
        listener.onFileSelected(item.mModels.get(3));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OssFile item) {
        // The name is cut at its last dot, so "abc.ttf" gives "abc" and "a.b.ttf" gives "a.b"; a
        // name with no dot makes substring throw. The row also needs at least four entries.
        String title1 = item.mModels.get(0).getFileName().substring(0, item.mModels.get(0).getFileName().lastIndexOf("."));
        holder.setText(R.id.item_title_1, title1);
        Glide.with(getContext()).load("file:///android_asset/fontIcons/" + title1 + ".png").override(Target.SIZE_ORIGINAL).error(R.mipmap.ic_home_item_bg1).placeholder(R.mipmap.ic_home_item_bg1).into((ImageView) holder.getView(R.id.item_img_1));

        String title2 = item.mModels.get(1).getFileName().substring(0, item.mModels.get(1).getFileName().lastIndexOf("."));
        holder.setText(R.id.item_title_2, title2);
        Glide.with(getContext()).load("file:///android_asset/fontIcons/" + title2 + ".png").override(Target.SIZE_ORIGINAL).error(R.mipmap.ic_home_item_bg1).placeholder(R.mipmap.ic_home_item_bg1).into((ImageView) holder.getView(R.id.item_img_2));

        String title3 = item.mModels.get(2).getFileName().substring(0, item.mModels.get(2).getFileName().lastIndexOf("."));
        holder.setText(R.id.item_title_3, title3);
        Glide.with(getContext()).load("file:///android_asset/fontIcons/" + title3 + ".png").override(Target.SIZE_ORIGINAL).error(R.mipmap.ic_home_item_bg1).placeholder(R.mipmap.ic_home_item_bg1).into((ImageView) holder.getView(R.id.item_img_3));

        String title4 = item.mModels.get(3).getFileName().substring(0, item.mModels.get(3).getFileName().lastIndexOf("."));
        holder.setText(R.id.item_title_4, title4);
        Glide.with(getContext()).load("file:///android_asset/fontIcons/" + title4 + ".png").override(Target.SIZE_ORIGINAL).error(R.mipmap.ic_home_item_bg1).placeholder(R.mipmap.ic_home_item_bg1).into((ImageView) holder.getView(R.id.item_img_4));

        // Listeners are set again on every bind so a recycled holder reports the item it now
        // shows.
        holder.getView(R.id.item_btn_1).setOnClickListener((v)->{
            onButton1Click(item, v);
        });

        holder.getView(R.id.item_btn_2).setOnClickListener((v)->{
            onButton2Click(item, v);
        });

        holder.getView(R.id.item_btn_3).setOnClickListener((v)->{
            onButton3Click(item, v);
        });

        holder.getView(R.id.item_btn_4).setOnClickListener((v)->{
            onButton4Click(item, v);
        });
    }

    public void setOnFileSelectedListener(HomeContentAdapter.OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFileSelectedListener {
        void onFileSelected(OssFile model);
    }
}
