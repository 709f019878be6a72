/*
 * Handles the result of the overwrite send. The spinner is dismissed first; then ordinal 0 logs
 * analytics and runs onSuccess, while every other ordinal goes to MRLSSView.showSendError. Unlike
 * SendResultCallback, it has no overwrite prompt, so the flow ends here.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRFileSenderError
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD

/**
 * Result callback of the overwrite send.
 */
internal class RecursiveSendCallback(
    private val view: MRLSSView,
    private val onSuccess: Runnable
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
            else -> {
                MRLSSView.showSendError(view, errorCode, errorValue)
            }
        }
    }
}
