/*
 * Shows local images and videos in a grid, previews the tapped or first picked item above it, and
 * sends the picked items on to a publish route. Loading starts only after both storage permissions
 * are granted, and the first loaded folder fills the grid and the folder popup. Still images open
 * in an embedded crop fragment, videos loop in an ExoPlayer view, and uncut GIFs animate through
 * Glide. Before another preview or a publish, cropIfNeeded saves the open crop, and the deferred
 * action resumes in the crop callback setResultListener. The adapter's selectedData holds the
 * picks, while selectedList holds the loaded folder's media.
 */
package com.dalredor.pedigree.page.ins

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.gyf.immersionbar.ImmersionBar
import com.dalredor.module.thirdpart.ucrop.CropListener
import com.dalredor.module.thirdpart.ucrop.QPUCropFragment
import com.dalredor.module.thirdpart.ucrop.UCrop
import com.luck.picture.lib.tools.SdkVersionUtils
import com.dalredor.module.tools.application.PermissionUtils
import com.dalredor.module.tools.utils.TimeUtils
import com.luck.picture.lib.listener.OnAlbumItemClickListener
import com.luck.picture.lib.adapter.PictureImageGridAdapter
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.dalredor.module.views.pictureSelector.engine.ImageLoaderProvider
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.listener.OnPhotoSelectChangedListener
import com.luck.picture.lib.listener.OnQueryDataResultListener
import com.luck.picture.lib.model.LocalMediaLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.ScreenUtils
import com.dalredor.module.views.pictureSelector.utils.PictureFileUtils
import com.luck.picture.lib.widget.FolderPopWindow
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dalredor.module.loading.ActivityPresenter
import com.dalredor.pedigree.R
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File

@Route(path = "/ins/gallery_picker")
class GalleryPickerActivity : AppCompatActivity(), View.OnClickListener, CropListener {

    /**
     * Alias of the activity, passed wherever a Context or host is needed.
     */
    private val host = this

    /**
     * Views are looked up lazily on first access, so none of them may be read before
     * setContentView runs in onCreate.
     */
    private val picture_send by lazy { findViewById<TextView>(R.id.picture_send) }
    private val picture_left_back by lazy { findViewById<ImageView>(R.id.picture_left_back) }
    private val picture_title by lazy { findViewById<TextView>(R.id.picture_title) }
    private val ivArrow by lazy { findViewById<ImageView>(R.id.ivArrow) }
    private val titleViewBg by lazy { findViewById<View>(R.id.titleViewBg) }
    private val mPictureRecycler by lazy { findViewById<RecyclerView>(R.id.mPictureRecycler) }
    private val mPlayerView by lazy { findViewById<PlayerView>(R.id.mPlayerView) }
    private val fragment_container by lazy { findViewById<FrameLayout>(R.id.fragment_container) }
    private val preview_image by lazy { findViewById<ImageView>(R.id.preview_image) }
    private val mTvEmpty by lazy { findViewById<TextView>(R.id.mTvEmpty) }

    /**
     * Shared selector configuration: initViews reads imageSpanCount, the select limits and
     * selectionMedias from it, and the media loader and grid adapter are built with it.
     */
    private val selectionConfig = PictureSelectionConfig.getInstance()

    /**
     * Created in initViews; it owns the picked items (selectedData), which indexOfSelected, the
     * crop callback, saved state and publishing all read.
     */
    private var gridAdapter: PictureImageGridAdapter? = null

    // 选中资源集合
    private var selectedImages: MutableList<LocalMedia> = ArrayList()

    // 当前媒体列表的长度
    private var oldListSize = 0

    // 目录弹框
    lateinit var folderWindow: FolderPopWindow

    // 原始媒体数据
    private var selectedList: MutableList<LocalMedia> = ArrayList()
    /**
     * Folders from the last completed load; addToFolder is run against it.
     */
    var folderList: List<LocalMediaFolder> = ArrayList()
    /**
     * Current preview player; it is null when nothing plays, set by playVideo and cleared by
     * releasePlayer.
     */
    private var player: SimpleExoPlayer ?= null

    /**
     * The loading dialog presenter is built on first use, so the cancel in onDestroy creates it if
     * no dialog was ever shown.
     */
    private val presenterLazy: Lazy<ActivityPresenter> = lazy { ActivityPresenter(this) }


    private val presenter: ActivityPresenter
        get() {
            return presenterLazy.value
        }

    // 媒体数据加载器
    private var mediaLoader: LocalMediaLoader ?= null

    // 当前点击的图片对象
    private var currentMedia: LocalMedia ?= null

    /**
     * What to do once a crop has been saved: preview currentMedia or publish the picks.
     */
    enum class PickerAction {
        PREVIEW_NEXTMEDIA, DOPUBLISH
    }

    /**
     * Set by cropIfNeeded while a crop is being saved, and run by setResultListener when the crop
     * callback arrives.
     */
    private var pendingAction: PickerAction? = null

    // 裁切的控制器
    private var cropFragment: QPUCropFragment ?= null

    /**
     * Both styles are filled by initParameterStyles, which configureSelector calls before handing
     * them to the selector.
     */
    private lateinit var parameterStyle: PictureParameterStyle
    private lateinit var cropParameterStyle: PictureCropParameterStyle

    /**
     * With no picks, the button shows the plain label; otherwise the picture_send_num format gets
     * the pick count and the sum of maxSelectNum and maxVideoSelectNum, so 1 pick with limits 2
     * and 1 passes 1 and 3.
     */
    private fun updateSendCount(selectImages: List<LocalMedia>) {
        val selectCount = selectImages.size
        if (selectCount <= 0) {
            picture_send.setText(R.string.picture_send)
        } else {
            picture_send.text = getString(R.string.picture_send_num, selectCount, selectionConfig.maxSelectNum + selectionConfig.maxVideoSelectNum)
        }
    }

    /**
     * Replaces any current player with a new one for the given file Uri; releasePlayer(false)
     * leaves the view visible, so switching from one video to another does not hide it.
     */
    private fun playVideo(url: Uri) {
        releasePlayer(false)
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "示例应用"))
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
        // Create a player instance.
        player = SimpleExoPlayer.Builder(this.applicationContext).build()

        LogUtils.d("初始化player")

        player?.apply {
            setMediaSource(mediaSource)
            prepare()
            playWhenReady = true
            // REPEAT_MODE_ALL restarts the clip when it ends, so the preview loops until another
            // item is chosen.
            repeatMode = Player.REPEAT_MODE_ALL

            LogUtils.d("设置player")
        }

        LogUtils.d("设置player完成")

        mPlayerView.player = player
        // The attached listener only logs state changes.
        player!!.addListener(PlayerStateListener())

        mPlayerView.player = player
        // With the controller hidden, the user cannot pause; onPause and onResume toggle
        // playWhenReady instead.
        mPlayerView.useController = false
        mPlayerView.visibility = View.VISIBLE
    }

    /**
     * Wires the title bar, folder popup and grid, binds the picks to the new adapter, then checks
     * permissions, which starts the media load.
     */
    private fun initViews() {
        selectionConfig.isWeChatStyle = true
        // The send button starts in its empty style; post queues this on the view, so it runs
        // after the current layout pass.
        picture_send?.post {
            picture_send.setBackgroundResource(R.drawable.picture_send_button_default_bg)
            picture_send.setTextColor(ContextCompat.getColor(host, R.color.picture_color_53575e))
        }
        picture_send.setOnClickListener(this)
        // Takes the selection the config already holds, so medias passed in beforehand show as
        // checked; with none there, the selection restored in onCreate stays.
        selectedImages = if (selectionConfig.selectionMedias.isNullOrEmpty()) selectedImages else selectionConfig.selectionMedias

        picture_left_back.setOnClickListener(this)
        picture_title.setOnClickListener(this)
        ivArrow.setOnClickListener(this)

        // The popup is tied to ivArrow and reports folder taps to folderListener.
        folderWindow = FolderPopWindow(host)
        folderWindow.setArrowImageView(ivArrow)
        folderWindow.setOnAlbumItemClickListener(folderListener)
        mPictureRecycler?.post(RecyclerReadyCallback)
        mPictureRecycler.setHasFixedSize(true)
        // 加内边距
        mPictureRecycler.addItemDecoration(
            GridSpacingItemDecoration(selectionConfig.imageSpanCount, ScreenUtils.dip2px(host, 2f), false)
        )

        // Column count comes from imageSpanCount, the same value the spacing decoration above
        // uses.
        mPictureRecycler.layoutManager = GridLayoutManager(host, selectionConfig.imageSpanCount)

        (mPictureRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        gridAdapter = PictureImageGridAdapter(host, selectionConfig)
        gridAdapter!!.setOnPhotoSelectChangedListener(gridListener)
        mPictureRecycler.adapter = gridAdapter
        // Marks the items in selectedImages as picked before any media has loaded.
        gridAdapter!!.bindSelectData(selectedImages)

        checkPermissions()
    }

    /**
     * 检查权限
     */
    private fun checkPermissions() {
        // Media loads at once only when both storage permissions are already held; request code 1
        // is matched in onRequestPermissionsResult.
        if (PermissionUtils.checkPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)
            && PermissionUtils.checkPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ){
            // 加载数据
            loadLocalMedia()
        } else {
            // When asked for permission, nothing is loaded here; onRequestPermissionsResult loads
            // the media once both are granted.
            PermissionUtils.requestPermissions(host, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Media loads only when request 1 returns with every result granted; a denial loads
        // nothing.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            // 加载数据
            loadLocalMedia()
        }
    }

    /**
     * Sets the selector options for this screen: all media types, a square crop ratio, up to two
     * picks, three grid columns, no compression and no built-in preview, using the styles from
     * initParameterStyles.
     */
    private fun configureSelector() {

        initParameterStyles()

        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAll())
            .let {
                it.imageEngine(ImageLoaderProvider.getInstance())
                it.theme(R.style.picture_WeChat_style)
                it.setPictureStyle(parameterStyle)
                it.setPictureCropStyle(cropParameterStyle)
                it.isCompress(false)
                it.videoQuality(0)
                it.videoMinSecond(60)
                it.imageSpanCount(3)
                it.maxSelectNum(2)
                it.previewImage(false)
                it.previewVideo(false)
                it.enablePreviewAudio(true)
                it.isCamera(true)
                it.withAspectRatio(1, 1)
                it.synOrAsy(true)
                it.minimumCompressSize(100)
            }
    }

    /**
     * Builds the dark title-bar style for the selector, and a crop style whose status bar font
     * flag is taken from that first style.
     */
    private fun initParameterStyles() {

        parameterStyle = PictureParameterStyle().apply {
            isChangeStatusBarFontColor = false
            pictureStatusBarColor = Color.parseColor("#393a3e")
            pictureNavBarColor = Color.parseColor("#393a3e")
            pictureContainerBackgroundColor = ContextCompat.getColor(host, R.color.app_color_black)

            pictureTitleUpResId = R.drawable.picture_icon_wechat_up
            pictureTitleDownResId = R.drawable.picture_icon_wechat_down
            pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
            pictureLeftBackIcon = R.drawable.picture_icon_close
            pictureTitleTextColor = ContextCompat.getColor(host, R.color.picture_color_white)
            pictureRightDefaultTextColor = ContextCompat.getColor(host, R.color.picture_color_53575e)
            pictureCancelTextColor = ContextCompat.getColor(host, R.color.picture_color_53575e)
            pictureTitleBarBackgroundColor = ContextCompat.getColor(host, R.color.picture_color_white)
            pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg
            pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg
            pictureWeChatChooseStyle = R.drawable.picture_wechat_num_selector

            pictureAlbumStyle = R.drawable.picture_album_bg
            pictureCheckedStyle = R.drawable.picture_wechat_select_cb
            pictureWeChatLeftBackStyle = R.drawable.picture_icon_back
            pictureBottomBgColor = ContextCompat.getColor(host, R.color.picture_color_grey)
            pictureCheckNumBgStyle = R.drawable.picture_num_oval
            picturePreviewTextColor = ContextCompat.getColor(host, R.color.picture_color_white)
            pictureUnPreviewTextColor = ContextCompat.getColor(host, R.color.picture_color_9b)

            pictureCompleteTextColor = ContextCompat.getColor(host, R.color.picture_color_white)

            pictureUnCompleteTextColor = ContextCompat.getColor(host, R.color.picture_color_53575e)
            picturePreviewBottomBgColor = ContextCompat.getColor(host, R.color.picture_color_half_grey)
            pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
            pictureOriginalFontColor = ContextCompat.getColor(host, R.color.app_color_white)
        }

        cropParameterStyle = PictureCropParameterStyle(
            ContextCompat.getColor(host, R.color.app_color_grey),
            ContextCompat.getColor(host, R.color.app_color_grey),
            Color.parseColor("#393a3e"),
            ContextCompat.getColor(host, R.color.app_color_white),
            parameterStyle.isChangeStatusBarFontColor
        )

    }

    /**
     * 预览媒体资源
     * @param media LocalMedia
     */
    private fun previewMedia(media: LocalMedia) {
        // Chooses the preview by type: an uncut GIF animates in preview_image, a video drops any
        // crop fragment and plays in the player, and any other image opens in the crop fragment.
        val mimeType = media.mimeType
        // Anything but a video stops the player and hides its view.
        val isVideo = PictureMimeType.isHasVideo(mimeType)
        if (!isVideo) {
            releasePlayer(true)
        }
        LogUtils.d("预览媒体 - mimeType: $mimeType")
        LogUtils.d("预览媒体 - medaPath: ${media.path}")

        val isAndroidQ = SdkVersionUtils.isQ()
        // On Android Q, media.path is parsed as a Uri and resolved to a file path through
        // PictureFileUtils; below Q, the path is used as it is.
        val mediaPath = if (isAndroidQ) {
            PictureFileUtils.getPath(host, Uri.parse(media.path))
        } else {
            media.path
        }
        // This file Uri is used only as the crop source in startCrop.
        val cropUri = Uri.fromFile(PictureFileUtils.getFile(this, mediaPath))
        LogUtils.d("预览媒体 - cropUri: $cropUri")
        // A GIF already marked as cut skips animation and goes to the crop branch.
        if (PictureMimeType.isGif(mimeType) && !media.isCut) {
            fragment_container.visibility = View.GONE
            preview_image.visibility = View.VISIBLE
            Glide.with(host).asGif().load(mediaPath).into(preview_image)
        } else {
            preview_image.visibility = View.GONE
            if (isVideo) {
                removeCropFragment()
                preview_image.scaleType = ImageView.ScaleType.CENTER_CROP
                preview_image.visibility = View.GONE
                playMedia(media)
            } else {
                fragment_container.visibility = View.VISIBLE
                startCrop(cropUri, media)
            }
        }
    }

    /**
     * Previews the item at position in the loaded list; a position past the end does nothing, so
     * an empty load previews nothing.
     */
    private fun previewAt(position: Int) {
        if (selectedList.size > position) {
            val media: LocalMedia = selectedList.get(position)
            previewMedia(media)
        }
    }

    /**
     * Looks up media among the adapter's picks by id, not by reference, and returns its index; it
     * returns -1 when the media is not picked or the adapter does not exist yet.
     */
    private fun indexOfSelected(media: LocalMedia): Int {
        if (this.gridAdapter == null) return -1
        val selected = this.gridAdapter!!.selectedData
        for (i in 0 until selected.size) {
            LogUtils.d("检查媒体是否是选中媒体资源 - id: ${selected[i].id}")
            if (media.id == selected[i].id) {
                LogUtils.d("检查媒体是否是选中媒体资源 - 点击的媒体是选中媒体")
                return i
            }
        }
        return -1
    }

    /**
     * 启动裁切
     * @param uri Uri
     * @param media LocalMedia
     */
    private fun startCrop(uri: Uri, media: LocalMedia) {

        LogUtils.d("发布选择资源 - 启动裁切 - $uri")
        LogUtils.d("发布选择资源 - 启动裁切 - ${uri.path}")

        LogUtils.i(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(uri.path)
        ))


        // The crop is saved as JPEG at quality 90, with a fixed ratio and hidden bottom controls.
        val options = UCrop.Options().apply {
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setCompressionQuality(90)
            setHideBottomControls(true)
            setFreeStyleCrop(false)
        }

        // The output goes to a new file in the crop cache dir, named from the IMG_ prefix and a
        // timestamp.
        val file = File(UCrop.getCropCacheDir(this), TimeUtils.timestampWithPrefix("IMG_") + ".jpg")

        LogUtils.d("发布选择资源 - 裁切文件为：${uri.path}")
        LogUtils.d("发布选择资源 - 裁切后的文件为：${file.absolutePath}")
        val ucrop = UCrop.of(uri /** 裁切源 */, Uri.fromFile(file) /** 裁切结果输出 */)
            .also {
                it.withAspectRatio(1f, 1f)
                // Output is square and capped at 3264 pixels a side; the attached media lets the
                // result callback find which pick was cut.
                it.withMaxResultSize(3264, 3264)
                it.withLocalMedia(media)
                it.withOptions(options)
            }

        // The fragment is kept so cropIfNeeded can read its media and ask it to save.
        cropFragment = ucrop.fragment

        // replace drops any earlier crop fragment in the container; commitAllowingStateLoss does
        // not throw if the activity state has already been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, cropFragment!!, "QPUCropFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Crop callback. It closes the loading dialog and, on success, marks the matching pick as cut
     * with the output path, so the published list holds that path. It then runs the action that
     * cropIfNeeded deferred.
     */
    override fun setResultListener(result: QPUCropFragment.CropResultCallback?) {
        LogUtils.d("裁切 - 裁切结束了")
        presenter.cancel()
        if (result!!.resultCode == RESULT_OK) {
            // The output Uri and the media are read back from the result intent that UCrop filled.
            val resultUri = UCrop.getOutput(result.intent) as Uri
            val media = UCrop.getLocalMedia(result.intent)
            val selectIndex = indexOfSelected(media)
            // If the media was unpicked while the crop was saving, no item is updated.
            if (selectIndex >= 0) {
                gridAdapter!!.selectedData[selectIndex].setCut(true)
                gridAdapter!!.selectedData[selectIndex].setCutPath(resultUri.path)
            }
            LogUtils.d("裁切 - 结果uri： $resultUri")
            LogUtils.d("裁切 - media的id： ${media.id}")
        } else {
            val cropError = UCrop.getError(result.intent)
            if (cropError != null) {
                LogUtils.d("裁切 - 失败： ${cropError.message}")
            }
        }

        // pendingAction is set only by cropIfNeeded, just before a save.
        if (pendingAction != null) {
            dispatchAction(pendingAction!!)
        }
    }

    override fun loadingProgress(isLoading: Boolean) {
        if (isLoading) {
            LogUtils.d("裁切 - 加载进度开始")
        } else {
            LogUtils.d("裁切 - 加载进度结束")
        }
    }

    /**
     * Sets a grey status bar with light icons and a transparent navigation bar; fitsSystemWindows
     * pads the content clear of the bars.
     */
    private fun initImmersionBar() {
        ImmersionBar.with(this).let {
            it.statusBarColor(R.color.app_color_grey)
            it.statusBarDarkFont(false)
            it.transparentNavigationBar()
            it.keyboardEnable(true)
            it.fitsSystemWindows(true)
            it.init()
        }
    }

    /**
     * Adds media to the first folder whose name equals the media's parent directory name. That
     * folder's cover becomes cameraPath, its count rises by one, one item is marked checked and
     * the media goes first. Folders with empty names are skipped, and with no match nothing
     * changes.
     */
    private fun addToFolder(folders: List<LocalMediaFolder>, media: LocalMedia) {
        val oldPath = media.path
        val imagePath: String = if (oldPath.startsWith("content://")) {
            PictureFileUtils.getPath(host, Uri.parse(media.path))
        } else {
            media.path
        }
        val folderFile = File(imagePath).parentFile
        for (i in folders.indices) {
            val folder = folders[i]
            val folderName = folder.name
            if (TextUtils.isEmpty(folderName)) {
                continue
            }
            if (folderName == folderFile!!.name) {
                // 设置封面
                folder.setFirstImagePath(selectionConfig.cameraPath)
                folder.setImageNum(folder.imageNum + 1)
                folder.setCheckedNum(1)
                folder.data.add(0, media)
                return
            }
        }
    }

    /**
     * Order matters here: the theme is set before the layout is inflated, saved picks are read
     * before initViews binds them, and configureSelector runs before initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d("当前系统版本：" + Build.VERSION.RELEASE)
        LogUtils.d("当前编译版本：" + Build.VERSION.SDK_INT)

        setTheme(R.style.picture_WeChat_style)

        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate")
        setContentView(R.layout.p_gallery_picker)


        savedInstanceState?.run {
            LogUtils.d("onCreate - savedInstanceState")
            oldListSize = getInt("oldCurrentListSize", 0)
            selectedImages = PictureSelector.obtainSelectorList(this)
            // gridAdapter is still null at this point because initViews creates it later; the
            // restored picks reach the adapter through selectedImages in initViews.
            gridAdapter?.bindSelectData(selectedImages)
        }

        configureSelector()

        initImmersionBar()

        initViews()
    }

    @SuppressLint("RestrictedApi")
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestory")
        // Dismisses the loading dialog if it is still showing.
        presenter.cancel()

        // The player belongs to this instance's views, so it is released on a configuration
        // change too; a recreated activity starts its own.
        releasePlayer(true)
    }

    override fun onPause() {
        LogUtils.d("生命周期 - onPause")
        // Pausing only clears playWhenReady, so the player keeps its position and onResume
        // continues from there.
        pausePlayer()
        super.onPause()
    }

    override fun onResume() {
        LogUtils.d("生命周期 - onResume")
        resumePlayer()
        super.onResume()
    }

    /**
     * Saves the loaded list size, which onCreate reads back as oldListSize, and the adapter's
     * picks, which obtainSelectorList restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.d("onSaveInstanceState")

        val adapter = gridAdapter
        outState.run {
            putInt("oldCurrentListSize", selectedList.size)
            if (adapter != null && adapter.selectedData != null) {
                PictureSelector.saveSelectorList(
                    this,
                    adapter.selectedData
                )
            }
        }
    }

    /**
     * 刷新发送状态
     * @param selectImages List<LocalMedia>
     */
    protected fun updateSendState(selectImages: List<LocalMedia>) {
        // Updates the label, then enables and highlights the button only when at least one item is
        // picked.
        updateSendCount(selectImages)
        if (selectImages.isNotEmpty()) {
            picture_send.isEnabled = true
            picture_send.isSelected = true
            picture_send.setBackgroundResource(R.drawable.picture_send_button_bg)
            picture_send.setTextColor(
                ContextCompat.getColor(
                    host,
                    R.color.picture_color_white
                )
            )
        } else {
            picture_send.isEnabled = false
            picture_send.isSelected = false
            picture_send.setBackgroundResource(R.drawable.picture_send_button_default_bg)
            picture_send.setTextColor(
                ContextCompat.getColor(
                    host,
                    R.color.picture_color_53575e
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // The back icon first closes an open folder popup; only when no popup is open does it
        // leave the screen.
        if (v === picture_left_back) {
            if (folderWindow.isShowing) {
                folderWindow.dismiss()
            } else {
                onBackPressed()
            }
        } else if (v === picture_title || v === ivArrow) {
            if (folderWindow.isShowing) {
                folderWindow.dismiss()
            } else {
                // The popup opens only after media has loaded, and its folders are then marked
                // from the current picks.
                if (selectedList.size > 0) {
                    folderWindow.showAsDropDown(titleViewBg)
                    val mediaData: List<LocalMedia> = gridAdapter!!.selectedData
                    folderWindow.updateFolderCheckStatus(mediaData)
                }
            }
        } else if (v === picture_send) {
            // Publishing goes through cropIfNeeded, so an open crop of a picked image is saved
            // before the list is sent.
            cropIfNeeded(PickerAction.DOPUBLISH)
        }
    }

    /**
     * Switching folders hides the camera cell, renames the title and shows that folder's media;
     * selectedList and previewAt still refer to the first loaded folder.
     */
    private val folderListener = object: OnAlbumItemClickListener {
        override fun onItemClick(position: Int, reset: Boolean, bucketId: Long, folderName: String?, images: List<LocalMedia>?) {
            gridAdapter!!.setShowCamera(false)
            picture_title.text = folderName
            folderWindow.dismiss()
            // 切换目录列表
            gridAdapter!!.bindData(images)
            // 切换完就滚到最上方
            mPictureRecycler.smoothScrollToPosition(0)
        }
    }

    /**
     * Grid callbacks: a change in picks or a tap sets currentMedia and asks for its preview,
     * saving any open crop first.
     */
    private val gridListener = object: OnPhotoSelectChangedListener<LocalMedia> {
        override fun onTakePhoto() {
            LogUtils.d("onTakePhoto")
        }

        override fun onChange(selectImages: List<LocalMedia>) {
            LogUtils.d("发布选择资源 - 选择列表变化")
            updateSendState(selectImages)
            if (selectImages.isNotEmpty())
                // After the picks change, the first pick becomes the preview target; with no picks
                // left, currentMedia keeps its last value.
                currentMedia = selectImages.get(0)
            cropIfNeeded(PickerAction.PREVIEW_NEXTMEDIA)
        }

        override fun onPictureClick(media: LocalMedia, position: Int) {
            currentMedia = media
            LogUtils.d("发布选择资源 - 点击了媒体，媒体id为：${media.id}")
            cropIfNeeded(PickerAction.PREVIEW_NEXTMEDIA)
        }

    }

    /**
     * Stops playback if it is running, optionally hides the view, then frees the player and nulls
     * the field, so a repeated call only repeats the hide.
     */
    private fun releasePlayer(hideView: Boolean) {
        pauseIfPlaying()
        if (hideView) {
            mPlayerView.visibility = View.GONE
        }
        player?.let {
            it.release()
            player = null
        }
    }

    /**
     * 暂停视频播放
     */
    private fun pausePlayer() {
        // Only clears playWhenReady; the player stays prepared.
        player?.let {
            it.playWhenReady = false
        }
    }

    /**
     * 恢复视频播放
     */
    private fun resumePlayer() {
        player?.let {
            LogUtils.d("恢复播放")
            it.playWhenReady = true
        }
    }

    /**
     * Builds a file Uri from media.path through PictureFileUtils.getFile and hands it to
     * playVideo.
     */
    private fun playMedia(media: LocalMedia) {

        // 设置视频
        LogUtils.d("播放视频 - 开始 - ${media.path}")
        val videoFile = PictureFileUtils.getFile(this, media.path)
        val videoUri = Uri.fromFile(videoFile)
        playVideo( videoUri)
        LogUtils.d("播放视频 - 设置视频路径 - 完成")
    }

    /**
     * stop is called only while the player is playing; a paused player goes straight on to
     * release.
     */
    private fun pauseIfPlaying() {
        player?.let {
            if (it.isPlaying()) {
                it.stop()
            }
        }
    }

    /**
     * PREVIEW_NEXTMEDIA with no currentMedia does nothing; DOPUBLISH publishes the adapter's
     * picks.
     */
    private fun dispatchAction(action: PickerAction) {

        if (action == PickerAction.PREVIEW_NEXTMEDIA) {
            if (currentMedia != null) {
                LogUtils.d("请求预览媒体 - ${currentMedia!!.id}")
                previewMedia(currentMedia!!)
                return
            }
        }

        if (action == PickerAction.DOPUBLISH) {
            publishSelected()
        }
    }

    /**
     * If the crop fragment shows a media that is still picked, this shows the loading dialog,
     * stores action and saves the crop, and setResultListener later runs the action. With no
     * fragment, no media or an unpicked one, the action runs at once.
     */
    private fun cropIfNeeded(action: PickerAction) {

        if (cropFragment != null) {
            if (cropFragment!!.localMedia != null) {
                val cropMedia = cropFragment!!.localMedia
                val index = indexOfSelected(cropMedia)
                if (index >= 0) {
                    LogUtils.d("裁切 - 执行裁切")
                    presenter.showDialog()
                    pendingAction = action
                    cropFragment!!.cropAndSaveImage()
                    return
                }
            }
        }
        LogUtils.d("跳过裁切 - 执行afterCrop")
        dispatchAction(action)
    }



    /**
     * Sends the picks as a parcelable list under the medias key to the /ins/publish/makesure
     * route.
     */
    private fun publishSelected() {
        LogUtils.d("点击发布")
        val selected = gridAdapter!!.selectedData

        for (media: LocalMedia in selected) {
            LogUtils.d("点击发布 - media id:${media.id}")
        }
        ARouter.getInstance().build("/ins/publish/makesure")
            .withParcelableArrayList("medias", gridAdapter!!.selectedData as ArrayList<LocalMedia>)
            .navigation()
    }

    /**
     * Removes the crop fragment and hides its container; the field is cleared either way, so
     * cropIfNeeded skips saving afterwards.
     */
    private fun removeCropFragment() {
        if (cropFragment != null) {
            supportFragmentManager.beginTransaction().remove(cropFragment!!).commit()
            fragment_container.visibility = View.GONE
        }
        cropFragment = null
    }

    /**
     * Creates the loader once, shows the loading dialog and queries all media; onComplete fills
     * the grid from the first folder.
     */
    protected fun loadLocalMedia() {

        if (mediaLoader == null) {
            mediaLoader = LocalMediaLoader(host, selectionConfig)
        }

        LogUtils.d("读取本地媒体数据 - 启动")

        presenter.showDialog()
        mediaLoader!!.let {
            it.loadAllMedia(object : OnQueryDataResultListener<LocalMediaFolder>() {
                fun onLoadError() {
                    presenter.cancel()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.drawable.picture_icon_data_error, 0, 0
                        )
                    }
                    mTvEmpty.text = getString(R.string.picture_data_exception)
                    mTvEmpty.visibility =
                        if (selectedList.size > 0) View.INVISIBLE else View.VISIBLE
                }

                // Closes the dialog, binds the first folder's media to the grid and the folder
                // popup, previews the first item and shows the empty text when nothing was found.
                // With no folders, selectedList is not cleared, so the grid is rebound to whatever
                // it already held.
                override fun onComplete(folders: List<LocalMediaFolder>) {
                    presenter.cancel()
                    var hasMedia = true
                    LogUtils.d("读取本地媒体数据 - 完成")
                    if (folders.isNotEmpty()) {
                        LogUtils.d("读取本地媒体数据 - 目录不为空")

                        folderList = folders

                        val folder = folders[0]
                        folder.setChecked(true)
                        val newCurrentData = folder.data

                        // Trace: after clear, currentDataSize is 0, so oldListSize gains 0 and the
                        // first test holds for any folder size. selectedList then becomes the
                        // folder's own data list, so a folder of 120 items gives 120 grid cells.
                        selectedList.clear()
                        val currentDataSize = selectedList.size
                        val newDataSize = newCurrentData.size
                        oldListSize += currentDataSize
                        LogUtils.d("读取本地媒体数据 - 旧列表数据数：$oldListSize")
                        LogUtils.d("读取本地媒体数据 - 当前列表数据数：$currentDataSize")
                        LogUtils.d("读取本地媒体数据 - 查询出的媒体数据数：$newDataSize")
                        if (newDataSize >= currentDataSize) {
                            if (currentDataSize <= 0 || newDataSize <= currentDataSize || oldListSize == newDataSize
                            ) {
                                LogUtils.d("读取本地媒体数据 - 直接复制")
                                selectedList = newCurrentData
                            } else {
                                selectedList.addAll(newCurrentData)
                                val media = selectedList[0]
                                LogUtils.d("读取本地媒体数据 - folder的第一条数据")
                                folder.setFirstImagePath(media.path)
                                folder.data.add(0, media)
                                folder.setCheckedNum(1)
                                folder.setImageNum(folder.imageNum + 1)
                                addToFolder(folderList, media)
                            }
                            folderWindow.bindFolder(folders)
                        }
                    }
                    if (gridAdapter != null) {
                        LogUtils.d("读取本地媒体数据 - mAdapter绑定数据")
                        gridAdapter!!.bindData(selectedList)
                        // 默认预览第一个媒体
                        previewAt(0)

                        hasMedia = selectedList.size > 0
                        if (!hasMedia) {
                            mTvEmpty.text = getString(R.string.picture_empty)
                            mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                R.drawable.picture_icon_no_data, 0, 0
                            )
                        }
                        // INVISIBLE keeps the empty text's space in the layout when there is
                        // media.
                        mTvEmpty.visibility = if (hasMedia) View.INVISIBLE else View.VISIBLE
                    } else {
                        LogUtils.d("读取本地媒体数据 - mAdapter为空")
                    }
                }
            })
        }
    }




}
