/*
 * Completion callback that reacts to an operation's result: a non-null error is shown through the
 * shared error alert manager, and the run ends there.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion

internal class ChordMainFragmentErrorCompletion(
    private val fragment: ChordMainFragment,
    private val quiet: Boolean
) :
    GenericCompletion<KotlinErrorType?, Void?, Void?>() {
    override fun run() {
        val error = value
        if (error != null) {
            ErrorAlertManager.instance.showError((error as KotlinErrorType?), null)
            return
        }
        // With no error, a quiet completion does nothing; a non-quiet one stops the fragment's
        // song setup.
        if (quiet) {
            return
        }

        fragment.stopSongSetup()
    }
}
