/*
 * Shows each word string as one cell of the item_word_child layout; Tab3ContentAdapter creates one
 * per category to fill its grid.
 */
package com.bz.ziti.diy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class WordChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public WordChildAdapter(List<String> data) {
        super(R.layout.item_word_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
