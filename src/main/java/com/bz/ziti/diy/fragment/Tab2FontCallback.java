/*
 * Delivers the font listing for Tab2Fragment. Progress goes to OssProgressUtil with this callback
 * as the source, and the result is cast to a List and passed to onFontListLoaded, which moves to
 * the UI thread itself.
 */
package com.bz.ziti.diy.fragment;

import com.bz.ziti.diy.util.oss.OssProgressUtil;
import com.bz.ziti.diy.util.oss.TransferListener;

import java.util.List;

public final class Tab2FontCallback implements TransferListener {
    /**
     * Holds the fragment so that onResult can reach back into it.
     */
    public final Tab2Fragment fragment;

    public Tab2FontCallback(Tab2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
        OssProgressUtil.onProgress(this, currentSize, totalSize);
    }

    @Override
    public final void onResult(Object obj) {
        fragment.onFontListLoaded((List) obj);
    }
}
