/*
 * Renders tab titles in black and tints the title at selectedPosition violet.
 */
package tai.mengzhu.circle.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class Tab3TabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Index into the data list; it starts at the first tab. Changing it repaints nothing on its
     * own.
     */
    public int selectedPosition = 0;

    public Tab3TabAdapter(int i, @Nullable List<String> list) {
        super(i, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String title) {
        baseViewHolder.setText(R.id.item_title, title);
        // Reset to black first because a recycled holder may still carry the highlight color.
        baseViewHolder.setTextColor(R.id.item_title, Color.parseColor("#000000"));
        if (selectedPosition == getItemPosition(title)) {
            baseViewHolder.setTextColor(R.id.item_title, Color.parseColor("#8383FB"));
        }
    }

    /**
     * The caller must notify the adapter afterwards for the new highlight to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
