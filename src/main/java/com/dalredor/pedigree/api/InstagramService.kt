/*
 * A bound Android service that takes client requests through a Messenger, publishes pending posts
 * stored in a local table, and forwards post-delete and digg calls. A publish request marks each
 * flag 1 row as flag 2 and posts it to a background HandlerThread. There the service gets OSS
 * credentials from the cache or the server, uploads any missing media, then submits the post.
 * Success sets the row to flag 3, and a failed credential fetch or submit sets it back to 1.
 * Progress and new-post messages reach the client only after it sets clientMessenger, and onCreate
 * must start the thread before any publish request arrives.
 */
package com.dalredor.pedigree.api

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import androidx.annotation.RequiresApi

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.dalredor.module.cloud.oss.OssClient
import com.dalredor.module.network.client.ApiObserver
import com.dalredor.module.network.client.ApiResultKt
import com.dalredor.module.network.client.error.ApiException
import com.dalredor.module.network.client.rx.ErrorFunction
import com.dalredor.module.tools.network.retrofit.data.Optional
import com.dalredor.module.views.pictureSelector.utils.PictureFileUtils
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.core.EventType
import com.dalredor.pedigree.core.StsCredentialStore
import com.dalredor.pedigree.core.database.InsPublishRepository
import com.dalredor.pedigree.entity.AliyunStsCredentials
import com.dalredor.pedigree.entity.InsPublishEntity
import com.dalredor.pedigree.entity.NewInsResult
import com.dalredor.pedigree.entity.db.InsPublishDBEntity

import okhttp3.MediaType
import okhttp3.RequestBody

import java.util.TreeMap

class InstagramService() : Service() {
    private val api = PedigreeRepository()
    /**
     * Holds an MD5 of the last credentials used, so the OSS client is re-initialized only when the
     * credentials change.
     */
    private var lastAccessKey = ""
    private var allowRebind: Boolean = false // indicates whether onRebind should be used
    /**
     * Same-process callers can reach the service instance through the ServiceBinder's service
     * property.
     */
    private var binder: IBinder = ServiceBinder(this)
    private lateinit var publishThread: HandlerThread
    private val insPublishDao = InsPublishRepository.getInstance()
    /**
     * Set from outside by the client; while it is null, progress and new-post messages are
     * dropped.
     */
    var clientMessenger: Messenger? = null
    /**
     * 在初始化  线程的  handle handle 用来接受客户端的 messenger
     * */
    val serviceMessenger = Messenger(ClientMessageHandler())
    /**
     * Assigned only in startPublishThread; a publish queued before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var publishHandler: PublishHandler

    private fun startPublishThread() {
        publishThread = HandlerThread("publish_thread")
        // The thread must be started first, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        publishThread.start()
        publishHandler = PublishHandler(publishThread.looper)
    }

    private fun ensureCredentialsAndPublish(publishEntity: InsPublishDBEntity) {
        // 设置参数
        val m = TreeMap<String, String>()
        // The signed parameters are built from an empty map and are only used when the cache
        // misses.
        val paramsMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(m)
        // 从缓存中获取OSS的权限信息
        val jsonStr = StsCredentialStore.INSTANCE.credentials
        // A cache hit skips the network fetch and uploads straight away on the calling thread.
        if (jsonStr != null) {
            LogUtils.d("从缓存中获取到阿里云的凭证数")
            uploadMediaFiles(publishEntity,JSON.parseObject(jsonStr, AliyunStsCredentials::class.java))
            return
        }
        // 获取
        LogUtils.d("从服务端获取OSS的权限")
        ApiHolder.getService().getStsCredentials(paramsMap)
            .compose(ApiResultKt.responseToOptionalTransformer<String>())
            .onErrorResumeNext(ErrorFunction<Optional<String>>())
            .subscribe(object : ApiObserver<Optional<String>>() {
                // A failed credential fetch shows a toast and puts the row back to flag 1, so the
                // next queuePendingPublishes, which picks up flag 1 only, retries it.
                override fun onFailure(e: ApiException) {
                    ToastUtil.show(e.errorMsg)
                    publishEntity.flag = 1
                    insPublishDao.update(publishEntity)
                }

                // 获取到OSS的权限
                override fun onSuccess(resultData: Optional<String>) {
                    val resultJson = resultData.get()
                    // json 转换成实体
                    val certificate = JSON.parseObject(resultJson, AliyunStsCredentials::class.java)
                    // 缓存一下 阿里云的凭证信息
                    StsCredentialStore.INSTANCE.saveCredentials(resultJson, 1800)
                    uploadMediaFiles(publishEntity,certificate)
                }
            })
    }

    /**
     * 执行上传而操作
     * */
    private fun uploadMediaFiles(dbEntity: InsPublishDBEntity, credentialsinfo: AliyunStsCredentials) {
        var publishEntity = JSON.parseObject(dbEntity.data, InsPublishEntity::class.java)
        LogUtils.d("接受到客户端消息：${publishEntity?.content}")
        // The hash of the credentials' toString serves as the change check for the client re-init
        // below.
        val key = EncryptUtils.encryptMD5ToString(credentialsinfo.toString())
        LogUtils.d(key)
        val client = OssClient.getInstance()
        if (key != lastAccessKey) {
            client.initClient(this, credentialsinfo.accessKeyId, credentialsinfo.accessKeySecret, credentialsinfo.securityToken, credentialsinfo.endpoint)
            lastAccessKey = key
        }
        // Media are handled in list order, and the first failed upload stops the loop, so the post
        // is never submitted.
        for (index in 0 until publishEntity.getMedias().size) {
            val entity = publishEntity.getMedias()[index]
            // 文件不存在的时候才上传,
            if (!client.doesFileExist(credentialsinfo.bucketName, entity.getMediaName())){
                val file = PictureFileUtils.getFile(this, entity.getMediaPath())
                if (!client.uploadFile(credentialsinfo.bucketName,
                        entity.getMediaName(), file.absolutePath)) {
                    // A failed upload posts nothing; the row stays pending and its tip shows.
                    notifyPublishProgress()
                    return
                }
            } else {
                LogUtils.d("文件已经存在,不用执行上传")
            }
        }
        // Reached only when every media object is present in the bucket.
        submitPublish(publishEntity, dbEntity)
    }

    private fun submitPublish(publishEntity: InsPublishEntity, dbEntity: InsPublishDBEntity) {
        val m = TreeMap<String, String>()
        val paramsMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(m)
        val json = JSON.toJSONString(publishEntity)
        // The parsed entity is serialized back to JSON and sent as the request body, next to the
        // signed query parameters.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        ApiHolder.getService().publishIns(paramsMap, body)
            .compose(ApiResultKt.responseToOptionalTransformer<NewInsResult>())
            .onErrorResumeNext(ErrorFunction<Optional<NewInsResult>>())
            .subscribe(object : ApiObserver<Optional<NewInsResult>>() {
                override fun onSuccess(data: Optional<NewInsResult>) {
                    ToastUtil.show("发布成功,返回顶部查看吧")
                    // Flag 3 marks the row as published, so queuePendingPublishes, which takes
                    // only flag 1, never resends it. dateline is in seconds.
                    dbEntity.flag = 3
                    dbEntity.dateline = System.currentTimeMillis() / 1000
                    insPublishDao.update(dbEntity)
                    notifyPublishProgress()
                    // 通过客户端Messenger 对象吧新的帖子发送到客户端
                    var newMessage: Message = Message.obtain()
                    newMessage.what = EventType.NEW_INS.ordinal
                    newMessage.obj = data.get().item
                    // With no client attached, the new post is not forwarded.
                    if (clientMessenger != null) {
                        clientMessenger?.send(newMessage)
                    }
                }

                // On failure the row goes back to flag 1, as after a failed credential fetch, so
                // the next queuePendingPublishes retries it.
                override fun onFailure(e: ApiException) {
                    LogUtils.d("提交失败？")
                    ToastUtil.show(e.errorMsg)
                    dbEntity.flag = 1
                    insPublishDao.update(dbEntity)
                    notifyPublishProgress()
                }
            })
    }

    // 吧发布信息的缓存信息执行一遍
    private fun queuePendingPublishes() {
        val list = InsPublishRepository.getInstance().findAll()
        // A null result from findAll queues nothing.
        list?.let {
            for (entity in list) {
                LogUtils.d("数据表数据: $entity")
                if (entity.flag == 1) {
                    entity.flag = 2
                    entity.dateline = System.currentTimeMillis() / 1000
                    InsPublishRepository.getInstance().update(entity)
                    val m = Message.obtain()
                    m.obj = entity
                    publishHandler.sendMessage(m)
                }
            }
        }
    }

    /**
     * Sends an empty progress event with no payload, so the client must re-read publish state
     * itself. It is called before each publish and after an upload failure, a submit success or a
     * submit failure.
     */
    fun notifyPublishProgress() {
        if (clientMessenger == null) {
            return
        }
        var newMessage: Message = Message.obtain()
        newMessage.what = EventType.INS_PUBLISH_PROGRESS.ordinal
        clientMessenger?.send(newMessage)
    }

    // 删除帖子
    fun deleteInsPost(tid: Int) {
        val m = TreeMap<String, String>()
        m["tid"] = tid.toString()
        // 设置参数
        val paramsMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(m)
        api.deleteIns(paramsMap)
            .subscribe(DeleteInsCallback())
    }

    /**
     * Adds a digg for tid. The outcome only reaches the log through DiggPublishCallback.
     */
    fun publishDiggPost(tid: Int) {
        val m = TreeMap<String, String>()
        m["tid"] = tid.toString()
        // 设置参数
        val paramsMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(m)
        api.addDig(paramsMap)
            .subscribe(DiggPublishCallback())
    }

    /**
     * Removes a digg for tid. Failures are dropped by DiggDeleteCallback.
     */
    fun deleteDiggPost(tid: Int) {
        val m = TreeMap<String, String>()
        m["tid"] = tid.toString()
        // 设置参数
        val paramsMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(m)
        api.deleteDig(paramsMap)
            .subscribe(DiggDeleteCallback())
    }

    class ServiceBinder(val service: InstagramService) : Binder()

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        LogUtils.d("onCreate")
        startPublishThread()
    }

    override fun onDestroy() {
        LogUtils.d("onDestroy")
        // quitSafely lets messages already due run, then stops the looper and drops later ones.
        publishThread.quitSafely()
    }

    override fun onRebind(intent: Intent?) {
        LogUtils.d("onRebind")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.d("onUnbind")
        // allowRebind stays false, so the system calls onBind again instead of onRebind.
        return allowRebind
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * Dispatches on msg.what compared with EventType ordinals. Delete and digg requests carry the
     * post id in arg1.
     */
    inner class ClientMessageHandler : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg ?: return
            when {
                msg.what == EventType.INS_PUBLISH.ordinal -> {
                    ToastUtil.show("正在提交..")
                    queuePendingPublishes()
                }
                msg.what == EventType.INS_DEL.ordinal -> {
                    val tid = msg.arg1
                    deleteInsPost(tid)
                }
                msg.what == EventType.DIG_PUBLISH.ordinal -> {
                    val tid = msg.arg1
                    publishDiggPost(tid)
                }
                msg.what == EventType.DIG_DEL.ordinal -> {
                    val tid = msg.arg1
                    deleteDiggPost(tid)
                }
                else -> LogUtils.d("未接受到客户端消息")
            }
        }
    }

    /**
     * Runs on publishThread. Each message's obj is one InsPublishDBEntity, and a message holding
     * anything else fails the cast below.
     */
    inner class PublishHandler(looper: Looper) : Handler(looper) {
        @RequiresApi(Build.VERSION_CODES.M)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            LogUtils.d("发布Handler接收到消息，准备发布")

            val dbEntity = msg.obj as InsPublishDBEntity
            ToastUtil.show("正在发布")
            // The progress event goes out before the credential step, so the client can show the
            // row as in progress.
            notifyPublishProgress()
            ensureCredentialsAndPublish(dbEntity)
        }
    }
}
