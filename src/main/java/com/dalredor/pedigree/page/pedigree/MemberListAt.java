/*
 * Shows a paged list of members for one pedigree, whose id comes from the intent extra
 * "pedigree_id". The activity owns the members list and hands that same list to a lazily built
 * adapter; the view model's refresh and load-more results are copied into it and the adapter is
 * told to redraw. Pull-to-refresh and load-more gestures call the view model, and its back event
 * stops both indicators. Tapping a member opens the detail page, opens a phone dialog whose input
 * invites the member, or shows a toast, depending on the entity's flags. Every resume after the
 * first refreshes the list again.
 */
package com.dalredor.pedigree.page.pedigree;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.adapter.PedigreeItemMemberAdapter;
import com.dalredor.pedigree.entity.MainPageMemberItemEntity;
import com.dalredor.pedigree.entity.MemberListResult;
import com.dalredor.pedigree.navigation.RouteNavigator;
import com.dalredor.pedigree.page.BaseAt;
import com.dalredor.pedigree.viewModel.MemberListVM;
import com.dalredor.pedigree.memberphone.MemberPhoneEditor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@Route(path = "/pedigree/member_list")
public final class MemberListAt extends BaseAt<MemberListVM> {
    /**
     * Maps a view id to its View; created on the first findCachedView call and filled one lookup
     * at a time.
     */
    private HashMap viewCache;
    private int pedigreeId;
    /**
     * Builds the adapter on the first getAdapter call, handing it the members list instance.
     */
    private final Lazy adapterLazy;
    private final MemberPhoneEditor phoneDialog;
    /**
     * Given to the adapter when it is built; the observers change it in place and then notify the
     * adapter.
     */
    private List<MainPageMemberItemEntity> members;
    /**
     * True until the first onResume, which skips refreshing because setupRefreshLayout has already
     * started a load through autoRefresh.
     */
    private boolean firstResume;

    /**
     * Registers the observers with this activity as lifecycle owner; if there is no view model
     * nothing is observed.
     */
    private final void observeViewModel() {
        MemberListVM vm = this.getViewModel();
        if (vm != null) {
            vm.getLoadMoreData().observe(this, new Observer<MemberListResult>() {
                @Override
                public final void onChanged(MemberListResult response) {
                    //更新数据
                    if (response.getList().size() == 0) {
                        //没有数据
                        ((SmartRefreshLayout) MemberListAt.this.findCachedView(R.id.refreshLayout)).setNoMoreData(true);
                    } else {
                        // A page is appended to what is shown: 20 rows plus a page of 20 gives 40.
                        // An empty page instead marks no more data and leaves the list and adapter
                        // untouched.
                        List<MainPageMemberItemEntity> members = MemberListAt.this.getMembers();
                        List<MainPageMemberItemEntity> list = response.getList();
                        Iterator iterator = list.iterator();

                        while (iterator.hasNext()) {
                            MainPageMemberItemEntity item = (MainPageMemberItemEntity) iterator.next();
                            members.add(item);
                        }

                        MemberListAt.this.getAdapter().notifyDataSetChanged();
                    }
                }
            });
            vm.getRefreshData().observe(this, new Observer<MemberListResult>() {
                @Override
                public final void onChanged(MemberListResult response) {
                    // Refresh replaces rather than appends: the list is emptied first, so a
                    // 20-item refresh on top of 40 shown rows leaves 20.
                    MemberListAt.this.getMembers().clear();
                    //更新数据
                    if (response.getList().size() == 0) {
                        //没有数据
                        ((SmartRefreshLayout) MemberListAt.this.findCachedView(R.id.refreshLayout)).setNoMoreData(true);
                    } else {
                        List<MainPageMemberItemEntity> members = MemberListAt.this.getMembers();
                        List<MainPageMemberItemEntity> list = response.getList();
                        Iterator iterator = list.iterator();

                        while (iterator.hasNext()) {
                            MainPageMemberItemEntity item = (MainPageMemberItemEntity) iterator.next();
                            members.add(item);
                        }

                        MemberListAt.this.getAdapter().notifyDataSetChanged();
                    }
                }
            });
            // Ends both the refresh and the load-more indicators whichever of the two was running.
            vm.getBackEvent().observe(this, new Observer<Unit>() {
                @Override
                public final void onChanged(Unit unit) {
                    finishRefresh();
                }
            });
        }

    }

    private final void finishRefresh() {
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).finishRefresh();
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).finishLoadMore();
    }

    /**
     * Listeners are set before autoRefresh, because autoRefresh starts the first load by firing
     * the refresh listener.
     */
    private final void setupRefreshLayout() {
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                ((SmartRefreshLayout) MemberListAt.this.findCachedView(R.id.refreshLayout)).resetNoMoreData();
                // The resetNoMoreData call just above re-enables load-more after an earlier empty
                // page turned it off.
                MemberListVM vm = MemberListAt.this.getViewModel();
                if (vm != null) {
                    vm.refresh();
                }

            }
        });
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout refreshLayout) {
                MemberListVM vm = MemberListAt.this.getViewModel();
                if (vm != null) {
                    vm.loadNextPage();
                }

            }
        });
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).autoRefresh();
    }

    /**
     * Same steps as a pull-to-refresh but with no gesture; called on each resume after the first.
     */
    private final void refreshData() {
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).resetNoMoreData();
        MemberListVM vm = this.getViewModel();
        if (vm != null) {
            vm.refresh();
        }

    }

    private final PedigreeItemMemberAdapter getAdapter() {
        return (PedigreeItemMemberAdapter) this.adapterLazy.getValue();
    }

    public final List<MainPageMemberItemEntity> getMembers() {
        return this.members;
    }

    @Override
    public int getLayoutId() {
        return R.layout.p_member_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra gives 0, passed on as "0". It is set before the observers and
        // autoRefresh so the first request already carries it.
        this.pedigreeId = getIntent().getIntExtra("pedigree_id", 0);
        this.getViewModel().setPedigreeId(String.valueOf(this.pedigreeId));
        LinearLayoutManager layout = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.pml_recycler);
        recyclerView.setLayoutManager(layout);
        recyclerView = (RecyclerView) this.findCachedView(R.id.pml_recycler);
        // This first getAdapter call is what creates the adapter.
        recyclerView.setAdapter(this.getAdapter());
        // Observers are registered before setupRefreshLayout starts the first refresh, so its
        // result is received.
        this.observeViewModel();
        this.setupRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.onPageResume();
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            this.refreshData();
        }
    }

    public MemberListAt() {

        // The adapter is not built here; members is assigned below, before any getAdapter call can
        // read it.
        this.adapterLazy = LazyKt.lazy(new AdapterInitializer());
        this.phoneDialog = new MemberPhoneEditor(this);
        this.members = new ArrayList<>();
        this.firstResume = true;
    }

    /**
     * Returns the cached View for the id, or looks it up with findViewById and stores it. A null
     * lookup is stored too, but since the map then returns null it is looked up again on the next
     * call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Supplies the adapter to adapterLazy; arity 0 because it takes no arguments.
     */
    final class AdapterInitializer extends Lambda<PedigreeItemMemberAdapter> implements Function0<PedigreeItemMemberAdapter> {
        @Override
        public final PedigreeItemMemberAdapter invoke() {
            PedigreeItemMemberAdapter adapter = new PedigreeItemMemberAdapter(MemberListAt.this.getMembers());
            adapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter's data is the members list, so the position indexes the same
                    // rows the activity holds.
                    Object item = adapter.getData().get(position);
                    if (item instanceof MainPageMemberItemEntity) {
                        MainPageMemberItemEntity entity = (MainPageMemberItemEntity) item;
                        // Order matters: seeDetail wins first; otherwise have_phone equal to 0
                        // opens the phone dialog; any other value shows the fixed toast.
                        if (entity.getSeeDetail()) {
                            RouteNavigator.INSTANCE.navigateToMemberDetail(entity.getId());
                        } else if (entity.getHave_phone() == 0) {
                            // Invites the member once a phone number has been entered in the dialog
                            final class PhoneSubmitCallback extends Lambda implements Function1 {
                                /**
                                 * Sends the tapped member's id as a string together with the
                                 * entered phone to the view model's invite call.
                                 */
                                public final void submitPhone(String memberPhone) {
                                    MemberListVM vm = MemberListAt.this.getViewModel();
                                    vm.inviteMember(String.valueOf(entity.getId()), memberPhone);
                                }

                                @Override
                                public Object invoke(Object value) {
                                    // Adapts the one-argument function the dialog calls: casts the
                                    // input to String and returns Unit.
                                    this.submitPhone((String) value);
                                    return Unit.INSTANCE;
                                }

                                PhoneSubmitCallback() {
                                    // Arity 1, matching the single phone argument.
                                    super(1);
                                }
                            }
                            MemberListAt.this.phoneDialog.showEditDialog(new PhoneSubmitCallback());
                        } else {
                            ToastUtil.show("\u8be5\u6210\u5458\u5df2\u7ecf\u88ab\u9080\u8bf7\uff0c\u60a8\u73b0\u5728\u8fd8\u4e0d\u80fd\u67e5\u770bTa\u7684\u8be6\u60c5\u4fe1\u606f");
                        }

                    }
                }
            });
            return adapter;
        }

        AdapterInitializer() {
            super(0);
        }

    }
}
