/*
 * Keeps the flat row list of a comment thread, made of comment rows, reply rows and "more replies"
 * rows, and updates the page's adapter with fine-grained notify calls after each change. onCreate
 * must run first, because it stores the owning InsCommentListAt in pageObj, which every list
 * change and request callback goes through. loadComments pages through comments by offsetId,
 * loadReplies expands a "more" row with older replies, publishComment inserts a new comment or
 * reply, and deleteComment only reports its outcome through events. Requests send a row position
 * and cid packed in a tb JSON string, and success callbacks read them back from the result's tb to
 * find the row they belong to.
 */
package com.dalredor.pedigree.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.dalredor.module.lifecycle.LifecycleViewModelBindingKt
import com.dalredor.module.network.client.ApiObserver
import com.dalredor.module.network.client.error.ApiException
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel
import com.dalredor.module.tools.event.SingleLiveEvent
import com.dalredor.module.tools.network.retrofit.data.Optional
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.api.InsRepository
import com.dalredor.pedigree.api.PedigreeApi2
import com.dalredor.pedigree.api.PedigreeRepository
import com.dalredor.pedigree.entity.InsCommentBaseItemEntity
import com.dalredor.pedigree.entity.InsCommentItemEntity
import com.dalredor.pedigree.entity.InsCommentMoreReplyEntity
import com.dalredor.pedigree.entity.InsCommentReplyEntity
import com.dalredor.pedigree.entity.InsCommentReplyResult
import com.dalredor.pedigree.entity.InsCommentResult
import com.dalredor.pedigree.entity.InsPublishResult
import com.dalredor.pedigree.entity.QPCellType
import com.dalredor.pedigree.entity.DALREDORBaseEntity
import com.dalredor.pedigree.page.ins.InsCommentListAt
import java.util.TreeMap

class InsCommentListVM : BaseViewModel() {

    private val qipaoRepository = PedigreeRepository()

    /**
     * Rows are grouped: each InsCommentItemEntity is followed by its "more" and reply rows until
     * the next comment. insertEntity and removeItem rely on this grouping to find a comment's
     * block.
     */
    var items: MutableList<DALREDORBaseEntity> = ArrayList()
    lateinit var pageObj: InsCommentListAt
    /**
     * Sent as tid when loading comments.
     */
    var commentTid: Long = 0
    val loadFinishedEvent = SingleLiveEvent<Unit>()
    val replyResultEvent = SingleLiveEvent<InsCommentReplyResult>()
    val publishResultEvent = SingleLiveEvent<InsPublishResult>()
    val publishErrorEvent = SingleLiveEvent<String>()
    val deleteResultEvent = SingleLiveEvent<String>()
    val deleteErrorEvent = SingleLiveEvent<String>()
    /**
     * When non-null, clearItems keeps row 0 instead of clearing everything.
     */
    var replyTarget: InsCommentItemEntity? = null
    /**
     * Id of the last comment received, sent as offset_id. Zero requests the first page.
     */
    var offsetId: Long = 0

    override fun onCreate(lifecycleOwner: LifecycleOwner) {
        super.onCreate(lifecycleOwner)
        // Throws ClassCastException if the owner is not an InsCommentListAt.
        pageObj = lifecycleOwner as InsCommentListAt
    }

    /**
     * For a reply (type 1), scans forward from the row after position to the next comment and
     * inserts there, which puts the reply at the end of that comment's block. In any other case
     * the row is appended. Example: with [C0, R, C1] and position 0, index 1 holds a reply and
     * index 2 holds C1, so the new reply goes in at 2, giving [C0, R, new, C1].
     */
    private fun insertEntity(
        newEntity: InsCommentBaseItemEntity,
        position: Int
    ) {
        var isInserted = false
        if (newEntity.getType() == 1) {
            for (i in position + 1 until items.size) {
                if (items[i] is InsCommentItemEntity) {
                    LogUtils.d("在这里添加？")
                    items.add(i, newEntity)
                    pageObj.adapter.notifyItemInserted(i)
                    isInserted = true
                    break
                }
            }
        }
        if (!isInserted) {
            val finalAddIndex = items.size
            items.add(newEntity)
            pageObj.adapter.notifyItemInserted(finalAddIndex)
        }
    }

    /**
     * An index at or past the end does nothing. Removing a comment also removes every following
     * non-comment row up to the next comment or the end.
     */
    fun removeItem(position: Int) {
        if (position >= items.size) {
            return
        }
        if (items[position] is InsCommentItemEntity) {
            // removeCount starts one ahead of the number of rows removed, so the notified count is
            // removeCount - 1. Example: [C0, M, R1, R2, C1] at position 0 removes four rows, and
            // the loop stops at C1 with removeCount 5.
            var removeCount = 1
            while (position < items.size) {
                if (removeCount > 1 && items[position] is InsCommentItemEntity) {
                    break
                }
                items.removeAt(position)
                removeCount++
            }
            pageObj.adapter.notifyItemRangeRemoved(position, removeCount - 1)
        } else {
            items.removeAt(position)
            pageObj.adapter.notifyItemRemoved(position)
        }
    }

    fun addItem(tSection: DALREDORBaseEntity) {
        items.add(tSection)
        pageObj.adapter.notifyItemInserted(items.size - 1)
    }

    /**
     * With a reply target set, the first row is kept. The other rows are removed from the end
     * backward, so the indices still to be removed stay valid for each notifyItemRemoved.
     */
    fun clearItems() {
        if (replyTarget != null) {
            for (i in items.size - 1 downTo 1) {
                items.removeAt(i)
                pageObj.adapter.notifyItemRemoved(i)
            }
        } else {
            val removeCount = items.size
            items.clear()
            pageObj.adapter.notifyItemRangeRemoved(0, removeCount)
        }
    }

    /**
     * A refresh restarts from offset 0. Otherwise the request continues after the last comment
     * already loaded.
     */
    fun loadComments(isRefresh: Boolean) {

        if (isRefresh) {
            offsetId = 0
        }

        // TreeMap gives the parameters a fixed key order before they are passed to
        // buildSignedParams.
        val params = TreeMap<String, String>()
        params["tid"] = commentTid.toString()
        params["offset_id"] = offsetId.toString()
        val signedParams = PedigreeApi2.getInstance().buildSignedParams(params)

        // doFinally runs on success, on error and on disposal, so the refresh and load-more
        // indicators are stopped in every case.
        val observable = qipaoRepository.getInsComments(signedParams).doFinally {
            pageObj.finishRefreshAndLoad()
            loadFinishedEvent.clear()
        }
        LifecycleViewModelBindingKt.bindLifecycle(observable, this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ApiObserver<Optional<InsCommentResult>>() {
                override fun onSuccess(data: Optional<InsCommentResult>) {
                    val result = data.get()
                    // A refresh clears the old rows only once the new page has arrived, and it
                    // also re-enables loading more.
                    if (isRefresh) {
                        clearItems()
                        pageObj.resetNoMoreData()
                    } else {
                        // An empty page during load-more means there is no more data.
                        if (result.list.size == 0) {
                            pageObj.markNoMoreData()
                        }
                    }

                    // Records the last comment's id as the cursor for the next page. An empty page
                    // leaves the cursor unchanged.
                    if (result.list.size > 0) {
                        offsetId = result.list.last().id
                    }

                    result.list.forEach { comment ->
                        addItem(comment)
                        if (comment.replyList != null) {
                            // The number of replies not included in replyList, clamped at zero.
                            // Example: replys 5 with 2 included gives a "more" row whose
                            // leftReplys is 3, placed before those 2 replies.
                            var vacuateReplyStart = comment.replys - comment.replyList!!.size
                            if (vacuateReplyStart < 0) {
                                vacuateReplyStart = 0
                            }
                            var isFirstInsert = true
                            comment.replyList!!.forEach { reply ->
                                if (isFirstInsert && comment.replys > 2) {
                                    val more = InsCommentMoreReplyEntity()
                                    more.cid = comment.id
                                    more.totalReplys = comment.replys
                                    more.leftReplys = vacuateReplyStart
                                    more.oldestReplyId = reply.id
                                    addItem(more)
                                }
                                addItem(reply)
                                isFirstInsert = false
                            }
                        } else if (comment.replys > 2) {
                            val more = InsCommentMoreReplyEntity()
                            more.totalReplys = comment.replys
                            more.leftReplys = comment.replys
                            more.cid = comment.id
                            addItem(more)
                        }
                    }
                }

                override fun onFailure(e: ApiException) {
                    ToastUtil.show(e.errorMsg)
                }
            })
    }

    /**
     * position is the index of the "more" row that was tapped. Both it and cid travel in tb so
     * that the response can be matched to that row.
     */
    fun loadReplies(position: Int, cid: Long, oldestReplyId: Long) {

        val params = TreeMap<String, String>()
        params["cid"] = cid.toString()
        params["oldest_reply_id"] = oldestReplyId.toString()
        val tbObj = JSONObject()
        tbObj["position"] = position
        tbObj["cid"] = cid
        val tb = JSON.toJSONString(tbObj)
        params["tb"] = tb
        val signedParams = PedigreeApi2.getInstance().buildSignedParams(params)

        LifecycleViewModelBindingKt.bindLifecycle(qipaoRepository.getInsCommentReplies(signedParams), this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ApiObserver<Optional<InsCommentReplyResult>>() {
                override fun onSuccess(data: Optional<InsCommentReplyResult>) {
                    val result = data.get()
                    val tbJsonObj = JSON.parseObject(result.tb, JSONObject::class.java)
                    // The row position and cid are taken from the echoed tb, not from the request
                    // arguments.
                    val position = tbJsonObj["position"] as Int
                    val cid = tbJsonObj.getLongValue("cid")
                    // The row is checked to still be a "more" row for the same cid, because the
                    // list may have changed, or shrunk below position, since the request.
                    if (position < items.size) {
                        val moreEntity = items[position]
                        if (moreEntity is InsCommentMoreReplyEntity) {
                            //是同一个。
                            if (moreEntity.cid == cid) {
                                if (result.list.size > 0) {
                                    //还有更多回复
                                    moreEntity.status = 0
                                    // Example: leftReplys 3 with 2 returned gives 1, while 5
                                    // returned gives 0.
                                    if (moreEntity.leftReplys > result.list.size) {
                                        moreEntity.leftReplys -= result.list.size
                                    } else {
                                        moreEntity.leftReplys = 0
                                    }
                                    // The first returned reply becomes the new cursor, and the
                                    // batch is inserted right below the "more" row, above the
                                    // replies already shown.
                                    moreEntity.oldestReplyId =
                                        (result.list[0] as InsCommentReplyEntity).id
                                    items.addAll(position + 1, result.list)
                                    pageObj.adapter
                                        .notifyItemRangeInserted(position + 1, result.list.size)
                                    pageObj.updateReplyExpandButton(position, moreEntity)
                                } else {
                                    moreEntity.status = 0
                                    moreEntity.leftReplys = 0
                                    pageObj.updateReplyExpandButton(position, moreEntity)
                                }
                            }
                        }
                    }
                    // Emitted whether or not a matching row was found.
                    replyResultEvent.value = data.get()
                }

                override fun onFailure(e: ApiException) {
                    ToastUtil.show(e.errorMsg)
                    // The row the tap set to loading is made idle again, so it can be tapped anew.
                    val moreEntity = items.getOrNull(position)
                    if (moreEntity is InsCommentMoreReplyEntity && moreEntity.cid == cid) {
                        moreEntity.status = 0
                        pageObj.updateReplyExpandButton(position, moreEntity)
                    }
                }
            })
    }

    /**
     * Does not change items. The outcome is only posted to deleteResultEvent or deleteErrorEvent.
     */
    fun deleteComment(tid: Long, cid: Long) {
        val map = TreeMap<String, String>()
        map["tid"] = tid.toString()
        map["cid"] = cid.toString()
        val signedParams = PedigreeApi2.getInstance().buildSignedParams(map)

        qipaoRepository.deleteComment(signedParams)
            .subscribe(object : ApiObserver<Optional<String>>() {
                override fun onFailure(e: ApiException) {
                    deleteErrorEvent.value = e.errorMsg
                }

                override fun onSuccess(data: Optional<String>) {
                    deleteResultEvent.value = data.get()
                }
            })
    }

    fun publishComment(tid: Long, cid: Long, comment: String, replyPosition: Long) {
        val repository = InsRepository(this, this)
        // The first callback handles errors and the second handles a successful publish.
        repository.publishComment(tid, cid, comment, replyPosition, {
            publishErrorEvent.value = it.errorMsg
            ToastUtil.show(it.errorMsg)
        }, {
            val tbJsonObj = JSON.parseObject(it.tb, JSONObject::class.java)
            // Row position echoed back in tb, used by insertEntity to place a reply inside that
            // comment's block.
            val position = tbJsonObj["position"] as Int
            it.item?.let {
                // The returned item is copied through JSON into the concrete entity class chosen
                // by its type. A non-reply is first set to the comment cell type so that it is
                // shown as a comment row.
                val entity:InsCommentBaseItemEntity = if (it.getType() == 1) {
                    JSON.parseObject(
                        JSON.toJSON(it).toString(),
                        InsCommentReplyEntity::class.java
                    )
                } else {
                    it.setItemType(QPCellType.INS_COMMENT_CT.ordinal)
                    JSON.parseObject(
                        JSON.toJSON(it).toString(),
                        InsCommentItemEntity::class.java
                    )
                }
                insertEntity(entity, position)
            }

            // Emitted even when the result has no item to insert.
            publishResultEvent.value = it
        })
    }
}
