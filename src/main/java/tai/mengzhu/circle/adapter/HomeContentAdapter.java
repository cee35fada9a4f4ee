/*
 * Binds grouped font entries into four-slot rows. For each slot it shows the child font's file
 * name without its extension, loads a matching PNG icon from the app's assets through Glide, and
 * wires a button that passes that single child OssFile back through ItemClickListener. The one
 * listener is set from outside with setOnItemClickListener, and the click handlers call it without
 * a null check, so it must be set before the first tap.
 */
package tai.mengzhu.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import com.bz.ziti.diy.util.oss.OssFile;

/**
 * Each row shows one group OssFile whose mModels list holds exactly four fonts; convert reads
 * indices 0 to 3, so a group with fewer children throws IndexOutOfBoundsException.
 */
public class HomeContentAdapter extends BaseQuickAdapter<OssFile, BaseViewHolder> {
    /**
     * Receives the tapped child font. It stays null until setOnItemClickListener runs.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(OssFile font);
    }

    /**
     * i is the layout resource inflated for each row. It must contain the four title, image and
     * button ids that convert looks up.
     */
    public HomeContentAdapter(int i) {
        super(i);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, OssFile fontGroup) {
        // 第一个字体项
        String font1Name = fontGroup.mModels.get(0).getFileName();
        // Cuts at the last dot, so "my.font.ttf" becomes "my.font". A name with no dot makes
        // lastIndexOf return -1, and substring then throws.
        font1Name = font1Name.substring(0, font1Name.lastIndexOf("."));
        baseViewHolder.setText(R.id.item_title_1, font1Name);

        // The icon path is built from the stripped name, so "abc" loads fontIcons/abc.png from
        // assets; the bg1 drawable is both the error and the placeholder image.
        Glide.with(getContext())
            .load("file:///android_asset/fontIcons/" + font1Name + ".png")
            .override(Target.SIZE_ORIGINAL)
            .error(R.mipmap.ic_home_item_bg1)
            .placeholder(R.mipmap.ic_home_item_bg1)
            .into((ImageView) baseViewHolder.getView(R.id.item_img_1));

        // 第二个字体项
        String font2Name = fontGroup.mModels.get(1).getFileName();
        font2Name = font2Name.substring(0, font2Name.lastIndexOf("."));
        baseViewHolder.setText(R.id.item_title_2, font2Name);

        // Target.SIZE_ORIGINAL makes Glide decode the icon at its own pixel size rather than at
        // the ImageView's size.
        Glide.with(getContext())
            .load("file:///android_asset/fontIcons/" + font2Name + ".png")
            .override(Target.SIZE_ORIGINAL)
            .error(R.mipmap.ic_home_item_bg1)
            .placeholder(R.mipmap.ic_home_item_bg1)
            .into((ImageView) baseViewHolder.getView(R.id.item_img_2));

        // 第三个字体项
        String font3Name = fontGroup.mModels.get(2).getFileName();
        font3Name = font3Name.substring(0, font3Name.lastIndexOf("."));
        baseViewHolder.setText(R.id.item_title_3, font3Name);

        Glide.with(getContext())
            .load("file:///android_asset/fontIcons/" + font3Name + ".png")
            .override(Target.SIZE_ORIGINAL)
            .error(R.mipmap.ic_home_item_bg1)
            .placeholder(R.mipmap.ic_home_item_bg1)
            .into((ImageView) baseViewHolder.getView(R.id.item_img_3));

        // 第四个字体项
        String font4Name = fontGroup.mModels.get(3).getFileName();
        font4Name = font4Name.substring(0, font4Name.lastIndexOf("."));
        baseViewHolder.setText(R.id.item_title_4, font4Name);

        Glide.with(getContext())
            .load("file:///android_asset/fontIcons/" + font4Name + ".png")
            .override(Target.SIZE_ORIGINAL)
            .error(R.mipmap.ic_home_item_bg1)
            .placeholder(R.mipmap.ic_home_item_bg1)
            .into((ImageView) baseViewHolder.getView(R.id.item_img_4));

        // 设置点击事件
        baseViewHolder.getView(R.id.item_btn_1).setOnClickListener(v -> onItem1Click(fontGroup, v));
        // Click listeners are set again on every bind, so a recycled row reports the group it
        // currently shows. Slot n maps to mModels index n-1.
        baseViewHolder.getView(R.id.item_btn_2).setOnClickListener(v -> onItem2Click(fontGroup, v));
        baseViewHolder.getView(R.id.item_btn_3).setOnClickListener(v -> onItem3Click(fontGroup, v));
        baseViewHolder.getView(R.id.item_btn_4).setOnClickListener(v -> onItem4Click(fontGroup, v));
    }

    private void onItem1Click(OssFile data, View view) {
        // Passes the child at index 0, not the group. It throws NullPointerException if no
        // listener was set.
        listener.onItemClick(data.mModels.get(0));
    }

    private void onItem2Click(OssFile data, View view) {
        listener.onItemClick(data.mModels.get(1));
    }

    private void onItem3Click(OssFile data, View view) {
        listener.onItemClick(data.mModels.get(2));
    }

    private void onItem4Click(OssFile data, View view) {
        listener.onItemClick(data.mModels.get(3));
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
