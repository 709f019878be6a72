/*
 * Handles the user's answer to the overwrite prompt. An Overwrite result resends the same file
 * name with overwriting on and reports through RecursiveSendCallback; any other result does
 * nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LSSFileSenderWrapper
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.supportedittextalert.MRFileNameDecider

/**
 * Send the file by overwriting, In the case of returning Overwrite.
 */
internal class RecursiveResultBlock(
    private val sender: LSSFileSenderWrapper,
    private val view: MRLSSView,
    private val onSuccess: Runnable
): (MRFileNameDecider.MRFileNameDecisionResult, String) -> Unit {

    override fun invoke(result: MRFileNameDecider.MRFileNameDecisionResult, filename: String) {
        if (result != MRFileNameDecider.MRFileNameDecisionResult.MRFileNameDecisionResultOverwrite) {
            return
        }
        val songSetup = SongSetupWrapper.instance.analyzedInfo
        // The setup is fetched and checked again rather than kept from the first send. A missing
        // or destructed setup ends the flow with no spinner.
        if (songSetup == null || !songSetup.isNotDestructed) {
            return
        }

        SVProgressHUD.showSpinner()

        val sendCallback = RecursiveSendCallback(view, onSuccess)
        sender.sendData(songSetup, filename, true, sendCallback)
    }
}
