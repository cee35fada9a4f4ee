/*
 * Shows wallpapers read from the local database in a two-column grid, and once an ad has closed it
 * opens a full-screen preview starting at the tapped image. imageUrls is built in the same order
 * as the adapter's list, so the tapped position also serves as the preview index. The preview's
 * download button is handled here: it checks VipGate, asks for storage permission, records the use
 * and saves the original image. If VipGate refuses, it opens the VIP center instead.
 */
package com.bz.ziti.diy.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.tool.image.DownloadPictureUtil;
import cc.shinichi.library.view.listener.OnDownloadClickListener;

import com.bz.ziti.diy.ad.AdFragment;
import com.bz.ziti.diy.adapter.Tab4ContentAdapter;
import com.bz.ziti.diy.entity.BiZhiModel;
import com.bz.ziti.diy.entity.GridSpaceItemDecoration;
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity;
import com.bz.ziti.diy.util.DbUtil;
import com.bz.ziti.diy.util.VipGate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.doris.media.picker.utils.permission.PermissionHelper;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Stays at -1 until a wallpaper is tapped. It is set together with selectedWallpaper and used
     * as the preview's starting index.
     */
    private int selectedIndex = -1;
    private BiZhiModel selectedWallpaper;
    /**
     * Runs parallel to the adapter's data: entry i is the image of wallpaper i.
     */
    private List<String> imageUrls;

    private Tab4ContentAdapter adapter;

    private void onWallpaperClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from this fragment's adapter field. The adapter and view arguments from
        // the click are not used.
        BiZhiModel wallpaper = this.adapter.getItem(position);
        selectedWallpaper = wallpaper;
        selectedIndex = position;
        showAdForKey("Wallpaper");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void init() {
        topbar.setTitle("");

        // This one query result feeds both the adapter and imageUrls, so both see the same list in
        // the same order.
        List<BiZhiModel> bizhiModels = DbUtil.queryBizhiModels(1000, 100);

        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(context, 19), QMUIDisplayHelper.dp2px(context, 0)));

        adapter = new Tab4ContentAdapter(R.layout.item_tab4_content, bizhiModels);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onWallpaperClick(quickAdapter, view, position));

        imageUrls = new ArrayList<>();
        for (BiZhiModel item : bizhiModels) {
            String img = item.getImg();
            imageUrls.add(img);
        }
    }

    @Override
    protected void onAdDismissed() {
        // Without a tapped wallpaper nothing opens. The selection is cleared afterwards, so the
        // next dismissal needs a new tap.
        if (selectedWallpaper != null) {
            ImagePreview imagePreview = ImagePreview.getInstance();
            imagePreview.setContext(getContext());
            imagePreview.setIndex(selectedIndex);
            imagePreview.setImageList(imageUrls);
            imagePreview.setShowCloseButton(true);
            imagePreview.setShowDownButton(true);
            imagePreview.setDownloadClickListener(new OnDownloadClickListener() {
                @Override
                public boolean isInterceptDownload() {
                    // Returning true sends the download button's press to onClick below instead of
                    // letting the preview save the image itself.
                    return true;
                }

                @Override
                public void onClick(final Activity activity, View view, final int position) {
                    // When VipGate refuses the feature, the user is sent to the VIP center and
                    // nothing is saved.
                    if (VipGate.canUseFunc("Wallpaper")) {
                        PermissionHelper.requestPermission(activity, "需要存储权限，用于图片，文件的获取和保存，实现功能",
                                new PermissionHelper.Callback() {
                                    @Override
                                    public void onDenied() {
                                    }

                                    @Override
                                    public void onGranted() {
                                        // The use is recorded only once permission is granted. A
                                        // denial does nothing and records nothing.
                                        VipGate.recordFuncUse("Wallpaper");
                                        // position is the image showing in the preview when the
                                        // button was pressed, which may not be the one first
                                        // tapped.
                                        String originUrl = ImagePreview.getInstance().getImageInfoList().get(position).getOriginUrl();
                                        DownloadPictureUtil.downloadPicture(activity, originUrl);
                                    }
                                }, "android.permission.WRITE_EXTERNAL_STORAGE");
                    } else {
                        VipCenterActivity.start(Tab4Fragment.this.context);
                    }
                }
            });
            imagePreview.start();
        }
        selectedWallpaper = null;
    }
}
