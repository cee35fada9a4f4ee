package tai.mengzhu.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.AdFragment;
import tai.mengzhu.circle.adapter.Tab3ContentAdapter;
import tai.mengzhu.circle.adapter.Tab3TabAdapter;

public class Tab3Fragment extends AdFragment {

    @BindView(R.id.content)
    RecyclerView content;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    @BindView(R.id.tab)
    RecyclerView tab;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private Tab3TabAdapter tabAdapter;
    private Tab3ContentAdapter contentAdapter;
    private String[] moods = {"开心", "难过", "卖萌", "惊讶", "生气", "无奈", "兴奋", "不满", "害羞"};
    private String choseMood;
    private int selectedPosition = 0;

    // Handles the text picked before the ad was shown, if any
    private void getData() {
        // copyText only runs for a mood picked through setSticker; a feed callback with nothing
        // picked does nothing.
        if (choseMood != null) {
            App.getInstance().copyText(choseMood);
        }
        // Cleared even when null, so a later onAdDismissed cannot replay the same mood twice.
        choseMood = null;
    }

    private void setSticker(String mood) {
        // The mood is stored before showAd so getData can use it once the ad flow calls
        // onAdDismissed.
        choseMood = mood;
        showAd();
    }

    private void tabClick(BaseQuickAdapter adapter, View view, int i) {
        tabAdapter.setSelectedPosition(i);
        tabAdapter.notifyDataSetChanged();
        // Scrolling down targets i + 1, one row past the tapped mood, while scrolling up targets i
        // itself; with nine moods, i = 8 asks for position 9, one past the last row.
        if (i > selectedPosition) {
            content.smoothScrollToPosition(i + 1);
        } else {
            content.smoothScrollToPosition(i);
        }
        // Stored so the next tap can tell which direction the list moves.
        selectedPosition = i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("");
        showFeedAd(fl_feed);
        showAd();

        content.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Both lists are built from the same moods array, so tab index i matches content row i.
        contentAdapter = new Tab3ContentAdapter(R.layout.item_tab3_content, Arrays.asList(moods));
        content.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(text -> setSticker(text));

        tab.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        tabAdapter = new Tab3TabAdapter(R.layout.item_tab3_tab, Arrays.asList(moods));
        tab.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> tabClick(adapter, view, position));
    }

    @Override
    protected void onAdDismissed() {
        // Posted to fl_feed so getData runs on the UI thread after the current layout pass.
        fl_feed.post(() -> getData());
    }
}
