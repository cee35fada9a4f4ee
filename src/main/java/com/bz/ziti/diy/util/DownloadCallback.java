package com.bz.ziti.diy.util;

/**
 * Result of a FileDownloader download, called on the main thread.
 */
public interface DownloadCallback {
    /**
     * targetPath is the absolute path of the written file.
     */
    void onSuccess(String targetPath);

    /**
     * Also called for a non-success status or a missing body.
     */
    void onFailure();
}
