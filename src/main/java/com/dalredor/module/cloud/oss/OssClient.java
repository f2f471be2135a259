package com.dalredor.module.cloud.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.LogUtils;

/**
 * One shared Aliyun OSS client built from STS credentials. The checks and uploads block until the
 * SDK answers, so they belong off the main thread.
 */
public final class OssClient {

    private static final OssClient instance = new OssClient();

    private volatile OSS client;

    private OssClient() {
    }

    public static OssClient getInstance() {
        return instance;
    }

    /**
     * Builds a new SDK client for these credentials, replacing any earlier one. The endpoint is
     * passed on as given, so an http endpoint stays http; one without a scheme gets the SDK's
     * default protocol.
     */
    public synchronized void initClient(Context context, String accessKeyId, String accessKeySecret, String securityToken, String endpoint) {
        OSSCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        client = new OSSClient(context.getApplicationContext(), endpoint, provider);
    }

    /**
     * True when the bucket already holds an object under key. A failed check is logged and
     * answers false, so the caller goes on to upload.
     */
    public boolean doesFileExist(String bucket, String key) {
        OSS oss = requireClient();
        try {
            return oss.doesObjectExist(bucket, key);
        } catch (ClientException e) {
            LogUtils.e("OSS check failed: " + bucket + "/" + key, e);
        } catch (ServiceException e) {
            LogUtils.e("OSS check failed: " + bucket + "/" + key + " (" + e.getStatusCode() + " " + e.getErrorCode() + ")", e);
        }
        return false;
    }

    /**
     * Uploads the file at localPath under key. Returns whether the upload succeeded; a failure is
     * logged.
     */
    public boolean uploadFile(String bucket, String key, String localPath) {
        OSS oss = requireClient();
        try {
            oss.putObject(new PutObjectRequest(bucket, key, localPath));
            return true;
        } catch (ClientException e) {
            LogUtils.e("OSS upload failed: " + localPath + " -> " + bucket + "/" + key, e);
        } catch (ServiceException e) {
            LogUtils.e("OSS upload failed: " + localPath + " -> " + bucket + "/" + key + " (" + e.getStatusCode() + " " + e.getErrorCode() + ")", e);
        }
        return false;
    }

    private OSS requireClient() {
        OSS oss = client;
        if (oss == null) {
            throw new IllegalStateException("OssClient.initClient has not been called");
        }
        return oss;
    }
}
