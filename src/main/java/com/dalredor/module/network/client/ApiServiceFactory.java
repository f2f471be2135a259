/*
 * Builds a Retrofit instance for a base URL, with FastJson conversion and RxJava 2 call adapters.
 * Subclasses supply the OkHttpClient through getHttpClient; when that returns null, a default
 * client with no custom settings is built. Each call to createRetrofit produces a new Retrofit.
 */
package com.dalredor.module.network.client;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Description:RetrofitService构造工厂
 */
public abstract class ApiServiceFactory {
    protected abstract OkHttpClient getHttpClient();

    public final Retrofit createRetrofit(String baseUrl) {
        Intrinsics.checkParameterIsNotNull(baseUrl, "baseUrl");
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(FastJsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // Retrofit rejects a URL here that it cannot parse, or whose path does not end in a slash.
        builder.baseUrl(baseUrl);
        // getHttpClient is asked again on every createRetrofit call, so a subclass that builds its
        // client inside it gets a new client each time.
        OkHttpClient httpClient = getHttpClient();
        if (httpClient == null) {
            // The fallback is a new plain OkHttpClient per call; it is not shared between Retrofit
            // instances.
            httpClient = createOkHttpClient();
        }
        builder.client(httpClient);

        Retrofit retrofit = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "builder.build()");
        return retrofit;
    }

    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = okHttpBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(okHttpClient, "okHttpBuilder.build()");
        return okHttpClient;
    }
}
