/*
 * Handles the result of the first send, which is made without overwriting. The spinner is
 * dismissed first. Ordinal 0 then logs analytics and runs onSuccess, ordinal 2 asks whether to
 * overwrite, and any other ordinal shows an error through MRLSSView.showSendError.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRFileSenderError
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.supportedittextalert.MRFileNameDecider

/**
 * Result callback of the send.
 */
internal class SendResultCallback(
    private val view: MRLSSView,
    private val onSuccess: Runnable,
    private val fileName: String,
    private val returnListener: (MRFileNameDecider.MRFileNameDecisionResult, String) -> Unit
): (MRFileSenderError, Long) -> Unit {
    override fun invoke(errorCode: MRFileSenderError, errorValue: Long) {
        SVProgressHUD.dismissProgress()

        when (errorCode.ordinal) {
            // Success
            0 -> {
                MRLSSView.logSendAnalytics(view)

                val onSuccess = this.onSuccess
                onSuccess.run()
            }
            // The file exists already: ask whether to overwrite it
            2 -> {
                // Only OK calls returnListener, passing the Overwrite result and the name first
                // sent. Cancel just closes the dialog, and nothing more is sent.
                val dialog = AlertDialog.Builder(view.context, R.style.AlertDialogTheme).
                setTitle(R.string.save_confirm_overwrite_title).
                setMessage(R.string.save_confirm_overwrite_message).
                setPositiveButton(R.string.value_ok) { _, _ ->
                    returnListener(MRFileNameDecider.MRFileNameDecisionResult.MRFileNameDecisionResultOverwrite, fileName)
                }.
                setNegativeButton(R.string.value_cancel, null).
                create()
                // FLAG_NOT_FOCUSABLE is added before show so the dialog window does not take input
                // focus.
                dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                dialog.show()
            }
            else -> {
                MRLSSView.showSendError(view, errorCode, errorValue)
            }
        }
    }
}
