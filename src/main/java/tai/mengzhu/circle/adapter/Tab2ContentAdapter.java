/*
 * Binds each OssFile to an image-only row. The file name without its extension picks an icon under
 * the assets' fontIcons folder, which Glide loads at original size, with the bg1 drawable as both
 * placeholder and error image. Rows carry no text, and taps go through the base adapter's own
 * click listener.
 */
package tai.mengzhu.circle.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import com.bz.ziti.diy.util.oss.OssFile;

public class Tab2ContentAdapter extends BaseQuickAdapter<OssFile, BaseViewHolder> {
    public Tab2ContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, OssFile font) {
        String fontName = font.getFileName();
        // As in HomeContentAdapter, a name without a dot makes substring throw.
        fontName = fontName.substring(0, fontName.lastIndexOf("."));
        Glide.with(getContext())
                .load("file:///android_asset/fontIcons/" + fontName + ".png")
                .override(Target.SIZE_ORIGINAL)
                .error(R.mipmap.ic_home_item_bg1)
                .placeholder(R.mipmap.ic_home_item_bg1)
                .into((ImageView) baseViewHolder.getView(R.id.item_img));
    }
}
