/*
 * Shows the pedigree list in a pull-to-refresh RecyclerView and routes taps on its rows. Clicks
 * are dispatched by row type: pedigree rows open the feed fragment inside the host main page, and
 * member rows open the member detail screen. Child-view clicks are handed to the adapter's shared
 * actions object. The adapter reads the view model's items list directly, so the list observer
 * only notifies it of changes. The host PageMainAt is told each time this page becomes visible.
 */
package com.dalredor.pedigree.page.pedigree

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import androidx.fragment.app.Fragment
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.module.tools.fragment.BaseModelFragment
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.PedigreeListAdapter
import com.dalredor.pedigree.entity.MainPageMemberItemEntity
import com.dalredor.pedigree.entity.PedigreeItemEntity
import com.dalredor.pedigree.navigation.RouteNavigator
import com.dalredor.pedigree.page.PageMainAt
import com.dalredor.pedigree.viewModel.PedigreeListVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/pedigree/list")
class PedigreeListAt : BaseModelFragment<PedigreeListVM>() {

    /**
     * Set in initViews by casting the context, so the fragment must be hosted by PageMainAt;
     * reading it before initViews throws.
     */
    private lateinit var atObj: PageMainAt

    /**
     * The view is looked up on every access, so this throws if used before the view exists or
     * after it is destroyed.
     */
    private val qp_pedigree_list: RecyclerView
        get() = requireView().findViewById(R.id.qp_pedigree_list)

    private val refreshLayout: SmartRefreshLayout
        get() = requireView().findViewById(R.id.refreshLayout)

    /**
     * Created lazily on first use in initViews; viewModel must already be non-null by then.
     */
    private val adapter: PedigreeListAdapter by lazy {
        val adapter = PedigreeListAdapter(viewModel!!.items)
        adapter.setOnItemClickListener { adapter, pView, position ->
            if (FastClickGuard.isFastClick()) return@setOnItemClickListener
            val item = adapter.data[position]
            when {
                // A tap on a pedigree card opens the pedigrees' activity stacked on the main page.
                item is PedigreeItemEntity -> atObj.switchFragment(ARouter.getInstance().build("/pedigree/feed").navigation() as Fragment, true, "PedigreeFeed")
                item is MainPageMemberItemEntity -> {
                    // The member id is converted to Long for the navigator.
                    RouteNavigator.navigateToMemberDetail(item.id.toLong())
                }
                else -> {}
            }
        }
        // Registers the child views whose clicks the listener below receives.
        PedigreeListAdapter.actions.registerChildClicks(adapter)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (FastClickGuard.isFastClick()) return@setOnItemChildClickListener
            // Requires that child clicks come only from pedigree rows, or the cast fails.
            PedigreeListAdapter.actions.onChildClick(
                adapter.data[position] as PedigreeItemEntity,
                view.id
            )
        }
        adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.p_pedigree_list
    }

    override fun initViews() {
        super.initViews()
        atObj = context as PageMainAt
        qp_pedigree_list.layoutManager = LinearLayoutManager(activity)
        qp_pedigree_list.adapter = adapter
        // Observers are attached before autoRefresh starts the first load.
        observeData()
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            viewModel?.loadPedigrees(false)
        }
        // Triggers the refresh listener, so the first load uses the same loadPedigrees(false) path
        // as a pull.
        refreshLayout.autoRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Covers show/hide switches, which do not trigger onResume.
            atObj.onPageShown()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still resumes with its activity, so this check keeps it from reporting
        // itself as shown.
        if (!isHidden) {
            atObj.onPageShown()
        }
    }

    private fun observeData() {
        viewModel!!.errorData.observe(this) {
            // Stops the spinner on failure as well, so it does not keep spinning.
            refreshLayout.finishRefresh()
        }
        // The emitted value is ignored; the adapter redraws from the view model's items list.
        viewModel!!.listData.observe(this) {
            adapter.notifyDataSetChanged() // 刷新
            refreshLayout.finishRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
