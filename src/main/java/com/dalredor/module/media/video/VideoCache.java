/*
 * Holds one process-wide video cache proxy whose requests all carry a Referer header taken from
 * the host given when the instance was first created. The companion's getOrCreate builds that
 * instance on its first call and then keeps returning it. The proxy server is built only on the
 * first getProxy call, and it uses the BaseApplication instance, not the context passed in.
 */
package com.dalredor.module.media.video;

import android.content.Context;
import android.util.Pair;

import com.blankj.utilcode.util.MapUtils;
import com.dalredor.module.tools.application.BaseApplication;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.headers.HeaderInjector;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoCache {
  /**
   * Sent as the Referer value; it is fixed for this instance's lifetime.
   */
  private final String urlHost;
  private final Lazy proxy;

  // 为每个请求加上 Referer 头
  public final class HeaderProvider implements HeaderInjector {
    @Override
    public Map<String, String> addHeaders(String url) {
      // A new single-entry map is built for every request, and the url argument does not affect
      // it.
      HashMap<String, String> hashMap = MapUtils.newHashMap(Pair.create("Referer", urlHost));
      return hashMap;
    }

    HeaderProvider() {
    }
  }

  public final String getUrlHost() {
    return this.urlHost;
  }

  public final HttpProxyCacheServer getProxy() {
    return (HttpProxyCacheServer) this.proxy.getValue();
  }

  private VideoCache(Context context, String urlHost) {
    this.urlHost = urlHost;
    // The server is created lazily, so constructing a VideoCache does not start the proxy.
    proxy = LazyKt.lazy(new ProxyFactory());
  }

  public final class ProxyFactory extends Lambda<HttpProxyCacheServer> implements Function0<HttpProxyCacheServer> {
    @Override
    public final HttpProxyCacheServer invoke() {
      // BaseApplication must already have its instance set before the first getProxy call.
      HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(BaseApplication.companion.getInstance());
      builder.headerInjector(new HeaderProvider());
      return builder.build();
    }

    ProxyFactory() {
      super(0);
    }
  }

  public static final Companion companion = new Companion();

  private static VideoCache instance;

  public static final VideoCache getInstance() {
    return instance;
  }

  public static final void setInstance(VideoCache cache) {
    instance = cache;
  }

  public static final class Companion {
    public final VideoCache getOrCreate(Context context, String urlHost) {
      // Later calls that pass a different urlHost get the first instance unchanged, so the Referer
      // stays the original host.
      if (VideoCache.getInstance() == null) {
        VideoCache created = new VideoCache(context, urlHost);
        VideoCache.setInstance(created);
      }

      VideoCache current = VideoCache.getInstance();
      return current;
    }

    private Companion() {
    }
  }
}
