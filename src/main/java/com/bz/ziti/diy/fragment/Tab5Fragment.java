/*
 * Lists songs of one database category, capped at 24, and opens PlayerAudioActivity for the tapped
 * song once an ad has closed. onSongClick stores the song in selectedSong and starts the ad.
 * onAdDismissed posts openPlayer, which counts the use, starts the player and clears the
 * selection.
 */
package com.bz.ziti.diy.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bz.ziti.diy.activity.PlayerAudioActivity;
import com.bz.ziti.diy.ad.AdFragment;
import com.bz.ziti.diy.adapter.Tab5ContentAdapter;
import com.bz.ziti.diy.entity.DataModel;
import com.bz.ziti.diy.util.DbUtil;
import com.bz.ziti.diy.util.VipGate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

public class Tab5Fragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.content)
    RecyclerView content;

    private Tab5ContentAdapter adapter;
    private List<DataModel> songs;

    /**
     * Set on a tap and cleared by openPlayer. A null value means there is nothing to play.
     */
    private DataModel selectedSong = null;

    private void onSongClick(BaseQuickAdapter adapter, View view, int position) {
        // The song comes from this fragment's adapter field. The adapter and view passed by the
        // click are not used.
        DataModel item = this.adapter.getItem(position);
        selectedSong = item;
        showAdForKey("Song");
    }

    /**
     * A null selection starts nothing and records no use. The selection is cleared either way, so
     * the same song is not reopened on a later dismissal.
     */
    private void openPlayer() {
        if (selectedSong != null) {
            VipGate.recordFuncUse("Song");
            Intent intent = new Intent(context, PlayerAudioActivity.class);
            intent.putExtra("title", selectedSong.title);
            // The song's content field is sent under the key path, and its image under img.
            intent.putExtra("path", selectedSong.content);
            intent.putExtra("img", selectedSong.image);
            startActivity(intent);
        }
        selectedSong = null;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab5;
    }

    @Override
    protected void init() {
        topBar.setTitle("");

        // Only the first 24 songs are kept; fewer results are kept whole.
        songs = DbUtil.queryMusicModels("怀旧");
        songs = songs.subList(0, Math.min(24, songs.size()));

        content.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new Tab5ContentAdapter(R.layout.item_tab5_content, songs);
        content.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onSongClick(quickAdapter, view, position));
    }

    @Override
    protected void onAdDismissed() {
        // openPlayer is queued on topBar's message queue instead of running inside the dismissal
        // callback.
        topBar.post(() -> openPlayer());
    }
}
