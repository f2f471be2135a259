// Stand-in for UpdateAppUtils (com.teprinciple:updateapputilsx is not served): a dialog over the foreground Activity, download, install intent.
package update

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import constant.UiType
import listener.OnBtnClickListener
import model.UiConfig
import model.UpdateConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

object UpdateAppUtils {
    private const val TAG = "UpdateAppUtils"
    private const val PREFS = "update_app_utils"
    private const val KEY_SHOWN_CODE = "shown_version_code"

    private var apkUrl = ""
    private var updateTitle: CharSequence = "版本更新啦！"
    private var updateContent: CharSequence = ""
    private var updateConfig = UpdateConfig()
    private var uiConfig = UiConfig()
    private var cancelBtnClickListener: OnBtnClickListener? = null

    private var appContext: Context? = null
    private var foreground: WeakReference<Activity>? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var downloading = false

    @JvmStatic
    fun getInstance(): UpdateAppUtils = this

    /**
     * Gives the stand-in a context and starts tracking the resumed Activity, over which update()
     * shows its dialog. An Activity passed here counts as the foreground one until another resumes.
     */
    fun init(context: Context) {
        // Tracking the resumed Activity is this stub's own need, since it shows its dialog in
        // whichever Activity is in front; UpdateAppUtils opens the dialog in an Activity of its
        // own.
        if (context is Activity) foreground = WeakReference(context)
        if (appContext != null) return
        val app = context.applicationContext as Application
        appContext = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                foreground = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (foreground?.get() === activity) foreground = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun apkUrl(apkUrl: String): UpdateAppUtils {
        this.apkUrl = apkUrl
        return this
    }

    fun updateTitle(title: CharSequence): UpdateAppUtils {
        updateTitle = title
        return this
    }

    fun updateContent(content: CharSequence): UpdateAppUtils {
        updateContent = content
        return this
    }

    fun updateConfig(config: UpdateConfig): UpdateAppUtils {
        updateConfig = config
        return this
    }

    fun uiConfig(uiConfig: UiConfig): UpdateAppUtils {
        this.uiConfig = uiConfig
        return this
    }

    fun setCancelBtnClickListener(listener: OnBtnClickListener?): UpdateAppUtils {
        cancelBtnClickListener = listener
        return this
    }

    /** Shows the update dialog over the foreground Activity (see init). Call on the main thread. */
    fun update() {
        // Without a tracked Activity this stub only logs and shows nothing, unlike UpdateAppUtils,
        // which starts its own dialog Activity.
        val activity = foreground?.get()
        if (activity == null || activity.isFinishing) {
            Log.w(TAG, "update(): no foreground Activity; call UpdateAppUtils.init(context) first")
            return
        }
        val config = updateConfig
        val ui = uiConfig
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!config.force && !config.alwaysShow && !config.thisTimeShow &&
            prefs.getInt(KEY_SHOWN_CODE, Int.MIN_VALUE) == config.serverVersionCode
        ) {
            return
        }
        prefs.edit().putInt(KEY_SHOWN_CODE, config.serverVersionCode).apply()

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val views = if (ui.uiType == UiType.CUSTOM && ui.customLayoutId != null) {
            customViews(activity, ui.customLayoutId!!)
        } else {
            simpleViews(activity)
        }
        dialog.setContentView(views.root)
        if (ui.uiType == UiType.CUSTOM) {
            // The custom layout draws its own background.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        views.title?.text = updateTitle
        ui.titleTextColor?.let { views.title?.setTextColor(it) }
        ui.titleTextSize?.let { views.title?.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        views.content?.text = updateContent
        ui.contentTextColor?.let { views.content?.setTextColor(it) }
        ui.updateLogoImgRes?.let { views.logo?.setImageResource(it) }
        ui.updateBtnBgRes?.let { views.sure?.setBackgroundResource(it) }
        (views.sure as? TextView)?.text = ui.updateBtnText
        (views.cancel as? TextView)?.text = ui.cancelBtnText

        val cancel = {
            val keepOpen = cancelBtnClickListener?.onClick() ?: false
            if (!keepOpen) dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        if (config.force) {
            views.cancel?.visibility = View.GONE
        } else {
            views.cancel?.setOnClickListener { cancel() }
        }
        // Back acts as the cancel button, and does nothing when the update is forced.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
            if (!config.force && event.action == KeyEvent.ACTION_UP) cancel()
            true
        }

        val saveName = config.apkSaveName.ifEmpty { "update" } + ".apk"
        val app = activity.applicationContext
        val dir = app.getExternalFilesDir(null) ?: app.filesDir
        val apkFile = File(dir, saveName)
        val url = apkUrl
        var downloaded = false
        views.sure?.setOnClickListener {
            when {
                downloaded -> install(app, apkFile)
                downloading -> {}
                config.checkWifi && onNonWifiNetwork(app) ->
                    AlertDialog.Builder(activity)
                        .setMessage("当前不是WiFi网络，确定要下载吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("继续下载") { _, _ ->
                            startDownload(app, url, apkFile, dialog, views, config.force) { downloaded = true }
                        }
                        .show()
                else -> startDownload(app, url, apkFile, dialog, views, config.force) { downloaded = true }
            }
        }
        dialog.show()
    }

    private class DialogViews(
        val root: View,
        val title: TextView?,
        val content: TextView?,
        val sure: View?,
        val cancel: View?,
        val logo: ImageView?
    )

    private fun customViews(activity: Activity, layoutId: Int): DialogViews {
        val root = LayoutInflater.from(activity).inflate(layoutId, null, false)
        fun <T : View> find(name: String): T? {
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            return if (id == 0) null else root.findViewById(id)
        }
        return DialogViews(
            root,
            find("tv_update_title"),
            find("tv_update_content"),
            find("btn_update_sure"),
            find("btn_update_cancel"),
            find("iv_update_logo")
        )
    }

    private fun simpleViews(activity: Activity): DialogViews {
        val pad = (20 * activity.resources.displayMetrics.density).toInt()
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        val logo = ImageView(activity)
        val title = TextView(activity).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f) }
        val content = TextView(activity).apply { setPadding(0, pad / 2, 0, pad / 2) }
        val buttons = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        val cancel = Button(activity)
        val sure = Button(activity)
        buttons.addView(cancel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(sure, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(logo)
        root.addView(title)
        root.addView(content)
        root.addView(buttons)
        return DialogViews(root, title, content, sure, cancel, logo)
    }

    private fun onNonWifiNetwork(context: Context): Boolean {
        // Without ACCESS_NETWORK_STATE the network type cannot be read; the download then goes ahead.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val info = cm.activeNetworkInfo ?: return false
        @Suppress("DEPRECATION")
        return info.type != ConnectivityManager.TYPE_WIFI
    }

    /**
     * Downloads url to apkFile on a background thread. A forced update keeps the dialog open and
     * shows the progress on the update button; otherwise the dialog closes and a toast tells of it.
     */
    private fun startDownload(
        app: Context,
        url: String,
        apkFile: File,
        dialog: Dialog,
        views: DialogViews,
        force: Boolean,
        onDone: () -> Unit
    ) {
        downloading = true
        val sureText = views.sure as? TextView
        if (force) {
            sureText?.text = "下载中 0%"
        } else {
            dialog.dismiss()
            Toast.makeText(app, "更新下载中...", Toast.LENGTH_SHORT).show()
        }
        Thread({
            val ok = try {
                download(url, apkFile) { percent ->
                    if (force) mainHandler.post { sureText?.text = "下载中 $percent%" }
                }
                true
            } catch (e: IOException) {
                Log.w(TAG, "download of $url failed", e)
                false
            }
            mainHandler.post {
                downloading = false
                if (ok) {
                    onDone()
                    if (force) sureText?.text = "安装"
                    install(app, apkFile)
                } else if (force && dialog.isShowing) {
                    sureText?.text = "下载出错，点击重试"
                } else {
                    Toast.makeText(app, "下载出错，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }
        }, "UpdateAppUtils-download").start()
    }

    private fun download(url: String, target: File, progress: (Int) -> Unit) {
        val part = File(target.parentFile, target.name + ".part")
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            if (conn.responseCode !in 200..299) throw IOException("HTTP ${conn.responseCode}")
            val total = conn.contentLength.toLong()
            conn.inputStream.use { input ->
                FileOutputStream(part).use { output ->
                    val buffer = ByteArray(8192)
                    var read = 0L
                    var lastPercent = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        if (total > 0) {
                            val percent = (read * 100 / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                progress(percent)
                            }
                        }
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
        if (target.exists()) target.delete()
        if (!part.renameTo(target)) throw IOException("cannot rename $part to $target")
    }

    /**
     * Opens the package installer on a file:// Uri. On Android 7+ with targetSdk 24+ such a Uri
     * throws FileUriExposedException, and Android 8+ also needs REQUEST_INSTALL_PACKAGES; both need
     * manifest entries (a FileProvider) the app does not have, so there a toast says so.
     */
    private fun install(context: Context, apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: RuntimeException) {
            Log.w(TAG, "cannot open the installer for $apkFile", e)
            Toast.makeText(context, "无法打开安装程序，安装包在 ${apkFile.path}", Toast.LENGTH_LONG).show()
        }
    }
}
