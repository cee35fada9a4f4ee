/*
 * Builds one section per string. The string becomes the row title and also names the asset text
 * file word/<s>.txt. That file's lines are joined, doubled commas are collapsed, and the result is
 * split into words shown in a nested three-column grid. A tap on a word travels from the inner
 * WordChildAdapter's click listener through onWordClick to this adapter's ItemClickListener,
 * carrying the word itself.
 */
package tai.mengzhu.circle.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

import com.bz.ziti.diy.util.StringListUtil;

public class Tab3ContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(String headName);
    }

    public Tab3ContentAdapter(int i, @Nullable List<String> list) {
        super(i, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.item_title, s);
        RecyclerView itemGroupRecyclerView = baseViewHolder.getView(R.id.item_content);
        // A new layout manager and child adapter are created on every bind, replacing whatever the
        // recycled row held before.
        itemGroupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The asset file is read again on each bind, on the thread that binds rows.
        List<String> lines = StringListUtil.readAssetLines("word/" + s + ".txt");
        String word = StringListUtil.join(lines);
        // Collapses one level of doubled commas so split sees fewer empty entries; three commas
        // in a row still leave ",,".
        word = word.replaceAll(",,", ",");
        List<String> list = StringListUtil.split(word);
        WordChildAdapter childAdapter = new WordChildAdapter(list);
        itemGroupRecyclerView.setAdapter(childAdapter);
        // The lambda captures this row's childAdapter, so position is resolved against the word
        // list this row was built from.
        childAdapter.setOnItemClickListener((adapter, view, position) -> onWordClick(childAdapter, adapter, view, position));
    }

    private void onWordClick(WordChildAdapter fontChildAdapter, BaseQuickAdapter adapter, View view, int position) {
        String getItem = fontChildAdapter.getItem(position);
        // listener is used without a null check, so setOnItemClickListener must run before any
        // word is tapped.
        listener.onItemClick(getItem);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
