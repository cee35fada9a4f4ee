/*
 * Shows a feed ad and a vertical list of font groups fetched from one remote folder through
 * OssManager. The first eight results are packed into groups of four and handed to
 * HomeContentAdapter. A tap stores the chosen child in selectedFont and starts
 * downloadSelectedFont, which either reports an already present local copy or downloads the file
 * behind a modal progress dialog. Every view update from the OssManager callbacks runs inside
 * activity.runOnUiThread.
 */
package tai.mengzhu.circle.fragment;

import android.app.Dialog;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.AdFragment;
import tai.mengzhu.circle.adapter.HomeContentAdapter;
import com.bz.ziti.diy.util.oss.OssManager;
import com.bz.ziti.diy.util.oss.TransferListener;
import com.bz.ziti.diy.util.oss.OssFile;
import tai.mengzhu.circle.view.LoadingView;

public class HomeFragment extends AdFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @BindView(R.id.loading_view)
    LoadingView loading_view;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.content)
    RecyclerView content;
    private HomeContentAdapter contentAdapter;
    /**
     * Holds the full result of the last listing. The adapter only receives groups built from its
     * first eight entries.
     */
    private List<OssFile> fonts = new ArrayList<>();
    /**
     * Set on each tap just before the download starts; downloadSelectedFont reads it.
     */
    private OssFile selectedFont;

    @Override
    protected void init() {
        topBar.setTitle("");
        showFeedAd(fl_feed);
        loadAd();
        content.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        contentAdapter = new HomeContentAdapter(R.layout.item_home_content);
        content.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(this::onFontSelected);
        loadFontList();
    }

    private void onFontSelected(OssFile font) {
        selectedFont = font;
        downloadSelectedFont();
    }

    private void loadFontList() {
        OssManager api = OssManager.getInstance();
        api.listFiles("字体/楷体", new TransferListener<List<OssFile>>() {
            @Override
            public void onResult(List<OssFile> fontList) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null and empty results both count as failure. The loading view then
                        // shows its tip and the list stays empty.
                        if (fontList == null || fontList.size() == 0) {
                            loading_view.showTip("网络异常，加载失败");
                            return;
                        }
                        loading_view.hide();
                        fonts = fontList;
                        // At most the first eight fonts; with eight or more, the result is two
                        // groups of four.
                        List<OssFile> tempFonts = fonts.subList(0, Math.min(8, fonts.size()));
                        List<OssFile> fontGroups = new ArrayList<>();
                        List<OssFile> fontChilds = new ArrayList<>();
                        int imgGroup = 0;
                        for (OssFile font : tempFonts) {
                            fontChilds.add(font);
                            // Each time four fonts gather, they become one group and a new child
                            // list starts. A trailing partial group is never added, so six fonts
                            // give one row and fonts five and six are dropped.
                            if (fontChilds.size() >= 4) {
                                imgGroup++;
                                OssFile fontGroup = new OssFile();
                                fontGroup.mModels = fontChilds;
                                fontGroups.add(fontGroup);
                                if (imgGroup == 4) {
                                    imgGroup = 0;
                                }
                                fontChilds = new ArrayList<>();
                            }
                        }
                        // Replaces the adapter's whole list with the new groups.
                        contentAdapter.setList(fontGroups);
                    }
                });
            }
        });
    }

    private void downloadSelectedFont() {
        String url = selectedFont.getFileId();
        Log.d("89757",  "下载字体: " + url);

        // Appends the part of the file id from its last slash, slash included, so the id a/b/x.ttf
        // becomes downloadPath + "/x.ttf".
        File file = new File(App.getInstance().getDownloadPath() + url.substring(url.lastIndexOf("/")));
        // The presence of a file with that name alone skips the download and reports the path.
        if (file.exists()) {
            String message = "下载成功，路径为：";
            // Strips the external-storage prefix for display, so
            // /storage/emulated/0/Download/x.ttf shows as Download/x.ttf. Any other path shows as
            // an empty string.
            String path = file.getPath().contains("/storage/emulated/0/") ? file.getPath().replace("/storage/emulated/0/", "") : "";
            showMessage(topBar, message + path);
            return;
        }
        Dialog progressDialog = new Dialog(context, R.style.CustomDialog);
        // Neither back nor an outside touch closes the dialog; only onResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.dialog_download_font_progress);
        progressDialog.show();
        OssManager api = OssManager.getInstance();
        api.downloadFile(selectedFont.getFileId(), new TransferListener<File>() {
            @Override
            public void onProgress(long progress, long max) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressBar pb = progressDialog.findViewById(R.id.pb_download);
                        // Scales to a percentage minus one, so 50 of 200 bytes shows 24 and a
                        // finished transfer shows 99.
                        pb.setProgress((int) (progress * 100 / max - 1));
                    }
                });
            }

            @Override
            public void onResult(File result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (result != null) {
                            String message = "下载成功，路径为：";
                            // Reports the path computed before the download, not the returned
                            // File's path.
                            String path = file.getPath().contains("/storage/emulated/0/") ? file.getPath().replace("/storage/emulated/0/", "") : "";
                            showMessage(topBar, message + path);
                        } else {
                            // A null result is how a failed download is signaled.
                            showMessage(content, "下载失败，请检查网络是否异常");
                        }
                    }
                });
            }
        });
    }
}
