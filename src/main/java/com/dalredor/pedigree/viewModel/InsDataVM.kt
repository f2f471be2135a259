/*
 * Keeps the state behind a post feed or a user's media grid: the post list `items`, the flattened
 * `mediaItems`, a paging cursor and one-shot UI events. `loadPage` and `loadUserIns` fetch a page
 * of post ids from `InsRepository`. `cacheAndDispatch` then stamps the posts already in the local
 * DB, fetches the missing ones, and appends the page according to `listType`. `oldestOffsetId`,
 * `mHasMore` and `isLoading` are shared by every load path, and a refresh resets the first two.
 * The adapter is notified only if it is assigned before loading.
 */
package com.dalredor.pedigree.viewModel

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel
import com.dalredor.module.tools.event.SingleLiveEvent
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.adapter.QPRecycleAdapter
import com.dalredor.pedigree.api.InsRepository
import com.dalredor.pedigree.api.ReportRepository
import com.dalredor.pedigree.core.database.InsItemRepository
import com.dalredor.pedigree.entity.InsCommentItemEntity
import com.dalredor.pedigree.entity.InsMediaServerEntity
import com.dalredor.pedigree.entity.InsPublishResult
import com.dalredor.pedigree.entity.InsServerEntity
import com.dalredor.pedigree.entity.InsSimpleEntity
import com.dalredor.pedigree.entity.QPCellType
import com.dalredor.pedigree.entity.DALREDORBaseEntity
import com.dalredor.pedigree.entity.db.UserInfoDBEntity
import com.dalredor.pedigree.feature.inslist.InsListController
import com.dalredor.pedigree.feature.inslist.InsListRvAdapter
import com.dalredor.pedigree.navigation.InsCacheHelper
import com.dalredor.pedigree.navigation.UserInfoCacheHelper

class InsDataVM : BaseViewModel() {
    private val repository = InsRepository(this, this)

    private val cacheManager = InsItemRepository.getInstance()
    var adapter: QPRecycleAdapter? = null
    var selectedItem: InsSimpleEntity? = null
    /**
     * Returns -1 when nothing is selected, and also when the selected entity is not found in
     * `items` by `equals`.
     */
    val selectedIndex: Int
        get() {
            val item = selectedItem
            if (item == null) return -1
            return items.indexOf(item)
        }

    var listType = InsListController.PageType.Default

    // 需要渲染的总数据
    val items = mutableListOf<DALREDORBaseEntity>()

    // 媒体列表
    val mediaItems = mutableListOf<DALREDORBaseEntity>()

    /**
     * Paging cursor holding the tid of the oldest post received so far; 0 means start again from
     * the newest.
     */
    private var oldestOffsetId = 0L
    /**
     * Set to false only when an appended page is empty; only a refresh sets it back to true.
     */
    private var mHasMore = true

    fun getHasMore(): Boolean = mHasMore

    var isLoading = false

    /**
     * Wraps up to 30 cached rows in tid order as bare `InsSimpleEntity(tid)`. The adapter is
     * notified with the row's index in the DB list, which matches its position in `items` only if
     * `items` starts empty.
     */
    fun loadInitialFromDb() {
        val list = cacheManager.listOrderedByTid(30)
        if (!list.isNullOrEmpty()) {
            list.size
            list.forEachIndexed { index, item ->
                val entity = InsSimpleEntity(item.tid)
                items.add(entity)
                adapter?.notifyItemInserted(index)
            }
        }
    }

    val userInfoLiveData = SingleLiveEvent<UserInfoDBEntity>()
    val loadFinishedEvent = SingleLiveEvent<Unit>()
    val errorMessage = SingleLiveEvent<String>()
    val emptyEvent = SingleLiveEvent<Unit>()
    val resetEvent = SingleLiveEvent<Unit>()
    val commentResult = SingleLiveEvent<InsPublishResult>()
    val toastMessage = SingleLiveEvent<String>()

    /**
     * Passes `success` straight through; the failure callback calls `backEvent.clear()`.
     */
    fun fetchInsByIds(ids: List<InsSimpleEntity>, reload: Boolean, success: () -> Unit) {
        repository.loadInsByIds(ids, reload, {
            backEvent.clear()
        }, success)
    }

    /**
     * Unlike `loadUserIns`, this does not check `isLoading`, so overlapping calls are not blocked.
     * A failure only sets `errorMessage`.
     */
    fun loadPage(refresh: Boolean, reload: Boolean) {
        if (refresh) {
            mHasMore = true
            oldestOffsetId = 0
        }

        repository.loadInsIds(oldestOffsetId, reload,

            {
                errorMessage.value = it.errorMsg
            }

        ) { insList ->
            cacheAndDispatch(insList, refresh, reload)
        }
    }

    /**
     * On success the new comment is re-typed and added to the post's cached data, then the post's
     * row is refreshed. `commentResult` is set whenever the request succeeds, even if it returned
     * no item.
     */
    fun postComment(itemData: InsSimpleEntity, comment: String) {
        repository.publishComment(itemData.tid, 0, comment, 0, {
            toastMessage.value = it.errorMsg
            ToastUtil.show(it.errorMsg)
        }) { result ->
            result.item?.let { item ->
                item.setItemType(QPCellType.INS_COMMENT_CT.ordinal)
                // A JSON round trip turns the returned item into an `InsCommentItemEntity` so it
                // can be stored with the post's comments.
                val fixedEntity = JSON.parseObject(JSON.toJSON(item).toString(), InsCommentItemEntity::class.java)
                val existingItem = InsCacheHelper.INSTANCE.getServerEntity(itemData)
                if (existingItem != null) {
                    // 保存评论到缓存中
                    InsCacheHelper.INSTANCE.addComment(itemData.tid, fixedEntity)
                    // 重新刷新数据
                    val index = items.indexOf(itemData)
                    LogUtils.i("评论完成- 同时刷新该位置数据 - $index")
                    // The cast requires the adapter to be an `InsListRvAdapter` whenever the post
                    // is in `items`.
                    if (index >= 0) {
                        adapter?.let {
                            ((it as InsListRvAdapter)).refreshItem(index)
                        }
                    }
                }
            }

            commentResult.value = result
        }
    }

    /**
     * Creates a new `ReportRepository` for each report and passes only a failure handler, which
     * both posts and shows the message.
     */
    fun reportIns(contentId: Long, category: Int, reportType: String) {
        val r = ReportRepository(this, this)
        r.reportContent(contentId, category, reportType, {
            toastMessage.value = it.errorMsg
            ToastUtil.show(it.errorMsg)
        })
    }

    fun loadUserIns(userId: Long, refresh: Boolean, reload: Boolean = false) {
        // Ignores calls while a load is running. `isLoading` is cleared by the failure callback or
        // when a page is appended.
        if (isLoading) return
        isLoading = true
        if (refresh) {
            mHasMore = true
            oldestOffsetId = 0
        }

        repository.loadUserIns(userId, oldestOffsetId, reload, {
            isLoading = false
        }) { result ->
            val insList = result.list
            // The user info is published and cached before the list is processed, so it arrives
            // even if the page is empty.
            userInfoLiveData.value = result.user_info
            result.user_info?.let { UserInfoCacheHelper.INSTANCE.save(it) }
            cacheAndDispatch(insList, refresh, reload)
        }
    }

    /**
     * 清理数据
     * */
    private fun clearItems() {
        items.clear()
        mediaItems.clear()
        adapter?.notifyDataSetChanged()
        resetEvent.clear()
    }

    /**
     * 装载媒体列表数据
     * */
    private fun appendMediaItems(list: List<InsSimpleEntity>, clear: Boolean) {
        if (clear) {
            clearItems()
        }
        // An empty page ends paging, so later appends are treated as the last page.
        if (list.size == 0) {
            emptyEvent.clear()
            mHasMore = false
        }
        isLoading = false
        list.forEach { item ->
            val entity = InsCacheHelper.INSTANCE.getServerEntity(item) ?: return@forEach
            items.add(item)
            entity.medias.forEachIndexed { index, media ->
                val am = UCMediaItem(media, index, item)
                mediaItems.add(am)
                adapter?.notifyItemInserted(mediaItems.size - 1)
            }
        }
        loadFinishedEvent.clear()
        backEvent.clear()
    }

    /**
     * 装载帖子列表数据
     * */
    private fun appendInsItems(list: List<InsSimpleEntity>, clear: Boolean) {
        if (clear) {
            clearItems()
        }
        if (list.size == 0) {
            emptyEvent.clear()
            mHasMore = false
        }
        // 取消loading
        isLoading = false
        val handleItems = list

        handleItems.forEach {
            val entity = InsCacheHelper.INSTANCE.getServerEntity(it)
            if (entity != null) {
                items.add(it)
                entity.medias.forEachIndexed { index, i ->
                    val am = UCMediaItem(i, index, it)
                    mediaItems.add(am)
                }
                adapter?.notifyItemInserted(items.size - 1)
            }
        }
        loadFinishedEvent.clear()
        backEvent.clear()
    }

    /**
     * 处理列表的方法，根据自己请求的缓存列表，如果远端还未缓存到，就去远端请求
     */
    private fun cacheAndDispatch(list: List<InsSimpleEntity>, clear: Boolean, reload: Boolean) {
        // The last (oldest) element's tid becomes the paging cursor for the next request; a page
        // with no items leaves the cursor unchanged, so the same offset is requested again.
        if (list.isNotEmpty()) {
            oldestOffsetId = list.last().tid
        }
        val needRequestList = mutableListOf<InsSimpleEntity>()

        // Posts already in the DB get their read time set to now. Only missing tids are fetched.
        list.forEach { ins ->
            val db = cacheManager.findByTid(ins.tid)
            if (db == null) {
                needRequestList.add(ins)
            } else {
                db.lastReadDateline = System.currentTimeMillis()
                cacheManager.update(db)
            }
        }

        LogUtils.i("未缓存的ids - ${needRequestList.size} - oldestOffsetId - $oldestOffsetId")

        // Both branches append the whole page, not just the fetched part, because after the fetch
        // every post is expected in the cache. `Default` appends nothing.
        if (needRequestList.isEmpty()) {
            when (listType) {
                InsListController.PageType.UCenterMediaList -> appendMediaItems(list, clear)
                InsListController.PageType.MyInsDetailList -> appendInsItems(list, clear)
                InsListController.PageType.MainInsList -> appendInsItems(list, clear)
                InsListController.PageType.Default -> {
                }

            }
        } else {
            // On failure only the loading flag is reset; the page is not appended and the cursor
            // stays advanced.
            repository.loadInsByIds(needRequestList, reload, {
                isLoading = false
            }) {
                when (listType) {
                    InsListController.PageType.UCenterMediaList -> appendMediaItems(list, clear)
                    InsListController.PageType.MyInsDetailList -> appendInsItems(list, clear)
                    InsListController.PageType.MainInsList -> appendInsItems(list, clear)
                    InsListController.PageType.Default -> {
                    }
                }
            }

        }
    }

    /**
     * One grid cell per media, where `position` is the media's index within its post. Value
     * equality over all three fields makes `indexOf` and `contains` match equal items rather than
     * only the same instance.
     */
    class UCMediaItem(val mediaServerEntity: InsMediaServerEntity, val position: Int, val feedSimpleEntity: InsSimpleEntity) :
        DALREDORBaseEntity {
        /**
         * Starts as `MEDIA_UCENTER_CT`; `setItemType` can change it.
         */
        private var cellType: Int = QPCellType.MEDIA_UCENTER_CT.ordinal
        override val itemType: Int get() = cellType
        override fun setItemType(itemType: Int) { cellType = itemType }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UCMediaItem) return false
            return mediaServerEntity == other.mediaServerEntity && position == other.position && feedSimpleEntity == other.feedSimpleEntity
        }

        override fun hashCode(): Int {
            var result = mediaServerEntity.hashCode()
            // Combines the same three fields that `equals` compares, so equal items hash alike.
            result = 31 * result + position
            result = 31 * result + feedSimpleEntity.hashCode()
            return result
        }

        override fun toString(): String {
            return "UCMediaItem(mediaServerEntity=$mediaServerEntity, position=$position, feedSimpleEntity=$feedSimpleEntity)"
        }
    }

    /**
     * 重置数据方法
     * */
    fun resetItems() {
        clearItems()
    }

    /**
     * Rebuilds `items` and `mediaItems` from up to 30 cached rows for the user. It parses each
     * row's stored JSON instead of reading `InsCacheHelper`, and notifies once per media at its
     * new position.
     */
    fun loadFromDb(userId: Long) {
        val s = cacheManager.listByUid(userId, 30)
        s?.let {
            val size = s.size
            it.forEach { dbIns ->
                val entity = InsSimpleEntity(dbIns.tid)
                items.add(entity)
                val serverEntity = JSON.parseObject(dbIns.data, InsServerEntity::class.java)

                serverEntity.medias.forEachIndexed { index, item ->
                    val am = UCMediaItem(item, index, entity)
                    mediaItems.add(am)
                    adapter?.notifyItemInserted(mediaItems.size - 1)
                }
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        LogUtils.i("InsDataVM被清理")
    }
}
