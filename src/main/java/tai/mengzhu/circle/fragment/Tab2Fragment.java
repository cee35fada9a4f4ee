/*
 * Lists the same remote folder as HomeFragment but shows only the entries after the first eight,
 * one per row through Tab2ContentAdapter. The listing result passes from onFontsLoaded to
 * showFontsOnUiThread, which runs showFonts on the main thread. A tap takes the item at that
 * position as selectedFont. It then runs the same download flow as HomeFragment: reuse an existing
 * local file, or download behind a non-cancelable progress dialog and report the outcome.
 */
package tai.mengzhu.circle.fragment;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.AdFragment;
import tai.mengzhu.circle.adapter.Tab2ContentAdapter;
import com.bz.ziti.diy.util.oss.OssManager;
import com.bz.ziti.diy.util.oss.TransferListener;
import com.bz.ziti.diy.util.oss.OssFile;
import tai.mengzhu.circle.view.LoadingView;

public class Tab2Fragment extends AdFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @BindView(R.id.loading_view)
    LoadingView loading_view;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    @BindView(R.id.content)
    RecyclerView content;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private List<OssFile> fonts = new ArrayList<>();
    private Tab2ContentAdapter contentAdapter;
    private OssFile selectedFont;

    @Override
    protected void init() {
        topBar.setTitle("");
        showFeedAd(fl_feed);
        loadAd();
        content.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        contentAdapter = new Tab2ContentAdapter(R.layout.item_tab2_content);
        content.setAdapter(contentAdapter);
        // The base adapter's listener supplies a position, which onFontItemClick resolves against
        // contentAdapter's current list.
        contentAdapter.setOnItemClickListener(this::onFontItemClick);
        loadFontList();
    }

    @Override
    protected void onAdDismissed() {
        fl_feed.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void onFontItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedFont = contentAdapter.getItem(position);
        downloadSelectedFont();
    }

    private void loadFontList() {
        OssManager api = OssManager.getInstance();
        // Same folder as HomeFragment, which takes the first eight entries; this screen shows the
        // remainder.
        api.listFiles("字体/楷体", fontList -> onFontsLoaded(fontList));
    }

    private void showFonts(List<OssFile> fontList) {
        // Null or empty means failure. The tip is shown and the adapter's list is left untouched.
        if (fontList == null || fontList.size() == 0) {
            loading_view.showTip("网络异常，加载失败");
            return;
        }
        loading_view.hide();
        // Keeps the full listing, although the adapter only gets the tail; for example, 12 entries
        // show items 8 to 11.
        fonts = fontList;
        // Eight items or fewer yield an empty list.
        contentAdapter.setList(fontList.subList(Math.min(8, fontList.size()), fontList.size()));
    }

    /**
     * Forwards to the UI thread, so it can be called from whatever thread OssManager uses for its
     * callback.
     */
    public void onFontsLoaded(List<OssFile> fontList) {
        showFontsOnUiThread(fontList);
    }

    private void showFontsOnUiThread(List<OssFile> fontList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFonts(fontList);
            }
        });
    }

    private void downloadSelectedFont() {
        String url = selectedFont.getFileId();
        Log.d("89757",  "下载字体: " + url);

        // Uses the id's last slash-separated segment, slash included, as the local file name under
        // the download path.
        File file = new File(App.getInstance().getDownloadPath() + url.substring(url.lastIndexOf("/")));
        if (file.exists()) {
            String message = "下载成功，路径为：";
            // Only paths under /storage/emulated/0/ are shown, with that prefix removed; any other
            // path shows as empty text.
            String path = file.getPath().contains("/storage/emulated/0/") ? file.getPath().replace("/storage/emulated/0/", "") : "";
            showMessage(topBar, message + path);
            return;
        }
        Dialog progressDialog = new Dialog(context, R.style.CustomDialog);
        // The dialog cannot be cancelled by the user; it closes only when onResult runs.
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
                        // Percent minus one, so 3 of 4 bytes shows 74 and a complete file tops out
                        // at 99.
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
                            // Uses the precomputed target path rather than result's path.
                            String path = file.getPath().contains("/storage/emulated/0/") ? file.getPath().replace("/storage/emulated/0/", "") : "";
                            showMessage(topBar, message + path);
                        } else {
                            // A null result means the download failed.
                            showMessage(content, "下载失败，请检查网络是否异常");
                        }
                    }
                });
            }
        });
    }

}
