package com.bz.ziti.diy.util.oss;

/**
 * Callback for storage transfers. The OssManager callbacks pass null to onResult on failure.
 */
public interface TransferListener<T> {
    void onResult(T result);

    void onProgress(long currentSize, long totalSize);
}
