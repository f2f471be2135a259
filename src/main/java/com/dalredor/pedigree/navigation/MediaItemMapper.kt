/*
 * Builds an upload record from a picked LocalMedia. It picks the file path the user ended up with,
 * hashes that file with MD5 and names it by the hash plus an extension taken from the mime type.
 * It then copies size, dimensions and duration onto the new InsMediaItem. It also holds gap sizes
 * converted from dp to pixels.
 */
package com.dalredor.pedigree.navigation

import android.content.Context

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalredor.module.views.pictureSelector.utils.PictureFileUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dalredor.pedigree.entity.InsMediaItem

/**
 * 媒体项映射工具类
 * 负责将LocalMedia转换为InsMediaItem
 */
object MediaItemMapper {

    // 间距常量
    val smallGap = SizeUtils.dp2px(12f)
    /**
     * Each gap is converted to pixels once, when the object is first used, with the display
     * density at that moment.
     */
    val mediumGap = SizeUtils.dp2px(22f)
    val largeGap = SizeUtils.dp2px(60f)

    /**
     * 将LocalMedia转换为InsMediaItem
     * @param context 应用上下文，用于文件操作
     * @param media 待转换的本地媒体对象
     * @return 对应的InsMediaItem对象
     */
    fun createMediaItem(context: Context, media: LocalMedia): InsMediaItem {
        // Upload the cropped file the confirm page shows, or the compressed file when one exists,
        // so the hash, name and path all describe the same bytes.
        var path = if (media.isCut) media.cutPath else media.path
        if (media.isCompressed) {
            path = media.compressPath
        }
        val file = PictureFileUtils.getFile(context, path)
        // EncryptUtils gives upper-case hex, so lowercasing makes the hash and the file name below
        // lower-case.
        val md5 = EncryptUtils.encryptMD5File2String(file).lowercase()
        LogUtils.d("文件的md5值为:$md5")
        // The extension comes from the mime type alone, so any type not matched, such as another
        // video format, gets the .jpg name.
        val fileName: String = when (media.mimeType) {
            PictureMimeType.ofMP4() -> {
                "$md5.mp4"
            }

            PictureMimeType.ofGIF() -> {
                "$md5.gif"
            }

            PictureMimeType.ofPNG() -> {
                "$md5.png"
            }

            else -> {
                "$md5.jpg"
            }
        }
        // 视频为2，其余为1
        var type = 1
        // Any video mime type gives 2, even one named .jpg above.
        if (PictureMimeType.isHasVideo(media.mimeType)) {
            type = 2
        }
        return InsMediaItem().apply {
            setMediaHash(md5)
            setMediaName(fileName)
            setMediaPath(path)
            setType(type)
            setStype(1)
            // Size and duration are narrowed from Long to Int.
            setFileSize(media.size.toInt())
            setWidth(media.width)
            setHeight(media.height)
            setDuration(media.duration.toInt())
        }
    }
}
