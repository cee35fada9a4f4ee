package com.bz.ziti.diy.util.oss;

/**
 * Callback for storage transfers. The OssManager callbacks pass null to onResult on failure.
 * onProgress has a default so the older screens can pass a lambda.
 */
public interface TransferListener<T> {
    void onResult(T result);

    default void onProgress(long currentSize, long totalSize) {
    }
}
