package com.dalredor.pedigree.page.ins

import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

/**
 * Playback listener that only logs player state changes; every other callback does nothing.
 */
class PlayerStateListener : Player.EventListener {
    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onSeekProcessed() {

    }

    override fun f(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun g(reason: Int) {

    }

    override fun Q(enabled: Boolean) {

    }

    override fun onPlayerError(error: ExoPlaybackException) {

    }

    override fun d(reason: Int) {

    }

    override fun I(enabled: Boolean) {

    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {

    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {

    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

    }

    /**
     * Logs the playback state only while play is wanted; a paused player logs "no play".
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playWhenReady) {
            when (playbackState) {
                Player.STATE_IDLE -> LogUtils.r("state - Player.STATE_IDLE")
                Player.STATE_BUFFERING -> LogUtils.r("state - Player.STATE_BUFFERING")
                Player.STATE_READY -> LogUtils.r("state - Player.STATE_READY")
                Player.STATE_ENDED -> LogUtils.r("state - Player.STATE_ENDED")
            }
        } else {
            LogUtils.r("state - no play")
        }
    }


}
