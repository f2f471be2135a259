/*
 * Fragment that shows a paged pedigree feed in a RecyclerView with pull-to-refresh and load-more.
 * Results from the view model's feedData are appended to feedItemList, the same list the adapter
 * holds through feedItems. Pull-to-refresh clears that list before reloading, while load-more just
 * requests the next page. Each result or error ends the refresh and load-more indicators, and an
 * empty page marks the feed as exhausted. Resuming or becoming visible calls the host PageMainAt's
 * onFeedPageShown, so the fragment must sit in a PageMainAt.
 */
package com.dalredor.pedigree.page.pedigree

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.dalredor.module.tools.fragment.BaseModelFragment
import com.dalredor.module.tools.utils.TimeUtils
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.PedigreeFeedAdapter
import com.dalredor.pedigree.entity.FeedItemEntity
import com.dalredor.pedigree.entity.PedigreeFeedResult
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.viewModel.PedigreeFeedVM
import java.util.Date

@Route(path = "/pedigree/feed")
class PedigreeFeedAt : BaseModelFragment<PedigreeFeedVM>(), FragmentUtils.OnBackClickListener {
    private lateinit var atObj: PageMainAt
    /**
     * Mutated in place and never replaced, so the adapter's reference stays valid and
     * notifyDataSetChanged shows the changes.
     */
    private val feedItemList: MutableList<FeedItemEntity> = mutableListOf()
    private val feedAdapter: PedigreeFeedAdapter by lazy {
        val adapter = PedigreeFeedAdapter(feedItems)
        // The listener only checks the item type and takes no further action.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position]
            if (item is FeedItemEntity) {
            }
        }
        adapter
    }


    val feedItems: MutableList<FeedItemEntity>
        get() = feedItemList


    /** A stacked page: Back returns to the pedigree list (PageMainAt pops it). */
    override fun onBackClick(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.p_pedigree_feed
    }

    override fun initViews() {
        super.initViews()
        // The cast throws unless the host is a PageMainAt; onResume and onHiddenChanged depend on
        // atObj.
        atObj = context as PageMainAt

        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.pfeed_recycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.pfeed_recycler).adapter = feedAdapter
        observeViewModel()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Cleared first so the reloaded page is not appended after the old items;
                // resetNoMoreData re-enables load-more after an earlier empty page ended it.
                feedItemList.clear()
                feedAdapter.notifyDataSetChanged()

                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                viewModel?.refresh(false)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel?.loadNextPage()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load passes true, unlike pull-to-refresh, which passes false.
        viewModel!!.refresh(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        LogUtils.d("onDestroyView")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
        } else {
            // Only becoming visible notifies the host; hiding does nothing.
            atObj.onFeedPageShown()
        }
    }

    override fun onResume() {
        super.onResume()
        atObj.onFeedPageShown()
    }

    fun observeViewModel() {
        viewModel!!.errorData.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
        viewModel!!.feedData.observe(this, object : Observer<PedigreeFeedResult> {
            override fun onChanged(result: PedigreeFeedResult) {
                // An empty page ends load-more with no more data, which stays in force until a
                // pull-to-refresh calls resetNoMoreData.
                if (result.list.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    return
                }

                val current = Date().time / 1000

                // The first item of each page gets itemStatus 1 and the last gets 2 added, so a
                // one-item page ends at 3; in a three-item page arriving with 0, the statuses
                // become 1, 0 and 2.
                var idx = 0
                for (entity in result.list) {
                    ++idx
                    if (idx == 1) {
                        entity.itemStatus = 1
                    }

                    if (idx == result.list.size) {
                        entity.itemStatus = entity.itemStatus + 2
                    }

                    // created_at is compared in seconds with current; with current 1000 and
                    // created_at 940, formatRelativeTime gets 60, and 前 is appended.
                    entity.timeStr = TimeUtils.formatRelativeTime(current - entity.created_at) + "前"

                    feedItemList.add(entity)
                }

                // Both indicators are finished because the same result stream answers refresh and
                // load-more alike.
                feedAdapter.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
    }
}
