/*
 * Logs state changes of the preview player that playVideo attaches. Every other callback is empty.
 */
package com.dalredor.pedigree.page.ins

import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks

class PlayerStateListener : Player.Listener {
    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onIsLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {

    }

    override fun onPlayerError(error: PlaybackException) {

    }

    override fun onPlaybackSuppressionReasonChanged(reason: Int) {

    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {

    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {

    }

    override fun onTracksChanged(tracks: Tracks) {

    }

    /**
     * With playWhenReady true, it logs the state name: IDLE, BUFFERING, READY or ENDED. When
     * playback is not requested, it logs one line whatever the state.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playWhenReady) {
            when (playbackState) {
                Player.STATE_IDLE -> LogUtils.i("state - Player.STATE_IDLE")
                Player.STATE_BUFFERING -> LogUtils.i("state - Player.STATE_BUFFERING")
                Player.STATE_READY -> LogUtils.i("state - Player.STATE_READY")
                Player.STATE_ENDED -> LogUtils.i("state - Player.STATE_ENDED")
            }
        } else {
            LogUtils.i("state - no play")
        }
    }


}
