/*
 * Shows a fixed set of emoji categories as a vertical list with a horizontal tab strip, and passes
 * a chosen emoji to App.copyText once an ad has closed. Both adapters are built from the same
 * emojiNames array, so tab position n matches content row n. selectEmoji stores the choice and
 * starts the ad. onAdDismissed posts commitEmoji, which copies the emoji, records the use and
 * clears the choice.
 */
package com.bz.ziti.diy.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.AdFragment;
import com.bz.ziti.diy.adapter.Tab3ContentAdapter;
import com.bz.ziti.diy.adapter.Tab3TabAdapter;
import com.bz.ziti.diy.util.VipGate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;

public class Tab3Fragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.content)
    RecyclerView content;
    @BindView(R.id.tab)
    RecyclerView tab;

    private Tab3ContentAdapter contentAdapter;
    private Tab3TabAdapter tabAdapter;

    /**
     * This order sets both the tab order and the content row order, and onTabClick depends on the
     * two matching.
     */
    private String[] emojiNames = {"开心", "难过", "卖萌", "惊讶", "生气", "无奈", "兴奋", "不满", "害羞"};

    private String selectedEmoji;

    /**
     * A null selection copies nothing and records no use. The field is cleared either way, so a
     * later dismissal cannot copy the same emoji again.
     */
    private void commitEmoji() {
        if (selectedEmoji != null) {
            App.getInstance().copyText(selectedEmoji);
            VipGate.recordFuncUse("Emoji");
        }
        selectedEmoji = null;

    }

    private void selectEmoji(String emoji) {
        selectedEmoji = emoji;
        showAdForKey("Emoji");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }


    /**
     * Marks the tapped tab and redraws the whole strip, because the tab selected before also
     * changes. It then scrolls the content list so that the row with the same position sits at the
     * top.
     */
    private void onTabClick(LinearLayoutManager layoutManager, BaseQuickAdapter adapter, View view, int position) {
        tabAdapter.setSelectedPosition(position);
        tabAdapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void init() {
        topBar.setTitle("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        content.setLayoutManager(layoutManager);
        contentAdapter = new Tab3ContentAdapter(R.layout.item_tab3_content, Arrays.asList(emojiNames));
        content.setAdapter(contentAdapter);
        contentAdapter.setOnWordSelectedListener(new Tab3ContentAdapter.OnWordSelectedListener() {
            @Override
            public void onWordSelected(String word) {
                selectEmoji(word);
            }
        });

        tab.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tabAdapter = new Tab3TabAdapter(R.layout.item_tab3_tab, Arrays.asList(emojiNames));
        tab.setAdapter(tabAdapter);
        // The vertical list's layout manager is captured here so that a tab tap can scroll the
        // content list.
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabClick(layoutManager, adapter, view, position));

    }

    @Override
    protected void onAdDismissed() {
        // commitEmoji is queued on topBar's message queue instead of running inside the dismissal
        // callback.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                commitEmoji();
            }
        });
    }
}
