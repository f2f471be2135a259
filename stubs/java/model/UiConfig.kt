// Stand-in for UpdateAppUtils' UiConfig (com.teprinciple:updateapputilsx is not served): only the settings the app makes.
package model

import constant.UiType

class UiConfig(
    /** UiType.SIMPLE or UiType.CUSTOM; CUSTOM needs customLayoutId. */
    var uiType: String = UiType.SIMPLE,
    var customLayoutId: Int? = null,
    /** Drawable shown in an ImageView with id iv_update_logo, when the layout has one. */
    var updateLogoImgRes: Int? = null,
    /** In sp. */
    var titleTextSize: Float? = null,
    var titleTextColor: Int? = null,
    var contentTextColor: Int? = null,
    var updateBtnBgRes: Int? = null,
    var updateBtnText: CharSequence = "立即更新",
    var cancelBtnText: CharSequence = "暂不更新"
)
