/*
 * Shows each word string in tv_text of the fixed item_word_child layout. Tab3ContentAdapter
 * creates one of these for every section it binds.
 */
package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class WordChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The layout is fixed here, so callers pass only the list.
     */
    public WordChildAdapter(List<String> list) {
        super(R.layout.item_word_child, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_text, s);
    }
}
