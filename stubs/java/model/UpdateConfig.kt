// Stand-in for UpdateAppUtils' UpdateConfig (com.teprinciple:updateapputilsx is not served): only the settings the app makes.
package model

class UpdateConfig(
    /** When false (and the update is not forced), the dialog shows once per serverVersionCode. */
    var alwaysShow: Boolean = true,
    /** Shows the dialog this time even if alwaysShow is false and it was shown before. */
    var thisTimeShow: Boolean = false,
    /** Forced: no cancel button, back does nothing, and the dialog stays open while downloading. */
    var force: Boolean = false,
    /** File name of the download, without ".apk"; empty means "update". */
    var apkSaveName: String = "",
    /** Kept for the caller; this stand-in does not compare the apk's signature. */
    var needCheckMd5: Boolean = false,
    /** Asks before downloading over a network that is not Wi-Fi (only when ACCESS_NETWORK_STATE is granted). */
    var checkWifi: Boolean = false,
    /** Kept for the caller; this stand-in shows no notification (progress shows on the update button or as a toast). */
    var isShowNotification: Boolean = true,
    /** Kept for the caller; used by the notification this stand-in does not show. */
    var notifyImgRes: Int = 0,
    var serverVersionCode: Int = 0
)
