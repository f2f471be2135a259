package com.dalredor.pedigree.widget.glide;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.p.g_2;
import com.bumptech.glide.util.i_2;
import com.dalredor.pedigree.core.UrlConstants;

import i.a0;
import i.c0;
import i.d0;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches a g_2 model as an InputStream with one asynchronous call per fetch.
 */
public class OkHttpStreamFetcher implements com.bumptech.glide.load.n.d_2<InputStream>, i.f_2 {

    private final i.e_2.a callFactory;
    private final g_2 glideUrl;
    private InputStream stream;
    private d0 responseBody;
    private com.bumptech.glide.load.n.d_2.a<? super InputStream> callback;
    /**
     * volatile because cancel may run on a different thread from f, which assigns the call.
     */
    private volatile i.e_2 call;

    public OkHttpStreamFetcher(i.e_2.a callFactory, g_2 glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    @NonNull
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    public void b() {
        // A failure to close the stream is ignored so the response body below is still closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored.
        }

        d0 local = responseBody;
        if (local != null) {
            local.close();
        }
        callback = null;
    }

    @Override
    public void c(@NonNull i.e_2 call, @NonNull c0 response) {
        // The body is kept even on failure so b can close it.
        responseBody = response.a();
        if (response.p()) {

            long contentLength = i_2.d(responseBody).contentLength();
            stream = com.bumptech.glide.util.b_2.d(responseBody.byteStream(), contentLength);
            callback.d(stream);
        } else {
            callback.c(new com.bumptech.glide.load.e_2(response.q(), response.f()));
        }
    }

    @Override
    public void cancel() {
        i.e_2 local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public void d(@NonNull i.e_2 call, @NonNull IOException e) {
        // Logged only when the OkHttpFetcher tag is loggable at DEBUG.
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.c(e);
    }

    @NonNull
    @Override
    public com.bumptech.glide.load.a e() {
        return com.bumptech.glide.load.a.REMOTE;
    }

    @Override
    public void f(@NonNull com.bumptech.glide.g_2 priority, @NonNull com.bumptech.glide.load.n.d_2.a<? super InputStream> callback) {
        a0.a requestBuilder = new a0.a().k(glideUrl.h());
        for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.a(key, headerEntry.getValue());
        }
        // Added after the model's own headers, so it is present on every request.
        requestBuilder.a("Referer", UrlConstants.getHost());
        a0 request = requestBuilder.b();
        // The callback is stored before the call is enqueued, so responses always find it set.
        this.callback = callback;

        call = callFactory.b(request);
        call.p(this);
    }
}
