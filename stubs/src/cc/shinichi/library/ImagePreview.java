// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library) written for this app, under the
// obfuscated member names the app calls: l instance, F context, H image list, i image infos, I index,
// J close button, K download button, G download listener, L start.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.a.d_2;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;
    private boolean showCloseButton;
    private boolean showDownButton = true;
    private d_2 downloadClickListener;

    public static ImagePreview l() {
        return INSTANCE;
    }

    public ImagePreview F(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview H(List<String> urls) {
        imageInfoList = new ArrayList<>();
        for (String url : urls) imageInfoList.add(new ImageInfo(url));
        return this;
    }

    public List<ImageInfo> i() {
        return imageInfoList;
    }

    public ImagePreview I(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ImagePreview J(boolean show) {
        showCloseButton = show;
        return this;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public ImagePreview K(boolean show) {
        showDownButton = show;
        return this;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public ImagePreview G(d_2 listener) {
        downloadClickListener = listener;
        return this;
    }

    public d_2 getDownloadClickListener() {
        return downloadClickListener;
    }

    /** Opens the full-screen preview at the index. */
    public void L() {
        if (context == null) throw new IllegalArgumentException("F(context) first");
        if (index < 0 || index >= imageInfoList.size()) throw new IllegalArgumentException("index out of range");
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
