// Stand-in for BigImageViewPager's preview screen (cc.shinichi.library) written for this app: pictures full screen, close and download buttons.
package cc.shinichi.library.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.tool.image.DownloadPictureUtil;
import cc.shinichi.library.view.listener.OnDownloadClickListener;

public class ImagePreviewActivity extends ComponentActivity {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePreview preview = ImagePreview.getInstance();
        List<ImageInfo> images = preview.getImageInfoList();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each picture is a plain ImageView fitted to the screen, so it cannot be
                // pinch-zoomed, unlike BigImageViewPager's preview, which shows pictures in a
                // zoomable view.
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                Glide.with(ImagePreviewActivity.this).load(images.get(position).getOriginUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(preview.getIndex(), false);
        root.addView(pager);
        if (preview.isShowCloseButton()) root.addView(button("关闭", Gravity.TOP | Gravity.END, v -> finish()));
        if (preview.isShowDownButton()) root.addView(button("下载", Gravity.BOTTOM | Gravity.END, this::onDownloadClick));
        setContentView(root);
    }

    private void onDownloadClick(View view) {
        int position = pager.getCurrentItem();
        OnDownloadClickListener listener = ImagePreview.getInstance().getDownloadClickListener();
        if (listener != null) listener.onClick(this, view, position);
        if (listener == null || !listener.isInterceptDownload()) {
            DownloadPictureUtil.downloadPicture(this, ImagePreview.getInstance().getImageInfoList().get(position).getOriginUrl());
        }
    }

    private Button button(String text, int gravity, View.OnClickListener onClick) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(onClick);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        int m = (int) (16 * getResources().getDisplayMetrics().density);
        lp.setMargins(m, m, m, m);
        b.setLayoutParams(lp);
        return b;
    }
}
