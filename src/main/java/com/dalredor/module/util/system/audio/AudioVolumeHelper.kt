package com.dalredor.module.util.system.audio

import android.content.Context
import android.media.AudioManager

object AudioVolumeHelper {
    /**
     * The media (music stream) volume as a fraction 0..1 of its maximum, as players take it.
     */
    @JvmStatic
    fun currentVolume(context: Context): Float {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (max <= 0) return 0f
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / max
    }
}
