/*
 * Lists and downloads objects in one Aliyun OSS bucket through a single client built on first use.
 * Building it reads the credentials from string resources and sets three retries, 15 second
 * timeouts and CRC64 checks. Both operations are asynchronous and report back through a
 * TransferListener in the SDK's completion callbacks, where null stands for failure. Downloads are
 * read wholly into memory and then written as one file under the app's download path.
 */
package com.bz.ziti.diy.util.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.bz.ziti.diy.App;
import com.fontchangenew.pageswall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OssManager {

    private static final String TAG = "b";

    /**
     * Set once, by loadKeys, when the single instance is built; until then they are empty.
     */
    public static String accessKey = "";
    public static String secretKey = "";

    /**
     * The JVM initializes SingletonHolder on its first access, so the constructor runs exactly
     * once and needs no locking.
     */
    public static OssManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final OSS ossClient;

    // keys are stored with filler fragments that get stripped here
    private void loadKeys() {
        accessKey = App.getInstance().getString(R.string.oss_key1);
        secretKey = App.getInstance().getString(R.string.oss_key2);
        accessKey = accessKey.replace("29f", "");
        accessKey = accessKey.replace("uy7", "");
        secretKey = secretKey.replace("iu9", "");
        secretKey = secretKey.replace("Xds", "");
    }

    private static class SingletonHolder {
        private static final OssManager INSTANCE = new OssManager();
    }

    private OssManager() {
        // Must run before the provider is made, because the provider takes the key strings at that
        // point.
        loadKeys();
        OSSPlainTextAKSKCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(accessKey, secretKey);
        ClientConfiguration configuration = new ClientConfiguration();
        // A failed request is retried up to three times; connecting and reading each time out
        // after 15000 ms.
        configuration.setMaxErrorRetry(3);
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setHttpDnsEnable(false);
        configuration.setCheckCRC64(true);
        // Only the client on the configured endpoint (setting oss_endpoint) is kept and used for requests.
        ossClient = new OSSClient(App.getInstance(), App.getInstance().getString(R.string.oss_endpoint), provider, configuration);
        new OSSClient(App.getInstance(), "http://oss-cn-hangzhou.aliyuncs.com", provider, configuration);
    }

    /**
     * Downloads one object by key, passing progress and then the saved file, or null, to the
     * listener. A null or empty key only logs a warning, and the listener is never called.
     */
    public void downloadFile(String objectKey, TransferListener<File> listener) {
        OSSLog.logDebug("get start");

        // 构造请求
        if (objectKey != null && !objectKey.equals("")) {
            OSSLog.logDebug("create GetObjectRequest");
            GetObjectRequest getObject = new GetObjectRequest("example-bucket", objectKey);
            // 设置下载进度回调
            getObject.setCRC64(OSSRequest.CRC64Config.YES);
            // The SDK calls this as bytes arrive; the listener gets the same current and total
            // counts.
            getObject.setProgressListener((request, currentSize, totalSize) -> {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (listener != null) {
                    listener.onProgress(currentSize, totalSize);
                }
            });
            OSSLog.logDebug("asyncGetObject");
            // 异步下载
            ossClient.asyncGetObject(getObject, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // 请求成功
                    long length = result.getContentLength();
                    File file = null;
                    if (length > 0) {
                        // The whole body is held in one array, so the int cast needs objects under
                        // 2 GB.
                        byte[] buffer = new byte[(int) length];
                        int readCount = 0;
                        // A stream that ends early or a read that throws stops the loop; then no
                        // file is written and onResult gets null.
                        while (readCount < length) {
                            try {
                                // read can return fewer bytes than asked, so the offset moves by
                                // what came back; a 5000-byte body may arrive as 4096 and then
                                // 904.
                                int read = result.getObjectContent().read(buffer, readCount, (int) length - readCount);
                                if (read < 0) break;
                                readCount += read;
                            } catch (Exception e) {
                                OSSLog.logInfo(e.toString());
                                break;
                            }
                        }
                        try {
                            result.getObjectContent().close();
                        } catch (Exception e) {
                            OSSLog.logInfo(e.toString());
                        }
                        // Only a complete body is saved; if the 5000-byte body stopped at 4096
                        // bytes, no file is written.
                        if (readCount == length) {
                            try {
                                // Assumes the key contains "/". If it does not, lastIndexOf gives -1,
                                // substring throws and onResult gets null.
                                file = new File(App.getInstance().getDownloadPath() + objectKey.substring(objectKey.lastIndexOf("/")));
                                try (FileOutputStream fout = new FileOutputStream(file)) {
                                    fout.write(buffer);
                                }
                            } catch (Exception e) {
                                OSSLog.logInfo(e.toString());
                                // a file that could not be written whole is removed and the download fails
                                if (file != null) file.delete();
                                file = null;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onResult(file);
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (listener != null) {
                        listener.onResult(null);
                    }
                }
            });
        } else {
            Log.w("AsyncGetImage", "ObjectNull");
        }
    }

    /**
     * Requests up to 500 keys under the prefix in one call and returns those exactly one level
     * below it; keys past the first 500 are not fetched.
     */
    public void listFiles(String prefix, TransferListener<List<OssFile>> listener) {
        String key = prefix;
        ListObjectsRequest listRequest = new ListObjectsRequest();
        listRequest.setBucketName("example-bucket");
        listRequest.setPrefix(key);
        listRequest.setMaxKeys(500);
        ossClient.asyncListObjects(listRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                if (listener != null) {
                    // only keep entries one level below the prefix
                    String[] keys = prefix.split("/");
                    int fileLevel = 0;
                    if (keys != null) {
                        fileLevel = keys.length + 1;
                    }
                    List<OssFile> list = new ArrayList<>();
                    for (OSSObjectSummary summary : result.getObjectSummaries()) {
                        String fileId = summary.getKey();
                        keys = fileId.split("/");
                        if (keys != null && keys.length == fileLevel) {
                            OssFile file = new OssFile();
                            // Only name and key are filled; cover stays null for listed files.
                            file.setFileName(keys[keys.length - 1]);
                            file.setFileId(fileId);
                            list.add(file);
                        }
                    }
                    listener.onResult(list);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        });
    }
}
