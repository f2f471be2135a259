/*
 * Base fragment for feed lists that binds a RecyclerView of posts to an activity-scoped InsDataVM
 * through InsListController. It also adds a bottom-sheet report dialog, a comment input created on
 * first use and refreshes of visible items driven by scrolling. Subclasses pick the list type, and
 * atObj and vmKey must be set before initInsListManager because the ViewModel lookup and the
 * controller use both. Views are looked up through findViewCached, whose map is cleared when the
 * view is destroyed. The item listener stores the target id that the report dialog's submit button
 * later reads.
 */
package com.dalredor.pedigree.page.ins;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;
import com.dalredor.module.tools.fragment.BaseModelFragment;
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard;
import com.dalredor.module.views.widget.ToastUtil;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.adapter.ReportAdapter;
import com.dalredor.pedigree.entity.InsSimpleEntity;
import com.dalredor.pedigree.entity.ReportEntity;
import com.dalredor.pedigree.feature.inslist.InsListController;
import com.dalredor.pedigree.feature.inslist.InsListRvAdapter;
import com.dalredor.pedigree.navigation.InsCacheHelper;
import com.dalredor.pedigree.page.PageMainAt;
import com.dalredor.pedigree.viewModel.InsDataVM;
import com.dalredor.pedigree.views.ins.CommentInput;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class FeedBaseFg<VM extends BaseViewModel> extends BaseModelFragment<VM> {
    protected String vmKey;
    protected InsListController insListManager;
    /**
     * Maps view ids to views found under the current fragment view; it is created on the first
     * lookup and emptied in onDestroyView.
     */
    private HashMap viewCache;
    public PageMainAt atObj;
    /**
     * Built on the first getReportDialog call, which needs atObj set because the dialog is bound
     * to that activity and follows its lifecycle.
     */
    private final Lazy<MaterialDialog> reportDialog = LazyKt.lazy(new ReportDialogProvider(this));
    /**
     * Id of the post chosen through onReport; submit only sends a report while this is above zero.
     */
    private long reportTargetId;
    private InsDataVM insDataVM;
    private ReportAdapter reportDialogAdapter;
    private CommentInput commentInput;
    /**
     * Non-null while a keyboard listener is registered, so addSoftInputListener registers at most
     * once until removeSoftInputListener clears it.
     */
    private SoftInputHolder keyboardHolder;

    public FeedBaseFg() {
    }

    public final void hideCommentInput() {
        if (this.commentInput != null) {
            this.commentInput.hide();
        }

    }

    /**
     * On the first call this creates the input with the avatar read at that moment, adds it to
     * il_body and routes submissions to onCommentSubmitted; later calls only show the existing
     * input. It throws if the fragment has no context.
     */
    public final void showCommentInput() {
        if (this.commentInput == null) {
            Context context = this.getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            AppState instance = AppState.Companion.getInstance();
            String avatar = instance.getAvatar();
            this.commentInput = new CommentInput(context, avatar);
            ((RelativeLayout) this.findViewCached(R.id.il_body)).addView(this.commentInput);
            CommentInput input = this.commentInput;
            if (input != null) {
                input.setSubmitListener(new CommentTextListener());
            }
        }

        CommentInput input = this.commentInput;
        if (input != null) {
            input.show();
        }

    }

    public final PageMainAt getAtObj() {
        return this.atObj;
    }

    protected final InsListController getInsListManager() {
        return this.insListManager;
    }

    public final int getRefreshMode() {
        return this.refreshMode;
    }

    protected final String getVmKey() {
        return this.vmKey;
    }

    // 对当前选中的动态提交评论
    private final void onCommentSubmitted(String text) {
        // With no selected post the text is dropped; otherwise the ViewModel posts the comment
        // against the selected entity.
        if (this.insListManager.getSelectedEntity() != null) {
            InsDataVM vm = this.insListManager.getViewModel();
            InsSimpleEntity entity = this.insListManager.getSelectedEntity();
            if (entity == null) {
                throw new NullPointerException();
            }
            vm.postComment(entity, text);
        }
    }


    /**
     * Applies default arguments: bit 1 of mask resets targetId to 0 before delegating, and a
     * non-null marker is rejected.
     */
    public static void initInsListManagerDefaults(FeedBaseFg fragment, long targetId, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initInsListManager");
        } else {
            if ((mask & 1) != 0) {
                targetId = 0L;
            }

            fragment.initInsListManager(targetId);
        }
    }

    protected final void initInsListManager(long targetId) {
        // The ViewModel is scoped to the activity and keyed by vmKey, so fragments using the same
        // key share one list state.
        this.insDataVM = new ViewModelProvider(this.atObj, new ViewModelProvider.NewInstanceFactory()).get(this.vmKey, InsDataVM.class);
        this.insListManager = new InsListController(this.atObj, this, this.insDataVM, (RecyclerView) this.findViewCached(R.id.qp_ins_list), this.getListType(), this.recycleViewScrollListener);

        // The main feed first shows rows stored in the database, then starts a refresh through the
        // refresh layout's auto-refresh.
        if (this.getListType() == InsListController.PageType.MainInsList) {
            InsListController manager = this.insListManager;
            manager.getViewModel().loadInitialFromDb();
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findViewCached(R.id.refreshLayout);
            refreshLayout.autoRefresh();
        } else if (this.getListType() == InsListController.PageType.MyInsDetailList) {
        }

        InsListRvAdapter adapter = this.insListManager.getAdapter();
        if (adapter != null) {
            adapter.setListener(new InsListRvAdapter.ItemActionListener() {
                @Override
                public void onDelete(long id) {
                    // Deleting removes the post from the cache helper and from the list; reporting
                    // records the id first because the dialog's submit handler reads it later.
                    InsCacheHelper.INSTANCE.deleteByTid(id);
                    FeedBaseFg.this.getInsListManager().deleteIns((int) id);
                }

                @Override
                public void onReport(long id) {
                    FeedBaseFg.this.reportTargetId = id;
                    MaterialDialog dialog = FeedBaseFg.this.getReportDialog();
                    dialog.show();
                }
            });
        }
    }

    /**
     * Six fixed report categories fill the dialog's grid, and calling this forces the lazy dialog
     * to be built.
     */
    protected final void initReportGrid() {
        List<ReportEntity> reportEntity = new ArrayList<>();
        reportEntity.add(new ReportEntity("垃圾营销"));
        reportEntity.add(new ReportEntity("涉黄信息"));
        reportEntity.add(new ReportEntity("违法信息"));
        reportEntity.add(new ReportEntity("诈骗信息"));
        reportEntity.add(new ReportEntity("虚假内容"));
        reportEntity.add(new ReportEntity("有害内容"));
        Activity activity = this.atObj;
        this.reportDialogAdapter = new ReportAdapter(activity, reportEntity);
        MaterialDialog dialog = this.getReportDialog();
        GridView gridView = (GridView) dialog.findViewById(R.id.report_type_grid);
        gridView.setAdapter(this.reportDialogAdapter);
        dialog = this.getReportDialog();
        Button submitButton = (Button) dialog.findViewById(R.id.dir_submit_btn);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected cell clears the selection to -1 and greys the submit text,
                // while tapping any other cell selects it and turns the text white; tapping cell 2
                // twice leaves nothing selected.
                if (FeedBaseFg.this.reportDialogAdapter.getSelectedPosition() == position) {
                    FeedBaseFg.this.reportDialogAdapter.setSelectedPosition(-1);
                    LogUtils.i(submitButton);
                    submitButton.setTextColor(ColorUtils.getColor(R.color.qp_grey_300));
                } else {
                    FeedBaseFg.this.reportDialogAdapter.setSelectedPosition(position);
                    submitButton.setTextColor(ColorUtils.getColor(R.color.jp_white));
                }

                // The adapter draws the selected state, so it has to redraw after each change.
                FeedBaseFg.this.reportDialogAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void addSoftInputListener() {
        if (this.keyboardHolder == null) {
            this.keyboardHolder = new SoftInputHolder(this);
            Activity act = this.atObj;
            KeyboardUtils.registerSoftInputChangedListener(act.getWindow(), this.keyboardHolder.createSoftInputListener());
        }

    }

    public final void removeSoftInputListener() {
        this.keyboardHolder = null;
        Activity activity = this.atObj;
        // Dropping the holder lets a later addSoftInputListener register again.
        KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
    }

    /**
     * Ends both the pull-to-refresh and the load-more animations, whichever one is running.
     */
    protected final void stopRefreshing() {
        ((SmartRefreshLayout) this.findViewCached(R.id.refreshLayout)).finishRefresh();
        ((SmartRefreshLayout) this.findViewCached(R.id.refreshLayout)).finishLoadMore();
    }

    public final void setAtObj(PageMainAt atObj) {
        this.atObj = atObj;
    }

    public final void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    protected final void setVmKey(String vmKey) {
        this.vmKey = vmKey;
    }

    /**
     * The toolbar belongs to the activity; a double tap on it scrolls this list to the top until
     * unbindToolbarClick removes the handler.
     */
    protected final void bindToolbarClick() {
        ((Toolbar) this.atObj.findCachedView(R.id.toolbar)).setOnClickListener(this.toolbarClickListener);
    }

    protected final void unbindToolbarClick() {
        ((Toolbar) this.atObj.findCachedView(R.id.toolbar)).setOnClickListener(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.p_ins_list;
    }

    private final MaterialDialog getReportDialog() {
        return this.reportDialog.getValue();
    }

    public abstract InsListController.PageType getListType();

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the map is emptied to force fresh lookups
     * against the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Returns null while there is no fragment view; a lookup that finds nothing stores null, which
     * counts as a miss and is retried on the next call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }

        View cached = (View) viewCache.get(viewId);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(viewId);
            viewCache.put(viewId, cached);
        }

        return cached;
    }

    /**
     * Holds the fragment weakly so the listener registered on the activity window does not keep a
     * finished fragment alive.
     */
    private static final class SoftInputHolder {
        private final WeakReference<FeedBaseFg<?>> fragmentRef;

        public SoftInputHolder(FeedBaseFg<?> feedBaseFg) {
            this.fragmentRef = new WeakReference<>(feedBaseFg);
        }

        public final KeyboardUtils.OnSoftInputChangedListener createSoftInputListener() {
            return new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public final void onSoftInputChanged(int height) {
                    FeedBaseFg<?> fg = fragmentRef.get();
                    if (fg != null) {
                        // A height of zero or less means the keyboard has closed, which also hides
                        // the comment input.
                        if (height <= 0) {
                            fg.hideCommentInput();
                        }

                    }
                }
            };
        }
    }

    private static final class ReportDialogProvider implements Function0<MaterialDialog> {
        final FeedBaseFg owner;

        ReportDialogProvider(FeedBaseFg owner) {
            this.owner = owner;
        }

        @Override
        public final MaterialDialog invoke() {
            // The dialog is a bottom sheet sized to its content, with rounded corners, tied to the
            // activity's lifecycle and showing the report layout.
            MaterialDialog dialog = new MaterialDialog(owner.getAtObj(), new BottomSheet(LayoutMode.WRAP_CONTENT));
            dialog.cornerRadius(15.0F, null);
            LifecycleExtKt.lifecycleOwner(dialog, owner.getAtObj());
            DialogCustomViewExtKt.customView(dialog, R.layout.d_ins_report, null, false, false, false, false);
            ((Button) dialog.findViewById(R.id.dir_submit_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // FastClickGuard drops rapid repeated taps so that one choice is not sent
                    // twice.
                    if (!FastClickGuard.isFastClick()) {
                        // Reports only when a category is selected and a target id is set, closing
                        // the dialog before the request; otherwise a toast says no type was
                        // chosen.
                        if (owner.reportDialogAdapter.getSelectedPosition() != -1 && owner.reportTargetId > 0L) {
                            dialog.cancel();
                            String reportType = owner.reportDialogAdapter.getSelectedReportType();
                            owner.getInsListManager().getViewModel().reportIns(owner.reportTargetId, 0, reportType);
                        } else {
                            ToastUtil.show("您没有选择任何类型");
                        }
                    }

                }
            });
            ((Button) dialog.findViewById(R.id.dir_cancel_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.cancel();
                }
            });
            return dialog;
        }
    }

    /**
     * 提交评论
     *
     */
    protected class CommentTextListener implements Function1<String, Unit> {
        protected CommentTextListener() {
        }

        /**
         * CommentInput calls the Kotlin Function1 with the submitted text, and this forwards it to
         * onCommentSubmitted.
         */
        public final void onTextSubmit(String text) {
            FeedBaseFg.this.onCommentSubmitted(text);
        }

        @Override
        public Unit invoke(String text) {
            this.onTextSubmit(text);
            return Unit.INSTANCE;
        }
    }

    /**
     * Fires after two taps on the toolbar and smoothly scrolls the list back to its first item.
     */
    private final ClickUtils.OnMultiClickListener toolbarClickListener = new ClickUtils.OnMultiClickListener(2) {
        @Override
        public void onTriggerClick(View v) {
            ((RecyclerView) findViewCached(R.id.qp_ins_list)).smoothScrollToPosition(0);
        }

        @Override
        public void onBeforeTriggerClick(View v, int count) {
        }
    };
    /**
     * Set to 1 after a scroll with positive dy and to 2 after one with negative dy, then passed to
     * refreshVisibleItems.
     */
    private int refreshMode = 1;
    /**
     * Throttles refreshes of visible rows: while the loading flag is set, scroll events schedule
     * no new load.
     */
    private final RecyclerView.OnScrollListener recycleViewScrollListener = new RecyclerView.OnScrollListener() {
        private ThreadUtils.Task<Integer> pendingTask;
        private boolean loading;
        // Minimum scroll step in pixels; 4 dp is 8 px on a density-2 screen.
        private int threshold = SizeUtils.dp2px(4.0F);

        public final void setLoading(boolean loading) {
            this.loading = loading;
        }

        private final void scheduleLoad() {
            ThreadUtils.Task<Integer> task = new ThreadUtils.Task<Integer>() {
                @Override
                public void onCancel() {
                    setLoading(false);
                }

                @Override
                public void onFail(Throwable t) {
                    setLoading(false);
                }

                // Runs on an IO thread: it refreshes visible rows with the current mode, then
                // keeps the loading flag set for 1600 ms so that scrolls in that window schedule
                // nothing more.
                @Override
                public Integer doInBackground() throws InterruptedException {
                    setLoading(true);
                    InsListController manager = getInsListManager();
                    if (manager != null) {
                        manager.refreshVisibleItems(getRefreshMode());
                    }

                    Thread.sleep(1600L);
                    setLoading(false);
                    return 10;
                }

                @Override
                public void onSuccess(Integer t) {
                }
            };
            this.pendingTask = task;
            ThreadUtils.executeByIo(task);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the held task is handed over and a fresh load is scheduled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ThreadUtils.Task<Integer> task = this.pendingTask;
                if (task != null) {
                    // The cancelled task's onCancel clears loading, so the load scheduled next is
                    // not blocked.
                    task.cancel(true);
                }

                this.pendingTask = null;
                this.scheduleLoad();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!loading) {
                // With a threshold of 8, dy = 12 sets mode 1, dy = -12 sets mode 2, and dy = 5
                // does nothing.
                if (dy > threshold || dy < -threshold) {
                    // The flag is set here as well as in the task, so a second scroll event that
                    // arrives before the IO thread starts does not schedule a duplicate.
                    this.loading = true;
                    FeedBaseFg fragment = FeedBaseFg.this;
                    int mode = dy > 0 ? 1 : 2;
                    fragment.setRefreshMode(mode);
                    this.scheduleLoad();
                }

            }
        }
    };
}
