/*
 * Handles a Boolean login result for the settings menu: true asks the adapter's fragment, as a
 * DropboxFragment, to authorize; false shows a cannot-login alert through the host activity.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion

class SettingLogonCompletion(
    private val adapter: SettingMenuFragment.SettingRecyclerListAdapter
) : GenericCompletion<Boolean, Void?, Void?>() {

    override fun run() {
        // value must be a non-null Boolean, since this unchecked cast throws otherwise.
        val isLoggedIn: Boolean = value as Boolean
        // The settings fragment must be a DropboxFragment, or this cast throws.
        val frag = adapter.settingMenuFragment as DropboxFragment
        if (isLoggedIn) {
            frag.authorizeWhenReachable(null)
        } else {
            val activity = adapter.settingMenuFragment.activity
            // The host activity must be a FixOrientationAppCompatActivity to show the alert.
            val activity2 = activity as FixOrientationAppCompatActivity
            activity2.showAlert(
                ChordTrackerApplication.sharedInstance
                    .getString(R.string.dropbox_cannotlogin),
                SettingAlertOkHandler()
            )
        }
    }
}
