/*
 * Builds one section per category name: a title plus a three-column grid of words read from the
 * asset file word/<name>.txt. A tap on a word is passed to the registered listener.
 */
package com.bz.ziti.diy.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.util.StringListUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class Tab3ContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Tab3ContentAdapter.OnWordSelectedListener listener;

    public Tab3ContentAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Looks up the word in the child adapter of the tapped row; the listener must be set by then.
     */
    private void onWordItemClick(WordChildAdapter wordAdapter, BaseQuickAdapter adapter, View v, int position) {
        listener.onWordSelected(wordAdapter.getItem(position));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.item_title, item);
        RecyclerView rvContent = holder.getView(R.id.item_content);
        // The layout manager and child adapter are recreated on every bind, so a recycled holder
        // never keeps another category's words.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Doubled commas in the joined text are collapsed before splitting, e.g. "a,,b" becomes
        // "a,b".
        List<String> data = StringListUtil.split(StringListUtil.join(StringListUtil.readAssetLines("word/" + item + ".txt")).replaceAll(",,", ","));//去掉重复的，
        WordChildAdapter adapterWord = new WordChildAdapter(data);
        rvContent.setAdapter(adapterWord);
        adapterWord.setOnItemClickListener((adapter, v, position) -> {
            onWordItemClick(adapterWord, adapter, v, position);
        });
    }

    public void setOnWordSelectedListener(Tab3ContentAdapter.OnWordSelectedListener l) {
        listener = l;
    }

    public interface OnWordSelectedListener {
        void onWordSelected(String word);
    }
}
