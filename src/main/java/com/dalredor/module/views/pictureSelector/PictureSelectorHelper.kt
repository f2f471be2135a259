package com.dalredor.module.views.pictureSelector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dalredor.module.views.pictureSelector.engine.ImageLoaderProvider
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * Opens PictureSelector to pick one picture and hands the picked media back. When a fragment is
 * bound the result comes back to that fragment's onActivityResult, otherwise to the activity's;
 * the picker asks for the storage permission itself.
 */
class PictureSelectorHelper(private val activity: Activity) {

    private var fragment: Fragment? = null

    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun openSelector() {
        val selector = fragment?.let { PictureSelector.create(it) } ?: PictureSelector.create(activity)
        selector.openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageLoaderProvider.getInstance())
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isCamera(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Calls onResult with the picked media when this is the picker's successful result; any other
     * result is left alone.
     */
    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onResult: (List<LocalMedia>) -> Unit
    ) {
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK || data == null) return
        onResult(PictureSelector.obtainMultipleResult(data))
    }

    /** Nothing to restore: the picked media always comes back through the activity result. */
    fun onCreate(savedInstanceState: Bundle?) {
    }

    fun onDestroy() {
        fragment = null
    }

    /** The picker requests and handles its own permissions, so no result here belongs to it. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    companion object {
        /** Path of the file to use: the cropped or compressed copy when there is one, else the original. */
        @JvmStatic
        fun getMediaPath(media: LocalMedia): String {
            val path = when {
                media.isCut && !media.isCompressed -> media.cutPath
                media.isCompressed -> media.compressPath
                !media.androidQToPath.isNullOrEmpty() -> media.androidQToPath
                !media.realPath.isNullOrEmpty() -> media.realPath
                else -> media.path
            }
            return path ?: ""
        }
    }
}
