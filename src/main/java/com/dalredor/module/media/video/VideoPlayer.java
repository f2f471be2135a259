/*
 * Plays a video in a PlayerView through ExoPlayer, looping and muted by default, and routes http
 * and https addresses through the VideoCache proxy. prepareAndPlay builds a progressive media
 * source and either loads it into the existing player or, on the first call, builds and configures
 * a player and attaches it to the view. release pauses and frees the player and clears the field,
 * so the next prepareAndPlay builds a fresh one. Each prepare adds a listener that runs afterReady
 * whenever playback reaches the ready state while it is set to play.
 */
package com.dalredor.module.media.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoPlayer {
  private final PlayerView playerView;

  private final Context context;

  public VideoPlayer(Context context, PlayerView playerView) {
    this.context = context;
    this.playerView = playerView;
  }

  private final class PlayerListener implements Player.Listener {
    /**
     * Runs every time the ready state is reported with playWhenReady set, so it can fire again
     * after buffering ends.
     */
    final Function0<Unit> afterReady;

    PlayerListener(Function0<Unit> afterReady) {
      this.afterReady = afterReady;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // When the player is not set to play, states are only logged and afterReady is never run.
      if (playWhenReady) {
        switch (playbackState) {
          case Player.STATE_IDLE: {
            LogUtils.d("state - Player.STATE_IDLE");
            break;
          }
          case Player.STATE_BUFFERING: {
            LogUtils.d("state - Player.STATE_BUFFERING");
            break;
          }
          case Player.STATE_ENDED: {
            //不断的循环播放就不出现这个状态了
            LogUtils.d("state - Player.STATE_ENDED");
            break;
          }
          case Player.STATE_READY: {
            LogUtils.d("state - Player.STATE_READY");
            afterReady.invoke();
            break;
          }
          default:
            break;
        }
      } else {
        LogUtils.d("state - no play");
      }
    }
  }

  /**
   * Null before the first prepareAndPlay and again after release.
   */
  private SimpleExoPlayer player;

  private void addPlayerListener(Function0<Unit> afterReady) {
    if (player == null) {
      return;
    }
    // Each call adds another listener to the same player; after three prepareAndPlay calls,
    // reaching READY runs three callbacks.
    player.addListener(new PlayerListener(afterReady));
  }

  /**
   * Pauses first, and sets the view to GONE only when hideView is true.
   */
  public final void release(boolean hideView) {
    pause();
    if (hideView) {
      playerView.setVisibility(View.GONE);
    }
    if (player != null) {
      player.release();
      // Clearing the field makes the next prepareAndPlay take the build-and-attach branch.
      player = null;
    }
  }

  /**
   * Single shared callback that does nothing, used when the caller has no ready action.
   */
  private static final class NoOpCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpCallback INSTANCE;

    @Override
    public Unit invoke() {
      this.doNothing();
      return Unit.INSTANCE;
    }

    private final void doNothing() {
    }

    NoOpCallback() {
      super(0);
    }

    static {
      NoOpCallback instance = new NoOpCallback();
      INSTANCE = instance;
    }
  }

  public final void play(Uri uri, String urlHost) {
    prepareAndPlay(uri, urlHost, NoOpCallback.INSTANCE);
  }

  /**
   * 将播放器进行各种配置
   * @param uri 播放地址
   * @param afterReady 播放准备完成调用
   */
  public final void prepareAndPlay(Uri uri, String urlHost, Function0<Unit> afterReady) {
    String userAgent = Util.getUserAgent(context, AppUtils.getAppName());

    ProgressiveMediaSource mediaSource;
    // Only the exact lowercase schemes http and https go through the proxy; file, content and
    // other schemes are read directly.
    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
      // 网络地址经由缓存代理播放
      VideoCache.Companion companion = VideoCache.companion;
      // 需要inistiallApp在此之前
      Context applicationContext = this.context.getApplicationContext();
      // The proxy turns the remote address into a local address that the data source reads from,
      // and the proxy keeps a cached copy.
      final String proxyUrl = companion.getOrCreate(applicationContext, urlHost).getProxy()
          .getProxyUrl(uri.toString());
      DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
      mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(proxyUrl)));
    } else {
      DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
      mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    // A reused player keeps its earlier play-when-ready, repeat, volume and view settings; only
    // the source changes.
    if (player != null) {
      player.setMediaSource(mediaSource);
      player.prepare();
      addPlayerListener(afterReady);
    } else {
      player = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
      LogUtils.d("初始化player");
      SimpleExoPlayer newPlayer = player;
      if (newPlayer != null) {
        SimpleExoPlayer target = newPlayer;
        target.setMediaSource(mediaSource);
        target.prepare();
        target.setPlayWhenReady(true);
        // 全部循环播放
        target.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Starts muted; call setVolume after prepareAndPlay to make it audible.
        target.setVolume(0.0f);
        LogUtils.d("设置player");
      }
      LogUtils.d("设置player完成");
      addPlayerListener(afterReady);

      // 可显示播放界面
      playerView.setPlayer(player);
      // 是否显示播放进度条
      playerView.setUseController(false);
      // Shows the view again, including after release(true) has hidden it.
      playerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 为0为静音
   * @param volumeValue 音量
  */
  public final void setVolume(float volumeValue) {
    // Does nothing when there is no player, and a new player resets the volume to 0.
    if (player != null) {
      player.setVolume(volumeValue);
    }
  }

  public final void pause() {
    // Pauses only while playback is actually running, so calling it twice is harmless.
    if (player != null && player.isPlaying()) {
      player.pause();
    }
  }
}
