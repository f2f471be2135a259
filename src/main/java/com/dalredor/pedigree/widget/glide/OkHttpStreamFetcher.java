/*
 * Glide fetcher that downloads one image URL through OkHttp. loadData copies the model's headers
 * plus a Referer of the app host into a request, stores Glide's callback and enqueues the call.
 * OkHttp then reports back through onResponse or onFailure, which pass a stream or an error to
 * that callback. cancel stops the queued call, and cleanup closes the stream and body and drops
 * the callback.
 */
package com.dalredor.pedigree.widget.glide;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.dalredor.pedigree.core.UrlConstants;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches a GlideUrl model as an InputStream with one asynchronous call per fetch.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {

    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * volatile because cancel may run on a different thread from loadData, which assigns the call.
     */
    private volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // The stream is closed first, then the body; an IOException from the stream is swallowed
        // so the body is still closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored.
        }

        ResponseBody local = responseBody;
        if (local != null) {
            local.close();
        }
        callback = null;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // The body is kept even on failure so cleanup can close it.
        responseBody = response.body();
        if (response.isSuccessful()) {

            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            // Wraps the body stream with the length the response declares, which OkHttp reports as
            // -1 when unknown.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Responses outside the 2xx range fail with the HTTP message and status code; the body
            // stays open until cleanup.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cancel() {
        // Copied to a local so the null check and the cancel act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        // addHeader appends, so a Referer already among the model's headers is sent alongside this
        // one.
        requestBuilder.addHeader("Referer", UrlConstants.getHost());
        Request request = requestBuilder.build();
        // The callback is stored before enqueue because the response can arrive on another thread
        // as soon as the call is queued.
        this.callback = callback;

        call = callFactory.newCall(request);
        call.enqueue(this);
    }
}
