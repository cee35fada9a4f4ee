/*
 * Fills a list of image rows from BiZhiModel items, with one Glide request per bound row,
 * center-cropped to fill the view.
 */
package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

import com.bz.ziti.diy.entity.BiZhiModel;

/**
 * Binds each BiZhiModel by loading item.img into item_img, with ic_launcher as the placeholder.
 */
public class Tab4ContentAdapter extends BaseQuickAdapter<BiZhiModel, BaseViewHolder> {

    public Tab4ContentAdapter(int layoutResId, @Nullable List<BiZhiModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, BiZhiModel item) {
        // findView is the holder's nullable lookup, so the layout passed to the constructor must
        // define item_img for into to receive a view.
        Glide.with(getContext())
                .load(item.img).centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) baseViewHolder.findView(R.id.item_img));
    }
}
