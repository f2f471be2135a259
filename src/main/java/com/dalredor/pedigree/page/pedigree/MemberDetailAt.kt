/*
 * Shows one family member's detail page as a RecyclerView whose rows are the member, parents,
 * spouses, children, siblings and an add button, rebuilt each time MemberDetailVM posts to
 * memberDetailLiveData. ARouter injection fills memberId during initView, onCreate hands it to the
 * view model, and both the pull-to-refresh's autoRefresh and each resume after the first call
 * loadMember. Row and child-view taps open lazily built MaterialDialogs that share selectedEntity,
 * selectedGender and editRole, and their buttons end in view-model calls such as createMember,
 * editMemberName, sendInvitationSms and updateMemberRole. Contact and picture picking return
 * through onActivityResult and onRequestPermissionsResult, which forward to the two helper
 * objects.
 */
package com.dalredor.pedigree.page.pedigree

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalredor.module.contacts.ContactPicker
import com.dalredor.module.views.pictureSelector.PictureSelectorHelper
import com.dalredor.module.views.pictureSelector.utils.PictureFileUtils
import com.dalredor.module.views.pictureSelector.utils.FastClickGuard
import com.dalredor.module.views.widget.ShakeAnimator
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.R
import com.dalredor.pedigree.adapter.MemberDetailAdapter
import com.dalredor.pedigree.entity.MemberDetailBaseEntity
import com.dalredor.pedigree.entity.MemberEntity
import com.dalredor.pedigree.entity.MemeberRelateEntity
import com.dalredor.pedigree.entity.PMDAddButton
import com.dalredor.pedigree.entity.PMDHeaderLine
import com.dalredor.pedigree.entity.PMDSeparateLine
import com.dalredor.pedigree.navigation.RouteNavigator
import com.dalredor.pedigree.page.BaseAt
import com.dalredor.pedigree.viewModel.MemberDetailVM

/**
 * 成员详情
 *
 */
@Route(path = "/pedigree/member_detail")
class MemberDetailAt : BaseAt<MemberDetailVM>() {

    /**
     * Exposes the private swipeBackEnabled flag to code outside this class.
     */
    fun isSwipeBackEnabled(): Boolean {
        return swipeBackEnabled
    }

    /**
     * Written by the generated ARouter syringe from the "member_id" extra, and left at 0 when the
     * extra is missing. It is the id sent as baseMemberId, the target of avatar uploads and the id
     * compared against when choosing the invitation flag.
     */
    @Autowired(name = "member_id")
    @JvmField
    var memberId: Long = 0

    /**
     * Set only by buildRelationList, so it is null until the first detail response arrives. The
     * click handlers that force-unwrap or cast it are reached only from rows, or from the add
     * sheet, that exist after that build.
     */
    private var member: MemberEntity? = null
    private var swipeBackEnabled = false //是否启用滑动返回
    private var registeredUser = false
    val self = this
    /**
     * Copied from each detail response. Until the first response arrives it stays false, so
     * isEditable refuses avatar, name and phone edits.
     */
    private var editable = false
    /**
     * Lets onResume skip the first resume, since initRefresh's autoRefresh already starts the
     * initial load.
     */
    private var firstResume = true

    override fun getLayoutId(): Int {
        return R.layout.p_member_detail
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // On each finger-down that isTouchOutsideEditText reports as outside the focused view,
            // the soft keyboard is hidden. The event is still passed to super, so the tap reaches
            // its target.
            if (isTouchOutsideEditText(currentFocus, ev)) {
                LogUtils.d("隐藏键盘 - $window")
                KeyboardUtils.hideSoftInput(window)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Sets a transparent status bar with dark icons and a white navigation bar with dark icons.
     * keyboardEnable(true) has ImmersionBar adjust the layout when the soft keyboard opens, and
     * init() at the end applies all the settings.
     */
    override fun initImmersionBar() {
        val bar = ImmersionBar.with(this)
        bar.transparentStatusBar()
        bar.statusBarDarkFont(true)
        bar.navigationBarColor(R.color.white)
        bar.keyboardEnable(true)
        bar.navigationBarDarkIcon(true)
        bar.init()
    }

    override fun initView() {
        super.initView()
        // Injection must happen before onCreate reads memberId. If it happened later,
        // baseMemberId would receive "0".
        ARouter.getInstance().inject(this)
        // The adapter is attached and the observers are registered before initRefresh.
        // initRefresh's autoRefresh fires the refresh listener that starts the first load, and
        // that load's result needs both the observers and a bound list.
        initRecyclerView()
        initObservers()
        initRefresh()
    }

    private fun initObservers() {
        // Without a view model no observers are registered at all. finishEvent closes the page
        // whenever it fires.
        if (vm == null) return
        vm!!.finishEvent.observe(this, androidx.lifecycle.Observer { finish() })
        //人物详情
        observeMemberDetail()
        //头像更改
        observeViewModelUpdates()
        //修改结果返回
        observeModifyResults()
        //弹窗提示
        observeToastMessage()
        //添加信息返回
        observeAddResults()
    }

    private fun observeAddResults() {
        // Every message posted to upMemberResultLiveData is shown as an error toast, whatever its
        // content.
        vm?.upMemberResultLiveData?.observe(this, androidx.lifecycle.Observer<String> {
            ToastUtil.showError(it)
        })
    }

    private fun observeToastMessage() {
        // addResultLiveData is handled the same way: each message becomes an error toast.
        vm?.addResultLiveData?.observe(this, androidx.lifecycle.Observer<String> {
            ToastUtil.showError(it)
        })
    }

    private fun observeViewModelUpdates() {
        //图片更新
        // Position 0 always holds the member's own entry, because buildRelationList adds it first.
        // So an avatar change only needs that single row refreshed.
        vm?.avatarUpdatedEvent?.observe(this, androidx.lifecycle.Observer {
            adapter.notifyItemChanged(0)
        })
        // Upload messages are shown as error toasts. The avatar row itself is refreshed only
        // through avatarUpdatedEvent above.
        vm?.uploadResultLiveData?.observe(this, androidx.lifecycle.Observer<String> {
            ToastUtil.showError(it)
        })
    }

    //是否允许编辑
    private fun isEditable(): Boolean {
        // Callers return as soon as this is false, so the toast is the only feedback. editable
        // comes from the latest detail response.
        if (!editable) {
            ToastUtil.show("该用户已经加入到起泡，只能本人进行编辑。")
            return false
        } else {
            return true
        }
    }

    private fun initRefresh() {
        // Only pull-to-refresh is used; loading more is switched off.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Clearing and notifying before the request empties the list while the request runs.
            // If the response has no info, the list stays empty until the next refresh.
            dataList.clear()
            adapter.notifyDataSetChanged()
            reloadData()
        }
        // Starts the refresh animation and triggers the listener above, which performs the page's
        // first load.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the saved state to the picture selector. This first access also creates the lazy
        // helper.
        pictureSelectorHelper.onCreate(savedInstanceState)
        // This runs after super.onCreate. That call reaches initView, where inject sets
        // memberId, so the id is already filled in here.
        vm!!.baseMemberId = memberId.toString()
    }

    /**
     * The picture selector is released before the activity's own teardown runs.
     */
    override fun onDestroy() {
        pictureSelectorHelper.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        //首次进入不重复加载
        if (firstResume) {
            // The first resume follows onCreate while autoRefresh is already loading. Later
            // resumes, such as returning from another screen, reload so that changes made
            // elsewhere appear.
            firstResume = false
        } else {
            reloadData()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The same permission result goes to both helpers; nothing here checks which one asked for
        // it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //联系人权限
        contactPicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //多媒体权限
        pictureSelectorHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Set in initRecyclerView and used only as the list's layout manager.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.pmd_recycler).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.pmd_recycler).adapter = adapter
    }

    /**
     * The entity the currently open dialog acts on. showEditMemberDialog, showEditNameDialog,
     * showEditPhoneDialog and showEditChooseDialog each overwrite it, and the submit buttons and
     * the choose sheet read it back later, so the last dialog opened decides the target.
     */
    private var selectedEntity: MemberDetailBaseEntity? = null
    /**
     * Role code for editMemberDialog's submit button. -1, set by showEditNameDialog, renames
     * selectedEntity; 0 to 4 create a relative. The codes match buildRelationList and the dialog
     * titles: 0 father, 1 mother, 2 spouse, 3 sibling, 4 child.
     */
    private var editRole: Int = 0

    /**
     * Passed to the adapter by reference. buildRelationList and the refresh listener therefore
     * change it in place and then notify the adapter, instead of handing over a new list.
     */
    val dataList: MutableList<MemberDetailBaseEntity> = ArrayList()
    private val adapter: MemberDetailAdapter = MemberDetailAdapter(dataList).apply {
        // Row taps branch as follows. Relation rows with id 0 open the add dialog with that row's
        // gender and roleInt; for example, the father row gives gender 0 and role 0. Rows with a
        // pedigree_id but father_mid 0 open the rename dialog. Other rows open that relative's
        // detail page when seeDetail is set, or the choose sheet otherwise. The add-button row
        // opens the add sheet.
        this.setOnItemClickListener { adapter, _, position ->
            if (FastClickGuard.isFastClick()) return@setOnItemClickListener
            val obj = adapter.data[position]
            if (obj is MemeberRelateEntity) {
                //1.点击了关系文字表示添加此关系的成员
                //2.点击身份下方的关系人员详情
                if (obj.id == 0) {
                    showEditMemberDialog(
                        member as MemberDetailBaseEntity,
                        obj.gender,
                        obj.roleInt
                    )
                } else if (obj.pedigree_id != 0 && obj.father_mid == 0) {
                    showEditNameDialog(obj, obj.name)
                } else {
                    if (obj.seeDetail) {
                        // Tapping the page's own member, for example the "我" row under children,
                        // does nothing rather than opening the same page again.
                        if (obj.id == member!!.id) {
                            return@setOnItemClickListener
                        }
                        // Opens another member detail page for this relative. When the user comes
                        // back, onResume reloads this page.
                        RouteNavigator.navigateToMemberDetail(obj.id.toLong())
                    } else {
                        showEditChooseDialog(obj)
                    }
                }
            } else if (obj is PMDAddButton) {
                showAddChooseDialog()
            }
        }
        // Registers the child views whose taps reach setOnItemChildClickListener below. Views not
        // listed here produce no child click.
        this.addChildClickViewIds(
            R.id.pmd_avatar_iv,
            R.id.pmd_edit_info,
            R.id.pmd_edit_phone,
            R.id.pmd_up_member,
            R.id.pmdi_back_btn
        )
        this.setOnItemChildClickListener { adapter, view, position ->
            if (FastClickGuard.isFastClick()) return@setOnItemChildClickListener
            val obj = adapter.data[position]
            when (view.id) {
                R.id.pmd_avatar_iv -> {
                    uploadAvatar()
                }
                R.id.pmd_edit_info -> {
                    // Name and phone edits act on the tapped row's entity and check isEditable
                    // first. The avatar path does its check inside uploadAvatar.
                    if (!isEditable()) return@setOnItemChildClickListener
                    val m = obj as MemberDetailBaseEntity
                    showEditNameDialog(m, m.name)
                }
                R.id.pmd_edit_phone -> {
                    if (!isEditable()) return@setOnItemChildClickListener
                    val m = obj as MemberDetailBaseEntity
                    showEditPhoneDialog(m)
                }
                R.id.pmd_up_member -> {
                    obj as MemeberRelateEntity
                    // Moving a row up sends different arguments by role. For a spouse row (roleInt
                    // 2), the member's id is passed twice and the spouse's id goes last. Otherwise
                    // the member's id and the row's id are passed with the role. buildRelationList
                    // sets canUp on every spouse, child or sibling after the first.
                    if (obj.roleInt == 2) {
                        vm!!.updateMemberRole(
                            member!!.id.toString(),
                            member!!.id.toString(),
                            obj.roleInt,
                            obj.id
                        )
                    } else {
                        vm!!.updateMemberRole(
                            member!!.id.toString(),
                            obj.id.toString(),
                            obj.roleInt
                        )
                    }
                }
                R.id.pmdi_back_btn -> {
                    // The back button is a view inside a list row, so its tap is handled here.
                    onBackPressed()
                }
            }
        }
    }

    /**
     * One instance is inserted before each spouse, children and sibling section that is present,
     * so the same object can appear at up to three positions in dataList.
     */
    private val separateLine = PMDSeparateLine()

    /**
     * Rebuilds dataList from scratch in this order: the member at position 0, a "父母" header,
     * father and mother, then the spouse, children and sibling sections, each behind the shared
     * separator and its own header, and the add button last. It writes tag, gender, roleInt and
     * canUp into the response's own entity objects before adding them.
     */
    private fun buildRelationList(it: MemberEntity) {
        dataList.clear()
        //自己信息
        member = it
        dataList.add(it)
        val lineOne = PMDHeaderLine().apply { title = "父母" }
        dataList.add(lineOne)
        //父母
        dataList.add(
            (it.father ?: MemeberRelateEntity()).apply {
                // A missing parent still gets a row from a fresh entity, so the parents section
                // always holds two rows. The father row is forced to gender 0, role 0 and the
                // mother row to gender 1, role 1, values the add dialog later uses.
                tag = "父亲";gender = 0;roleInt = 0
            })
        dataList.add(
            (it.mother ?: MemeberRelateEntity()).apply {
                tag = "母亲";gender = 1;roleInt = 1
            })
        //配偶
        if (it.spouse != null) {
            dataList.add(separateLine)
            val lineTwo = PMDHeaderLine()
            // A member with gender 1 gets the header "丈夫" (husband); anyone else gets "妻子" (wife).
            // Each spouse row copies that header as its tag.
            if (it.gender == 1) {
                lineTwo.title = "丈夫"
            } else {
                lineTwo.title = "妻子"
            }
            dataList.add(lineTwo)
            it.spouse!!.forEachIndexed { index, obj ->
                obj.tag = lineTwo.title
                obj.roleInt = 2//用于添加成员
                //canUp为真则存在【向上移动】按钮
                if (index > 0) {
                    // Only rows after the first get canUp "1"; the first row keeps whatever canUp
                    // the response had.
                    obj.canUp = "1"
                }
                dataList.add(obj)
            }
        }
        //子女信息
        val orderList = listOf<String>(
            "老大",
            "老二",
            "老三",
            "老四",
            "老五",
            "老六",
            "老七",
            "老八",
            "老九",
            "老十"
        )
        // A non-null but empty list still adds the separator and the "子女" header, with no rows
        // under it.
        if (it.children != null) {
            dataList.add(separateLine)
            val lineFour = PMDHeaderLine().apply { title = "子女" }
            dataList.add(lineFour)
            it.children!!.forEachIndexed { index, obj ->
                obj.roleInt = 4//用于添加成员
                //canUp为真则存在【向上移动】按钮
                if (index > 0) {
                    obj.canUp = "1"
                }
                // A child whose id equals the member's own id is labeled "我" (me) instead of by
                // birth order.
                if (obj.id == it.id) {
                    obj.tag = "我"
                } else {
                    // Labels run from "老大" (eldest) to "老十" (tenth) for indexes 0 to 9. After that
                    // the label is the 1-based position, so index 10 shows "11" and index 11 shows
                    // "12".
                    if (index < 10) {
                        obj.tag = orderList[index]
                    } else {
                        obj.tag = (index + 1).toString()
                    }
                }
                dataList.add(obj)
            }
        }
        //兄弟姐妹
        if (it.sibling != null) {
            dataList.add(separateLine)
            val lineThree = PMDHeaderLine()
            lineThree.title = "兄弟姐妹"
            dataList.add(lineThree)
            // Siblings get role 3 and the same ordinal labels as children, but without the check
            // for the member's own id.
            it.sibling!!.forEachIndexed { index, obj ->
                obj.roleInt = 3//用于添加成员
                //canUp为真则存在【向上移动】按钮
                if (index > 0) {
                    obj.canUp = "1"
                }
                //大小排序
                if (index < 10) {
                    obj.tag = orderList[index]
                } else {
                    obj.tag = (index + 1).toString()
                }
                dataList.add(obj)
            }
        }
        //添加关系
        val addTarget = PMDAddButton()
        dataList.add(addTarget)
        // A full notify is used because the row count and row types can change on every rebuild.
        adapter.notifyDataSetChanged()
    }

    /**========================= 数据刷新和监听 ================================**/

    private fun reloadData() {
        // The response comes back through memberDetailLiveData or memberMessageLiveData. Both
        // observers end the refresh animation.
        vm?.loadMember("", false)
    }

    private fun observeMemberDetail() {
        vm?.memberDetailLiveData?.observe(this, androidx.lifecycle.Observer {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // A response without info leaves the list and the editable flag untouched. editable
            // and registeredUser are copied only after the list has been rebuilt.
            if (it.info != null) {
                buildRelationList(it.info!!)
                editable = it.editable
                registeredUser = it.registedUser
            }
        })
        // A message response stops the refresh and shows the message as an error toast.
        vm?.memberMessageLiveData?.observe(this, androidx.lifecycle.Observer {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            ToastUtil.showError(it)
        })
    }

    private fun observeModifyResults() {
        // A successful edit shows "修改成功" (changed successfully). This handler does not reload the
        // list.
        vm?.editSuccessEvent?.observe(this, androidx.lifecycle.Observer<Unit> {
            ToastUtil.show("修改成功")
        })
        vm?.editResultLiveData?.observe(this, androidx.lifecycle.Observer<String> {
            ToastUtil.showError(it)
        })
    }

    /**========================= 自定义弹窗处理 ================================**/

    private var selectedGender = -1
    /**
     * Puts both gender tiles back to the grey, unselected look. It runs when the add dialog opens
     * and when a tile is tapped again, which clears selectedGender back to -1.
     */
    private fun refreshGenderColors() {
        editMemberDialog.findViewById<ImageView>(R.id.dmm_man_iv)
            .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
        editMemberDialog.findViewById<ImageView>(R.id.dmm_woman_iv)
            .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
        editMemberDialog.findViewById<RelativeLayout>(R.id.dmm_gender_man)
            .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
        editMemberDialog.findViewById<RelativeLayout>(R.id.dmm_gender_woman)
            .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
    }

    /**
     * Prepares the shared editMemberDialog to add a relative of member with the given role. It
     * sets the title and stores member, gender and role for the submit button. A role outside 0 to
     * 4 keeps whatever title was last set.
     */
    @SuppressLint("SetTextI18n")
    private fun showEditMemberDialog(member: MemberDetailBaseEntity, gender: Int, role: Int) {
        when (role) {
            1 -> {
                editMemberDialog.findViewById<TextView>(R.id.dmaem_title)
                    .setText("添加${member.name}的母亲信息")
            }
            2 -> {
                val spouseTitle = if (member.gender == 1) "丈夫" else "妻子"
                editMemberDialog.findViewById<TextView>(R.id.dmaem_title)
                    .setText("添加${member.name}的${spouseTitle}信息")
            }
            3 -> {
                editMemberDialog.findViewById<TextView>(R.id.dmaem_title)
                    .setText("添加${member.name}的姊妹信息")
            }
            4 -> {
                editMemberDialog.findViewById<TextView>(R.id.dmaem_title)
                    .setText("添加${member.name}的子女信息")
            }
            0 -> {
                editMemberDialog.findViewById<TextView>(R.id.dmaem_title)
                    .setText("添加${member.name}的父亲信息")
            }
        }
        //更新数据
        selectedEntity = member
        // For roles 0 to 2, the gender passed in is kept and the gender row is hidden, so submit
        // uses it directly; tapping the empty father row, for example, submits gender "0". For
        // siblings and children, the gender is reset to -1 and the row is shown, so the user must
        // choose.
        selectedGender = gender
        editRole = role
        // The name field is cleared each time, because the dialog instance and its text survive
        // between uses.
        editMemberDialog.findViewById<EditText>(R.id.dmm_member_name).setText("")
        if (role == 3 || role == 4) {
            selectedGender = -1
            editMemberDialog.findViewById<LinearLayout>(R.id.edit_gender_line).visibility =
                View.VISIBLE
        } else {
            editMemberDialog.findViewById<LinearLayout>(R.id.edit_gender_line).visibility =
                View.GONE
        }
        refreshGenderColors()
        editMemberDialog.show()
    }

    /**
     * Built once on first use and reused for both adding and renaming. The click listeners refer
     * to editMemberDialog itself, which already holds its value by the time any click can run.
     */
    private val editMemberDialog: MaterialDialog by lazy {
        MaterialDialog(self)
            .cornerRadius(6f)
            .lifecycleOwner(self)
            .customView(R.layout.d_md_ae_member)
            .apply {
                findViewById<RelativeLayout>(R.id.dmm_gender_man)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (FastClickGuard.isFastClickWithin(300L)) return
                            // Tapping the man tile selects gender 0 and colors the tile, or clears
                            // the choice to -1 if it was already selected. The woman tile below
                            // does the same for gender 1.
                            if (selectedGender != 0) {
                                selectedGender = 0
                                editMemberDialog.findViewById<RelativeLayout>(R.id.dmm_gender_man)
                                    .setBackgroundColor(ColorUtils.getColor(R.color.jp_cornflower_blue))
                                editMemberDialog.findViewById<ImageView>(R.id.dmm_man_iv)
                                    .setColorFilter(ColorUtils.getColor(R.color.jp_athens_grey))
                                editMemberDialog.findViewById<RelativeLayout>(R.id.dmm_gender_woman)
                                    .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
                                editMemberDialog.findViewById<ImageView>(R.id.dmm_woman_iv)
                                    .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
                            } else {
                                selectedGender = -1
                                refreshGenderColors()
                            }
                        }
                    })
                findViewById<RelativeLayout>(R.id.dmm_gender_woman)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (FastClickGuard.isFastClickWithin(300L)) return
                            if (selectedGender != 1) {
                                selectedGender = 1
                                editMemberDialog.findViewById<RelativeLayout>(R.id.dmm_gender_man)
                                    .setBackgroundColor(ColorUtils.getColor(R.color.jp_athens_grey))
                                editMemberDialog.findViewById<ImageView>(R.id.dmm_man_iv)
                                    .setColorFilter(ColorUtils.getColor(R.color.jp_dusty_gray))
                                editMemberDialog.findViewById<RelativeLayout>(R.id.dmm_gender_woman)
                                    .setBackgroundColor(ColorUtils.getColor(R.color.jp_carnation))
                                editMemberDialog.findViewById<ImageView>(R.id.dmm_woman_iv)
                                    .setColorFilter(ColorUtils.getColor(R.color.jp_athens_grey))
                            } else {
                                selectedGender = -1
                                refreshGenderColors()
                            }
                        }
                    })
                findViewById<LinearLayout>(R.id.dmm_submit_btn)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (FastClickGuard.isFastClick()) return
                            val name =
                                editMemberDialog.findViewById<EditText>(R.id.dmm_member_name).text.toString()
                            // An empty name is refused with a toast and a shake of the name row,
                            // and the dialog stays open.
                            if (name.isEmpty()) {
                                ToastUtil.showError("名称不能为空哦！")
                                ShakeAnimator.shake(editMemberDialog.findViewById<LinearLayout>(R.id.dmm_name_line))
                                return
                            }
                            // editRole 0 to 4 means adding a relative, which requires a gender; -1
                            // means renaming selectedEntity. The dialog closes only after
                            // validation passes.
                            if (editRole >= 0) {
                                if (selectedGender == -1) {
                                    ToastUtil.showError("您还没有选择性别")
                                    ShakeAnimator.shake(editMemberDialog.findViewById<LinearLayout>(R.id.edit_gender_line))
                                    return
                                }
                                editMemberDialog.dismiss()
                                vm!!.createMember(
                                    selectedEntity!!.id.toString(),
                                    editRole,
                                    name,
                                    selectedGender.toString()
                                )
                            } else {
                                editMemberDialog.dismiss()
                                vm!!.editMemberName(selectedEntity!!.id.toString(), name)
                            }
                        }
                    })
            }
    }

    private fun showAddChooseDialog() {
        val m = member as MemberDetailBaseEntity
        // The add-child option is hidden when the member's gender is 1 and shown otherwise.
        when (m.gender) {
            1 -> {
                addChooseDialog.findViewById<LinearLayout>(R.id.dmas_add_child).visibility =
                    View.GONE
            }
            else -> {
                addChooseDialog.findViewById<LinearLayout>(R.id.dmas_add_child).visibility =
                    View.VISIBLE
            }
        }
        addChooseDialog.findViewById<TextView>(R.id.md_sheet_title).text = "为${m.name}添加相关亲属"
        addChooseDialog.show()
    }

    /**
     * Bottom sheet built once. Each option closes the sheet first, then opens editMemberDialog on
     * the page's member: sibling with role 3 or child with role 4, both with no preset gender so
     * the user picks one.
     */
    private val addChooseDialog: MaterialDialog by lazy {
        MaterialDialog(self, BottomSheet(LayoutMode.WRAP_CONTENT))
            .cornerRadius(15f)
            .lifecycleOwner(self)
            .customView(R.layout.d_md_add_sheet)
            .apply {
                findViewById<Button>(R.id.dmas_cancel_btn)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            addChooseDialog.cancel()
                        }
                    })
                findViewById<LinearLayout>(R.id.dmas_add_sibling)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            addChooseDialog.cancel()
                            showEditMemberDialog(member as MemberDetailBaseEntity, -1, 3)
                        }
                    })
                findViewById<LinearLayout>(R.id.dmas_add_child)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            addChooseDialog.cancel()
                            showEditMemberDialog(member as MemberDetailBaseEntity, -1, 4)
                        }
                    })
                findViewById<LinearLayout>(R.id.dmas_add_spouse)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            addChooseDialog.cancel()
                            val detail = (member as MemberDetailBaseEntity)
                            // The spouse's gender is the opposite of the member's: a member with
                            // gender 1 gets a spouse with gender 0, and any other member gets a
                            // spouse with gender 1.
                            showEditMemberDialog(detail, if (detail.gender == 1) 0 else 1, 2)
                        }
                    })
            }
    }

    /**
     * Takes a View, the signature an XML onClick handler needs. The picked number arrives in
     * onActivityResult.
     */
    fun selectContract(view: View) {
        contactPicker.pickContact()
    }

    /**
     * Created with the activity itself, while the picture selector is created lazily and first
     * touched in onCreate.
     */
    private val contactPicker = ContactPicker(this)
    private val pictureSelectorHelper: PictureSelectorHelper by lazy {
        PictureSelectorHelper(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both helpers see every result. A picked contact's spaces are removed, so "123 4567"
        // becomes "1234567", and the phone dialog reopens with that number. The dialog's target is
        // still whatever selectedEntity holds.
        contactPicker.onActivityResult(requestCode, resultCode, data) { phoneNumber ->
            val phone = phoneNumber.replace(" ", "")
            modifyPhoneDialog.findViewById<EditText>(R.id.member_phone).setText(phone)
            modifyPhoneDialog.show()
        }
        pictureSelectorHelper.handleActivityResult(requestCode, resultCode, data) {
            if (it.size == 1) {
                var f = PictureSelectorHelper.getMediaPath(it[0])
                if (f.startsWith("content://") && !it[0].isCut()
                    && !it[0].isCompressed()
                ) {
                    f = PictureFileUtils.getPath(this, Uri.parse(f))
                }
                vm!!.uploadAvatar(memberId.toString(), f)
            }
        }
    }

    /**
     * Opening the selector is refused when editing is not allowed. The chosen picture comes back
     * through onActivityResult.
     */
    private fun uploadAvatar() {
        if (!isEditable()) return
        LogUtils.d("uploadMemberAvatar")
        pictureSelectorHelper.openSelector()
    }

    /**===================== 修改手机号 =========================**/

    private fun showEditPhoneDialog(member: MemberDetailBaseEntity) {
        // Stores the target and clears the field. Sending happens in modifyPhoneDialog's button.
        selectedEntity = member
        modifyPhoneDialog.findViewById<EditText>(R.id.member_phone).setText("")
        modifyPhoneDialog.show()
    }

    /**
     * Phone invitation dialog, built once. Its button rejects an empty number or one that fails
     * RegexUtils.isMobileSimple, keeping the dialog open. Otherwise it closes the dialog and asks
     * the view model to send the invitation.
     */
    private val modifyPhoneDialog: MaterialDialog by lazy {
        MaterialDialog(self)
            .cornerRadius(6f)
            .lifecycleOwner(self)
            .customView(R.layout.d_modify_member_phone)
            .apply {
                findViewById<LinearLayout>(R.id.do_edit).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (FastClickGuard.isFastClick()) return
                        val phone =
                            modifyPhoneDialog.findViewById<EditText>(R.id.member_phone).text.toString()
                        if (phone.isEmpty()) {
                            ToastUtil.showError("填写的手机号不能为空哦！")
                            return
                        }
                        if (!RegexUtils.isMobileSimple(phone)) {
                            ToastUtil.showError("错误的手机号格式")
                            return
                        }
                        modifyPhoneDialog.dismiss()
                        //当前详情页的成员本身时传1
                        if (selectedEntity!!.id.toLong() == memberId) {
                            vm!!.sendInvitationSms(selectedEntity!!.id.toString(), phone, 1)
                            return
                        }
                        vm!!.sendInvitationSms(selectedEntity!!.id.toString(), phone, 0)
                    }
                })
            }
    }

    /**========================== 选择操作菜单 =============================**/

    private fun showEditChooseDialog(member: MemeberRelateEntity) {
        // Stored so that the sheet's buttons know which relative they act on.
        selectedEntity = member
        editChooseDialog.findViewById<TextView>(R.id.c_tips_content)
            .setText("为了隐私安全，您不能访问对方的详情信息")
        editChooseDialog.findViewById<TextView>(R.id.dmds_invite_tv)
            .setText("填写手机号，邀请【${member.name}】加入")
        editChooseDialog.findViewById<TextView>(R.id.dmds_add_child_tv)
            .setText("添加【${member.name}】的子女信息")
        // The invite option appears only when have_phone is 0.
        if (member.have_phone == 0) {
            editChooseDialog.findViewById<LinearLayout>(R.id.dmds_invite_btn).visibility =
                View.VISIBLE
        } else {
            editChooseDialog.findViewById<LinearLayout>(R.id.dmds_invite_btn).visibility =
                View.GONE
        }
        editChooseDialog.show()
    }

    /**
     * Bottom sheet built once. The invite and add-child options close it and reuse selectedEntity,
     * so the phone dialog or the child dialog acts on the tapped relative, not on the page's
     * member.
     */
    private val editChooseDialog: MaterialDialog by lazy {
        MaterialDialog(self, BottomSheet(LayoutMode.WRAP_CONTENT))
            .cornerRadius(15f)
            .lifecycleOwner(self)
            .customView(R.layout.d_md_edit_sheet)
            .apply {
                findViewById<Button>(R.id.dmds_cancel_btn)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            editChooseDialog.cancel()
                        }
                    })
                findViewById<LinearLayout>(R.id.dmds_invite_btn)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            editChooseDialog.cancel()
                            showEditPhoneDialog(selectedEntity as MemberDetailBaseEntity)
                        }
                    })
                findViewById<LinearLayout>(R.id.dmds_add_child_btn)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            editChooseDialog.cancel()
                            // Role 4 with no preset gender adds a child to that relative and shows
                            // the gender row.
                            showEditMemberDialog(selectedEntity as MemberDetailBaseEntity, -1, 4)
                        }
                    })
            }
    }

    /**
     * Reuses editMemberDialog for renaming. It sets the title "修改信息" (edit info), sets editRole to
     * -1 so submit calls editMemberName, prefills the current name and hides the gender row. The
     * next showEditMemberDialog call sets its own title again.
     */
    private fun showEditNameDialog(entity: MemberDetailBaseEntity, name: String) {
        editMemberDialog.findViewById<TextView>(R.id.dmaem_title).text = "修改信息"
        selectedEntity = entity
        selectedGender = -1
        editRole = -1
        editMemberDialog.findViewById<EditText>(R.id.dmm_member_name).setText(name)
        editMemberDialog.findViewById<LinearLayout>(R.id.edit_gender_line).visibility = View.GONE
        editMemberDialog.show()
    }
}
