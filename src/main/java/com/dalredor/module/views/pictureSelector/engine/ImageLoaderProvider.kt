package com.dalredor.module.views.pictureSelector.engine

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/** Loads the picker's thumbnails and previews with Glide. */
object ImageLoaderProvider : ImageEngine {

    /**
     * Java callers get this same object, so the picker and the app share one engine.
     */
    @JvmStatic
    fun getInstance(): ImageLoaderProvider = this

    /**
     * Glide.with(context) ties the request to that context's lifecycle. The load stops when that
     * screen goes away.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers and grid cells are cropped to fill their view. Previews from loadImage are
        // not cropped.
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
