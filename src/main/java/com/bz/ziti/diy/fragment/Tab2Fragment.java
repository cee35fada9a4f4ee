/*
 * Shows every font in the folder HomeFragment uses except the first eight, one per row, and
 * downloads the tapped font once an ad has closed. The listing goes through Tab2FontCallback into
 * onFontListLoaded, which updates the views on the UI thread. A tap stores the font in
 * selectedFile and starts the ad. onAdDismissed then posts startDownload, which runs the same
 * download-or-report steps as the home page.
 */
package com.bz.ziti.diy.fragment;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.AdFragment;
import com.bz.ziti.diy.adapter.Tab2ContentAdapter;
import com.bz.ziti.diy.util.VipGate;
import com.bz.ziti.diy.util.oss.OssFile;
import com.bz.ziti.diy.util.oss.OssManager;
import com.bz.ziti.diy.util.oss.TransferListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import tai.mengzhu.circle.view.LoadingView;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.loading_view)
    LoadingView loading_view;
    @BindView(R.id.content)
    RecyclerView content;

    private Tab2ContentAdapter adapter;

    private List<OssFile> fontList = new ArrayList<>();

    private void loadFontList() {
        String folder = "字体/楷体";
        // The callback keeps a reference to this fragment and calls onFontListLoaded when the
        // listing arrives.
        OssManager.getInstance().listFiles(folder, new Tab2FontCallback(this));
    }

    /**
     * Public because Tab2FontCallback calls it. Every view change is wrapped in runOnUiThread.
     */
    public void onFontListLoaded(List data) {
        activity.runOnUiThread(() -> {
            // A null or empty listing leaves the loading view showing an error tip, and the
            // adapter is left unchanged.
            if (data == null || data.size() == 0) {
                loading_view.showTip("网络异常，加载失败");
                return;
            }
            loading_view.hide();

            fontList = data;
            // the first eight fonts are shown on the home page
            adapter.setList(fontList.subList(Math.min(8, fontList.size()), fontList.size()));
        });
    }

    /**
     * Set by selectFontAt before the ad and read by downloadSelectedFont after it. It is never
     * cleared.
     */
    private OssFile selectedFile;

    /**
     * Looks the font up in this fragment's own adapter by position. The adapter and view passed in
     * by the click are not used.
     */
    private void selectFontAt(BaseQuickAdapter adapter, View view, int position) {
        OssFile font = this.adapter.getItem(position);
        selectedFile = font;
        showAdForKey("Font");
    }

    private void downloadSelectedFont() {
        String fileId = selectedFile.getFileId();
        Log.d("89757", "下载字体: " + fileId);
        // The file name is the part of the fileId from its last slash onward, appended to the
        // download folder: dir/a.ttf becomes the download path plus /a.ttf.
        File file = new File(App.getInstance().getDownloadPath() + fileId.substring(fileId.lastIndexOf("/")));
        // A font that is already saved is reported and counted as a use without any network call.
        if (file.exists()) {
            String pathStr = file.getPath();
            // A path under /storage/emulated/0/ is shown relative to it, for example
            // Download/a.ttf. Any other path is shown as empty.
            if (pathStr.contains("/storage/emulated/0/")) {
                pathStr = pathStr.replace("/storage/emulated/0/", "");
            } else {
                pathStr = "";
            }
            showMessage(topBar, "下载成功，路径为：" + pathStr);
            VipGate.recordFuncUse("Font");
            return;
        }
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // The dialog cannot be cancelled, so it stays until onResult dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_download_font_progress);
        dialog.show();
        OssManager.getInstance().downloadFile(selectedFile.getFileId(), new TransferListener<File>() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressBar pb_download = dialog.findViewById(R.id.pb_download);
                        pb_download.setProgress((int) (currentSize * 100 / totalSize - 1));
                    }
                });
            }

            @Override
            public void onResult(File data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // A null result counts as a failure. On success the message uses the local
                        // path worked out before the download.
                        if (data != null) {
                            String pathStr = file.getPath();
                            if (pathStr.contains("/storage/emulated/0/")) {
                                pathStr = pathStr.replace("/storage/emulated/0/", "");
                            } else {
                                pathStr = "";
                            }
                            showMessage(topBar, "下载成功，路径为：" + pathStr);
                            VipGate.recordFuncUse("Font");
                        } else {
                            showMessage(content, "下载失败，请检查网络是否异常");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void init() {
        topBar.setTitle("");

        content.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new Tab2ContentAdapter(R.layout.item_tab2_content);
        content.setAdapter(adapter);
        // A click arrives as a row position, which selectFontAt maps back to an OssFile.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> selectFontAt(quickAdapter, view, position));

        loadFontList();
    }

    private void startDownload() {
        downloadSelectedFont();
    }

    @Override
    protected void onAdDismissed() {
        // The download is queued on topBar's message queue, so it runs after the dismissal
        // callback has returned.
        topBar.post(() -> startDownload());
    }
}
