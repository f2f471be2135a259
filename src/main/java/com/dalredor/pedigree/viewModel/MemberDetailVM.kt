/*
 * Backs a member-detail screen by sending member requests and publishing their outcomes as
 * one-shot events. Each action builds a TreeMap of request fields, signs it with
 * PedigreeApi2.buildSignedParams, and calls a PedigreeRepository method whose Rx stream is bound
 * to stop at ON_DESTROY. Successful member responses pass through updateMemberState, which caches
 * the member in currentMember and then posts the whole result. Failures post the server's errorMsg
 * on an event chosen per action, and error code 1 also fires startEvent. Set baseMemberId before
 * creating, editing or inviting, and load a member before uploading an avatar, because
 * uploadAvatar writes into currentMember.
 */
package com.dalredor.pedigree.viewModel

import androidx.lifecycle.Lifecycle
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt
import com.dalredor.module.network.client.ApiObserver
import com.dalredor.module.network.client.error.ApiException
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel
import com.dalredor.module.tools.event.SingleLiveEvent
import com.dalredor.module.tools.network.retrofit.data.Optional
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.api.PedigreeApi2
import com.dalredor.pedigree.api.PedigreeRepository
import com.dalredor.pedigree.entity.MemberDetailResult
import com.dalredor.pedigree.entity.MemberEntity
import okhttp3.RequestBody
import java.io.File
import java.util.TreeMap

class MemberDetailVM : BaseViewModel() {
    /**
     * Holds the member from the latest successful detail, role, add or edit response, or from an
     * invitation sent with withDetail 1; uploadAvatar also changes its avatar.
     */
    var currentMember: MemberEntity? = null
        private set
    /**
     * Serves as the fallback mid for loadMember and as base_mid for create, edit and invitation
     * requests; it stays empty until a caller assigns it.
     */
    var baseMemberId: String = ""
    private val repository = PedigreeRepository()

    /**
     * Only memberDetailLiveData carries data on success; the String events below carry failure
     * messages, and the Unit events are bare signals.
     */
    val memberDetailLiveData = SingleLiveEvent<MemberDetailResult>()
    val memberMessageLiveData = SingleLiveEvent<String>()
    val avatarUpdatedEvent = SingleLiveEvent<Unit>()
    val uploadResultLiveData = SingleLiveEvent<String>()
    val editSuccessEvent = SingleLiveEvent<Unit>()
    /**
     * Both editMemberName and sendInvitationSms post their failures here, so one observer handles
     * the error text for both.
     */
    val editResultLiveData = SingleLiveEvent<String>()
    val addResultLiveData = SingleLiveEvent<String>()
    val upMemberResultLiveData = SingleLiveEvent<String>()

    override fun onCreate(lifecycleOwner: androidx.lifecycle.LifecycleOwner) {
        super.onCreate(lifecycleOwner)
    }

    /**
     * Caches the member before posting, so an observer reacting to memberDetailLiveData already
     * sees the new info in currentMember.
     */
    private fun updateMemberState(result: MemberDetailResult) {
        currentMember = result.info
        memberDetailLiveData.value = result
    }

    fun loadMember(memberId: String, showLoading: Boolean) {
        val map = TreeMap<String, String>()
        // An empty memberId falls back to the property; for example, loadMember("", true) with
        // baseMemberId "42" sends mid=42.
        if (memberId.isEmpty()) {
            map["mid"] = baseMemberId
        } else {
            map["mid"] = memberId
        }
        // TreeMap keeps keys sorted, so the signer always receives them in alphabetical order
        // whatever order they were put in.
        val params = PedigreeApi2.getInstance().buildSignedParams(map)
        repository.getMemberProfile(params)
            .doOnSubscribe {
                // Passing false lets a silent refresh skip the spinner; doFinally clears it on
                // success, error or disposal alike.
                if (showLoading) {
                    loadingEvent.value = true
                }
            }
            .doFinally {
                if (showLoading) {
                    loadingEvent.value = false
                }
            }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<MemberDetailResult>>() {
                override fun onFailure(e: ApiException) {
                    // Code 1 fires startEvent and code 5 fires finishEvent; every failure still
                    // posts its message afterwards.
                    if (e.code == 1) {
                        startEvent.clear()
                    } else if (e.code == 5) {
                        finishEvent.clear()
                    }
                    memberMessageLiveData.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<MemberDetailResult>) {
                    updateMemberState(data.get())
                }
            })
    }

    /**
     * The baseMemberId parameter shadows the property, so here base_mid comes from the caller, not
     * from this view model.
     */
    fun updateMemberRole(baseMemberId: String, memberId: String, role: Int, spouseMid: Int = 0) {
        val map = TreeMap<String, String>()
        map["base_mid"] = baseMemberId
        map["mid"] = memberId
        map["role"] = "${role}"
        // spouseMid defaults to 0, so updateMemberRole(b, m, 2) sends role "2" and spouse_mid "0".
        map["spouse_mid"] =  "${spouseMid}"
        val params = PedigreeApi2.getInstance().buildSignedParams(map)
        repository.updateMemberOrder(params)
            .doOnSubscribe {
                loadingEvent.value = true
            }
            .doFinally {
                loadingEvent.value = false
            }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<MemberDetailResult>>() {
                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    upMemberResultLiveData.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<MemberDetailResult>) {
                    updateMemberState(data.get())
                }
            })
    }

    fun uploadAvatar(member_id: String, filePath: String) {
        val map = TreeMap<String, String>()
        map["member_id"] = member_id
        val signedParams = PedigreeApi2.getInstance().buildSignedParams(map)
        // Each signed field becomes its own text part next to the image, and LinkedHashMap keeps
        // the signer's iteration order.
        val textParts = LinkedHashMap<String, RequestBody>()
        signedParams.forEach { (key, value) ->
            textParts[key] = PedigreeRepository.companion.createTextBody(value as String)
        }

        val file = File(filePath)
        // The image goes out under the form field name upload.
        val imagePart = PedigreeRepository.companion.createImagePart("upload", file)
        repository.uploadMemberAvatar(textParts, imagePart)
            .doOnSubscribe {
                loadingEvent.value = true
            }
            .doFinally {
                loadingEvent.value = false
            }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<String>>() {
                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    uploadResultLiveData.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<String>) {
                    // Stores the local file path as the avatar; the response string is not read.
                    currentMember!!.avatar = filePath
                    avatarUpdatedEvent.clear()
                }
            })


    }

    //拉成员
    fun createMember(baseMemberId: String, role: Int, name: String, gender: String) {
        val map = TreeMap<String, String>()
        // The parameter named baseMemberId is sent as mid, while the property is sent as base_mid.
        map["base_mid"] = this.baseMemberId
        map["mid"] = baseMemberId
        map["name"] = name
        map["gender"] = gender
        map["role"] = "${role}"
        // Signing and sending happen in addMemberRequest, whose success replaces currentMember
        // with the response.
        addMemberRequest(map)
    }

    //修改成员
    fun editMemberName(memberId: String, name: String) {
        val map = TreeMap<String, String>()
        map["base_mid"] = this.baseMemberId
        map["mid"] = memberId
        map["name"] = name
        // Only base_mid, mid and name are sent; the response refreshes the member and then fires
        // editSuccessEvent.
        editMemberRequest(map)
    }

    //发送短信邀请
    fun sendInvitationSms(memberId: String, phone: String, withDetail: Int) {
        val map = TreeMap<String, String>()
        map["base_mid"] = this.baseMemberId
        map["mid"] = memberId
        map["phone"] = phone
        map["with_detail"] = "${withDetail}"
        // Signed like the other requests, but progress is shown through ToastUtil rather than
        // loadingEvent.
        val signedParams = PedigreeApi2.getInstance().buildSignedParams(map)
        repository.editMemberPhone(signedParams)
            .doOnSubscribe {
                ToastUtil.showProgress("正在提交")
            }
            .doFinally {
            }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<MemberDetailResult>>() {
                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    editResultLiveData.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<MemberDetailResult>) {
                    // Only withDetail 1 refreshes the member from the response; any other value
                    // just shows the sent toast.
                    if(withDetail==1) {
                        updateMemberState(data.get())
                    }

                    ToastUtil.show("邀请短信已发送")
                }
            })
    }

    /**
     * This is the shared send path for member creation, with the same loading flags as
     * updateMemberRole.
     */
    private fun addMemberRequest(map: TreeMap<String, String>) {
        val params = PedigreeApi2.getInstance().buildSignedParams(map)
        repository.addMember(params)
            .doOnSubscribe {
                loadingEvent.value = true
            }
            .doFinally {
                loadingEvent.value = false
            }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<MemberDetailResult>>() {
                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    addResultLiveData.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<MemberDetailResult>) {
                    updateMemberState(data.get())
                }
            })
    }

    /**
     * This is the send path for name edits, with the same progress toast as the invitation
     * request.
     */
    private fun editMemberRequest(map: TreeMap<String, String>) {
        val params = PedigreeApi2.getInstance().buildSignedParams(map)
        repository.editMember(params)
            .doOnSubscribe {
                ToastUtil.showProgress("正在提交")
            }
            .doFinally {
            }
            .let { LifecycleViewModelBindingKt.bindLifecycle(it, this, Lifecycle.Event.ON_DESTROY) }
            .subscribe(object : ApiObserver<Optional<MemberDetailResult>>() {
                override fun onFailure(e: ApiException) {
                    if (e.code == 1) {
                        startEvent.clear()
                    }
                    editResultLiveData.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<MemberDetailResult>) {
                    updateMemberState(data.get())
                    // Fires after updateMemberState, so listeners to editSuccessEvent already see
                    // the refreshed currentMember.
                    editSuccessEvent.clear()
                }
            })
    }
}
