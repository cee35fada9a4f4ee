/*
 * Lists at most 24 database items in a vertical list, with a feed ad in fl_feed and an ad from
 * showAd on start. Tapping a row stores the item and shows an ad. When the ad flow calls
 * onAdDismissed, getData is posted to fl_feed, starts PlayerAudioActivity with the item's title,
 * content and image, and then drops the stored item.
 */
package tai.mengzhu.circle.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import com.bz.ziti.diy.util.DbUtil;
import tai.mengzhu.circle.activty.PlayerAudioActivity;
import com.bz.ziti.diy.ad.AdFragment;
import tai.mengzhu.circle.adapter.Tab5ContentAdapter;
import com.bz.ziti.diy.entity.DataModel;

public class Tab5Fragment extends AdFragment {
    @BindView(R.id.content)
    RecyclerView content;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * Pending pick shared by setAudio and getData; null means nothing to open, which is the case
     * for the ad shown at start-up.
     */
    private DataModel choseImage = null;
    private List<DataModel> lists;
    private Tab5ContentAdapter contentAdapter;

    // Opens the item picked before the ad was shown, if any
    private void getData() {
        if (choseImage != null) {
            Intent intent = new Intent(mContext, PlayerAudioActivity.class);
            intent.putExtra("title", choseImage.title);
            // The item's content field is sent under the "path" extra key.
            intent.putExtra("path", choseImage.content);
            intent.putExtra("img", choseImage.image);
            startActivity(intent);
        }
        // Reset after every run, so a later dismissal opens nothing unless another row is tapped
        // first.
        choseImage = null;
    }

    private void setAudio(BaseQuickAdapter adapter, View view, int i) {
        // The item is taken from the adapter at tap time and held until the ad flow calls
        // onAdDismissed.
        choseImage = contentAdapter.getItem(i);
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab5;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("");
        showFeedAd(fl_feed);
        // choseImage is still null here, so dismissing this first ad starts no activity.
        showAd();

        // At most the first 24 items; the returned list is a view backed by the repository list.
        lists = DbUtil.queryMusicModels("怀旧");
        lists = lists.subList(0, Math.min(24, lists.size()));
        content.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        contentAdapter = new Tab5ContentAdapter(R.layout.item_tab5_content, lists);
        content.setAdapter(contentAdapter);
        // Positions are adapter positions into lists, which setAudio reads back through
        // contentAdapter.getItem.
        contentAdapter.setOnItemClickListener((adapter, view, position) -> setAudio(adapter, view, position));
    }

    @Override
    protected void onAdDismissed() {
        // post runs getData later from fl_feed's message queue rather than inside the dismissal
        // callback itself.
        fl_feed.post(() -> getData());
    }
}
