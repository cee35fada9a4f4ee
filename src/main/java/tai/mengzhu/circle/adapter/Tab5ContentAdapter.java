/*
 * Shows each DataModel as an image plus a title. Glide loads image center-cropped with the
 * launcher icon as placeholder, and title fills item_title.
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

import com.bz.ziti.diy.entity.DataModel;

public class Tab5ContentAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public Tab5ContentAdapter(int layoutResId, @Nullable List<DataModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, DataModel fontModel) {
        // findView is the nullable lookup, so the layout id given to the constructor must contain
        // item_img.
        Glide.with(getContext())
                .load(fontModel.image)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) baseViewHolder.findView(R.id.item_img));
        // Set on every bind, so a recycled row never keeps an older title.
        baseViewHolder.setText(R.id.item_title,fontModel.title);
    }
}
