/*
 * Sends the user-centre requests (answering a question, answering whether a named person is a
 * member, uploading an avatar, adding a relative) and reports each outcome through its own pair of
 * SingleLiveEvent fields. Every method fills a TreeMap, has PedigreeApi2 build signed parameters
 * from it, calls the matching PedigreeRepository method, passes the chain through bindLifecycle
 * with ON_DESTROY, and subscribes an ApiObserver. Successful responses write the ask list into the
 * AppState singleton, along with the user info or member id where the response has one. A failure
 * with code 1 also clears startEvent before the error event is set.
 */
package com.dalredor.pedigree.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.dalredor.module.network.client.ApiObserver
import com.dalredor.module.network.client.error.ApiException
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel
import com.dalredor.module.tools.event.SingleLiveEvent
import com.dalredor.module.tools.network.retrofit.data.Optional
import com.dalredor.pedigree.api.PedigreeApi2
import com.dalredor.pedigree.navigation.UserInfoCacheHelper
import com.dalredor.pedigree.api.PedigreeRepository
import com.dalredor.pedigree.core.AppState
import com.dalredor.pedigree.entity.AnswerTheQuestionResult
import com.dalredor.pedigree.entity.UploadMyAvatarResult
import com.dalredor.pedigree.entity.UserMemberAddResult
import com.dalredor.pedigree.entity.db.UserInfoDBEntity
import java.io.File
import java.util.LinkedHashMap
import java.util.TreeMap

class UserCenterVM : BaseViewModel() {
    /**
     * A single repository per view model; all four requests go through it.
     */
    private val repository = PedigreeRepository()

    var userInfo: UserInfoDBEntity? = null //用户信息

    //上传头像结果
    val avatarErrorMessage = SingleLiveEvent<String>()
    /**
     * Success events carry no data: the observers signal them with clear(), and the response
     * values go to AppState instead.
     */
    val uploadAvatarSuccess = SingleLiveEvent<Unit>()
    //添加亲友错误
    val userMemberError = SingleLiveEvent<ApiException>()
    val userMemberSuccess = SingleLiveEvent<Unit>()
    //回答加成员是否的错误
    val answerMemberError = SingleLiveEvent<ApiException>()
    val answerMemberSuccess = SingleLiveEvent<Unit>()
    //回答问题错误
    val answerQuestionError = SingleLiveEvent<ApiException>()
    val answerQuestionSuccess = SingleLiveEvent<Unit>()

    override fun onCleared() {
        super.onCleared()
        LogUtils.d("onCleared")
    }


    override fun onCreate(lifecycleOwner: LifecycleOwner) {
        super.onCreate(lifecycleOwner)

    }

    /**
     * 回答问题
     */
    fun answerQuestion(id: String, isRefuse: Boolean) {
        // TreeMap keeps keys in ascending order, so buildSignedParams receives id and then
        // is_refuse, whatever the insertion order.
        val paramsMap: TreeMap<String, String> = TreeMap()

        paramsMap["id"] = id
        // isRefuse true sends "1" and false sends "0"; the other methods that take isRefuse encode
        // it the same way.
        paramsMap["is_refuse"] = if (isRefuse) "1" else "0"
        val textMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(paramsMap)
        // The subscribe and finally hooks are empty, so unlike uploadAvatar and addUserMember this
        // request never touches loadingEvent.
        repository.answerQuestion(textMap)
            .doOnSubscribe { }
            .doFinally { }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<AnswerTheQuestionResult>>() {

                override fun onFailure(e: ApiException) {
                    // Code 1 additionally clears startEvent; every other code goes only to the
                    // error event.
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    answerQuestionError.value = e
                }

                override fun onSuccess(data: Optional<AnswerTheQuestionResult>) {
                    // The shared askList is replaced before success is signalled, so anything
                    // reacting to the success event already finds the new list in AppState.
                    AppState.getInstance().askList = data.get().askList

                    answerQuestionSuccess.clear()
                }
            })
    }


    /**
     * 回答是否是成员
     */
    fun answerMember(id: String, fullName: String, isRefuse: Boolean) {
        // Sorted, the keys reach buildSignedParams as check_name, id, is_refuse.
        val paramsMap: TreeMap<String, String> = TreeMap()

        paramsMap["id"] = id
        paramsMap["check_name"] = fullName
        paramsMap["is_refuse"] = if (isRefuse) "1" else "0"
        val textMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(paramsMap)
        repository.setUserMemberAnswerName(textMap)
            .doOnSubscribe { }
            .doFinally { }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<String>>() {

                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    answerMemberError.value = e
                }

                override fun onSuccess(data: Optional<String>) {
                    // The returned string is not read; only the fact of success is reported.
                    answerMemberSuccess.clear()
                }
            })
    }


    /**
     * 更新头像
     */
    fun uploadAvatar(filePath: String) {
        val paramsMap: TreeMap<String, String> = TreeMap()

        // The TreeMap is left empty, so the signed map holds only the fields that
        // buildSignedParams adds itself.
        val textMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(paramsMap)
        // 将textMap转换为RequestBody的Map
        val requestBodyMap = textMap.mapValuesTo(LinkedHashMap()) {
            // Each value is cast to String. A non-String value from buildSignedParams would throw
            // ClassCastException here, before any request is made.
            PedigreeRepository.companion.createTextBody(it.value as String)
        }

        val imageFile = File(filePath)
        // The image goes out under the part name "upload"; whether the file exists is not checked
        // here.
        val imagePart = PedigreeRepository.companion.createImagePart("upload", imageFile)

        // 调用上传头像接口
        repository.uploadAvatar(requestBodyMap, imagePart)
            .doOnSubscribe {
                // This is paired with the false in doFinally below, so the flag covers exactly
                // this one request.
                loadingEvent.value = true
            } //请求前执行
            .doFinally {
                loadingEvent.value = false
            } //请求结束后执行（无论成功或失败）
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<UploadMyAvatarResult>>() {

                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    // Only the message text is forwarded here, unlike the other error events.
                    avatarErrorMessage.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<UploadMyAvatarResult>) {
                    val uploadMyAvatarResult = data.get()
                    // userInfo is assigned even when the response's value is null, but the cache
                    // below is written only for a non-null value, so in that case the two can
                    // differ.
                    AppState.getInstance().userInfo = uploadMyAvatarResult.userInfo
                    AppState.getInstance().askList = uploadMyAvatarResult.askList
                    // The centre's card reads the cached profile, so it keeps the new avatar too.
                    uploadMyAvatarResult.userInfo?.let { UserInfoCacheHelper.INSTANCE.save(it) }

                    uploadAvatarSuccess.clear()

                }
            })
    }

    /**
     * 添加亲友
     */
    fun addUserMember(trueName: String, gender: String) {
        // Sorted, these keys reach buildSignedParams as gender, true_name.
        val paramsMap: TreeMap<String, String> = TreeMap()

        paramsMap["true_name"] = trueName
        paramsMap["gender"] = gender

        val textMap: LinkedHashMap<String, Any> = PedigreeApi2.getInstance().buildSignedParams(paramsMap)
        repository.addUserMember(textMap)
            .doOnSubscribe {
                loadingEvent.value = true
            } //请求前执行
            .doFinally {
                loadingEvent.value = false
            } //请求结束后执行（无论成功或失败）
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<UserMemberAddResult>>() {

                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    userMemberError.value = e
                }

                override fun onSuccess(data: Optional<UserMemberAddResult>) {
                    val user = data.get()

                    AppState.getInstance().askList = user.askList

                    // memberId takes the new member's m_mid from the response, overwriting any
                    // earlier value.
                    AppState.getInstance().memberId = user.m_mid

                    userMemberSuccess.clear()
                }
            })

    }
}
