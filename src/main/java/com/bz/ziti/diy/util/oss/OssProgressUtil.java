/*
 * Offers a static progress hook that takes a transfer listener with current and total sizes.
 */
package com.bz.ziti.diy.util.oss;

public final class OssProgressUtil {

    public static void onProgress(TransferListener listener, long currentSize, long totalSize) {
    }
}
