/*
 * Lists font files from a fixed remote folder, shows up to the first eight of them in rows of
 * four, and downloads the one the user picks once an ad has closed. init sets up the RecyclerView
 * and adapter and then calls loadFontList. The listing callback switches to the UI thread before
 * it touches any view. A pick stores the file in selectedFile and calls showAdForKey, and
 * onAdDismissed then runs downloadSelectedFont, so selectedFile has to be set before the ad
 * closes. A file that is already on disk skips the network and only reports where it is.
 */
package com.bz.ziti.diy.fragment;

import android.app.Dialog;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.AdFragment;
import com.bz.ziti.diy.adapter.HomeContentAdapter;
import com.bz.ziti.diy.util.VipGate;
import com.bz.ziti.diy.util.oss.OssFile;
import com.bz.ziti.diy.util.oss.OssManager;
import com.bz.ziti.diy.util.oss.OssProgressUtil;
import com.bz.ziti.diy.util.oss.TransferListener;
import tai.mengzhu.circle.view.LoadingView;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.content)
    RecyclerView content;
    @BindView(R.id.loading_view)
    LoadingView loading_view;

    private HomeContentAdapter contentAdapter;

    /**
     * Holds the full listing from the last successful load. It starts empty and each new result
     * replaces it rather than adding to it.
     */
    private List<OssFile> fontList = new ArrayList<>();

    private void loadFontList() {
        String folder = "字体/楷体";
        // onResult does its work inside runOnUiThread, so loading_view and the adapter change on
        // the main thread no matter which thread OssManager calls back on.
        OssManager.getInstance().listFiles(folder, new TransferListener<List<OssFile>>() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                OssProgressUtil.onProgress(this, currentSize, totalSize);
            }

            @Override
            public void onResult(List<OssFile> data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty listing counts as a failed load: the loading view stays
                        // up with an error tip, and the adapter keeps whatever it already had.
                        if (data == null || data.size() == 0) {
                            loading_view.showTip("网络异常，加载失败");
                            return;
                        }
                        loading_view.hide();
                        fontList = data;
                        // Takes at most the first eight entries. Tab2Fragment shows everything from
                        // index eight onward, so the two tabs never overlap.
                        List<OssFile> subList = fontList.subList(0, Math.min(8, fontList.size()));
                        // Each row is a placeholder OssFile whose mModels holds four real files.
                        // With eight entries the loop makes two rows, the first from entries 0 to
                        // 3 and the second from entries 4 to 7.
                        List<OssFile> allList = new ArrayList<>();
                        List<OssFile> temp = new ArrayList<>();
                        int index = 0;
                        // group the fonts into rows of four
                        for (OssFile item : subList) {
                            temp.add(item);
                            if (temp.size() >= 4) {
                                index++;
                                OssFile ossFile = new OssFile();
                                ossFile.mModels = temp;
                                allList.add(ossFile);
                                if (index == 4) {
                                    index = 0;
                                }
                                // A fresh list is started after each row so that the row just
                                // added keeps its own four items.
                                temp = new ArrayList<>();
                            }
                        }
                        contentAdapter.setList(allList);
                    }
                });
            }
        });
    }

    /**
     * Set by selectFont just before the ad and read by downloadSelectedFont after it closes. It is
     * not cleared afterwards.
     */
    private OssFile selectedFile;

    private void selectFont(OssFile file) {
        selectedFile = file;
        // The download waits for onAdDismissed. The same key is later passed to
        // VipGate.recordFuncUse.
        showAdForKey("Font");
    }

    private void downloadSelectedFont() {
        String fileId = selectedFile.getFileId();
        Log.d("89757", "下载字体: " + fileId);
        // The local name is the fileId from its last slash onward, slash included, appended to the
        // download folder, so a fileId of dir/sub/a.ttf becomes the download path plus /a.ttf.
        File file = new File(App.getInstance().getDownloadPath() + fileId.substring(fileId.lastIndexOf("/")));
        // An existing file is reported as done without being downloaded again, and it still counts
        // as one use of the feature.
        if (file.exists()) {
            String pathStr = file.getPath();
            // Only paths under primary shared storage are shown, and they are shown relative to
            // it: /storage/emulated/0/Download/a.ttf appears as Download/a.ttf. Any other location
            // shows an empty path.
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
        // Neither the back key nor an outside tap can close the dialog, so it stays open until
        // onResult dismisses it.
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
                        // A null result means the download failed. On success the message shows
                        // the path of the local file worked out before the download started.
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
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("");

        content.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        contentAdapter = new HomeContentAdapter(R.layout.item_home_content);
        content.setAdapter(contentAdapter);
        // The adapter reports the chosen OssFile itself rather than a row position, because each
        // row holds several files.
        contentAdapter.setOnFileSelectedListener(new HomeContentAdapter.OnFileSelectedListener() {
            @Override
            public void onFileSelected(OssFile file) {
                selectFont(file);
            }
        });

        loadFontList();
    }

    @Override
    protected void onAdDismissed() {
        // Posting to topBar queues the download on the main thread after the dismissal callback
        // returns, instead of running it inside that callback.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                downloadSelectedFont();
            }
        });
    }
}
