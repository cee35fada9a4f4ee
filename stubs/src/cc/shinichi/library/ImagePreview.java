// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library) written for this app.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnDownloadClickListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;
    private boolean showCloseButton;
    private boolean showDownButton = true;
    private OnDownloadClickListener downloadClickListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> urls) {
        imageInfoList = new ArrayList<>();
        for (String url : urls) imageInfoList.add(new ImageInfo(url));
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ImagePreview setShowCloseButton(boolean show) {
        showCloseButton = show;
        return this;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public ImagePreview setShowDownButton(boolean show) {
        showDownButton = show;
        return this;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public ImagePreview setDownloadClickListener(OnDownloadClickListener listener) {
        downloadClickListener = listener;
        return this;
    }

    public OnDownloadClickListener getDownloadClickListener() {
        return downloadClickListener;
    }

    /** Opens the full-screen preview at the index. */
    public void start() {
        if (context == null) throw new IllegalArgumentException("setContext(context) first");
        if (index < 0 || index >= imageInfoList.size()) throw new IllegalArgumentException("index out of range");
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
