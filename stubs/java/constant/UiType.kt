// Stand-in for UpdateAppUtils' UiType (com.teprinciple:updateapputilsx is not served): the dialog kinds it knows.
package constant

object UiType {
    /** The stand-in's own plain dialog, built in code. */
    const val SIMPLE = "SIMPLE"

    /** The caller's layout (UiConfig.customLayoutId) with the ids tv_update_title, tv_update_content, btn_update_sure, btn_update_cancel. */
    const val CUSTOM = "CUSTOM"
}
