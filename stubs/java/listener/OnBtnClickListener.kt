// Stand-in for UpdateAppUtils' OnBtnClickListener (com.teprinciple:updateapputilsx is not served).
package listener

interface OnBtnClickListener {
    /** Return true to keep the update dialog open; false lets it close. */
    fun onClick(): Boolean
}
