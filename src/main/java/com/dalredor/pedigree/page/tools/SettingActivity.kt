/*
 * Settings screen built from a fixed list of rows, shown through SettingRvAdapter. A tap is
 * matched first on the row's cell type and then on its key. Exit rows call logout, "clean" clears
 * the post cache, and "about" opens a web page. Version rows do nothing when tapped. A separate
 * underlined privacy-policy label below the list opens its own web page.
 */
package com.dalredor.pedigree.page.tools

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalredor.module.views.widget.ToastUtil
import com.dalredor.pedigree.R
import com.dalredor.pedigree.core.UrlConstants
import com.dalredor.pedigree.entity.QPCellType
import com.dalredor.pedigree.feature.assist.AssistInfo
import com.dalredor.pedigree.feature.assist.SettingRvAdapter
import com.dalredor.pedigree.navigation.RouteNavigator
import com.dalredor.pedigree.page.BaseAt
import com.dalredor.pedigree.viewModel.EmptyVM
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalredor.pedigree.navigation.InsCacheHelper

@Route(path = "/assist/setting")
class SettingActivity : BaseAt<EmptyVM>() {
    /**
     * The item type is stored as the enum ordinal, and the click handler matches both that ordinal
     * and the key strings, so renaming a key silently disables its row.
     */
    val settingItems = listOf(
        AssistInfo("clean", "清理缓存", QPCellType.SETTING_BTN.ordinal, "", ""),
        AssistInfo("about", "关于我们", QPCellType.SETTING_BTN.ordinal, "", ""),
        AssistInfo("version", "版本号：", QPCellType.SETTING_VERSION.ordinal, "v1.2.11", ""),
        AssistInfo("exit", "退出", QPCellType.SETTING_EXIT.ordinal, "", ""),
    )
    private val adapter: SettingRvAdapter by lazy {
        val adapter = SettingRvAdapter(settingItems)
        adapter.setOnItemClickListener { adapter, pView, position ->
            val item = adapter.data[position] as AssistInfo
            when {
                item.itemType == QPCellType.SETTING_EXIT.ordinal -> {
                    logout()
                }
                item.itemType == QPCellType.SETTING_BTN.ordinal -> {
                    // A key with no branch here is ignored.
                    when (item.key) {
                        "clean" -> {
                            // The cached posts and their media go.
                            InsCacheHelper.INSTANCE.clearAll()
                            // The toast is shown right after clearAll returns.
                            ToastUtil.show("已清理")
                        }
                        "about" -> {
                            // The path is appended to the base URL as is, with no separator added
                            // here.
                            RouteNavigator.openWebView(UrlConstants.getBaseUrl() + "about_us")
                        }
                    }
                }
            }
        }
        adapter
    }
    override fun initToolbar() {
        super.initToolbar()
        // Set after super so this title replaces whatever the base toolbar set up.
        findViewById<TextView>(R.id.toolbar_title).text = "设置"
    }

    override fun getLayoutId(): Int {
        return R.layout.p_assist_setting
    }

    override fun initView() {
        super.initView()
        val setting_list = findViewById<RecyclerView>(R.id.setting_list)
        val as_privacy_tv = findViewById<TextView>(R.id.as_privacy_tv)
        val layoutManager = LinearLayoutManager(this)
        setting_list.layoutManager = layoutManager
        setting_list.adapter = adapter
        // 隐私政策
        SpanUtils.with(as_privacy_tv)
            .append("隐私政策")
            .setForegroundColor(ColorUtils.getColor(R.color.app_color_blue))
            .setUnderline()
            .create()
        as_privacy_tv.setOnClickListener {
            RouteNavigator.openWebView("https://www.app.example/info/privacy")
        }
    }
}
