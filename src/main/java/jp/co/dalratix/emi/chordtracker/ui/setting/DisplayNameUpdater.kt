/*
 * Runnable that writes the given display name, possibly null, into SettingMenuFragment's
 * dropboxStatusView for any mode value, and does nothing when that view is null.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

class DisplayNameUpdater(
    private val fragment: SettingMenuFragment,
    private val displayName: String?,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.dropboxStatusView?.text = displayName
            }
            else -> {
                fragment.dropboxStatusView?.text = displayName
            }
        }
    }
}
