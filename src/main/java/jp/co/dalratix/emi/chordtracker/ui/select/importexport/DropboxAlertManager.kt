/*
 * Shows Dropbox error alerts so that the same error is not on screen twice, and reports the
 * outcome through an optional completion callback. When an activity is resumed, showDropboxAlert
 * picks a message and scans shownAlerts for the error. A repeat gets false on the callback.
 * Otherwise the error is recorded and an OK/Cancel alert is shown, and OK removes the record and
 * reports true. With no resumed activity, the request goes onto the inherited pendingTasks queue
 * as work that later posts an f_2 to the main thread.
 */
package jp.co.dalratix.emi.chordtracker.ui.select.importexport

import com.google.firebase.crashlytics.internal.common.f_2
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment.DropboxResponseError
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.SuspensionProcessor

/**
 * pendingTasks and unregister() are inherited from SuspensionProcessor.
 */
class DropboxAlertManager : SuspensionProcessor() {

    // Alerts currently on screen, so the same error is not shown twice
    val shownAlerts = ArrayList<DropboxResponseError>()

    /**
     * Calls the inherited unregister() when the object is finalized.
     */
    fun finalize() {
        unregister()
    }

    companion object {
        /**
         * Shared manager; showDropboxAlert still takes a manager parameter and works only on the
         * one it is given.
         */
        val instance = DropboxAlertManager()

        fun showDropboxAlert(
            manager: DropboxAlertManager,
            dresp: DropboxResponseError,
            callback: GenericCompletion<*, *, *>?,
        ) {
            // The resumed flag decides between showing now and deferring; the message choice, the
            // duplicate check and the dialog all happen only in this branch.
            if (ActivityStore.INSTANCE.resumed) {
                val title = ChordTrackerApplication.sharedInstance.getString(R.string.LSKey_UI_Warning)

                // The message is chosen by enum ordinal, so reordering DropboxResponseError
                // changes the text shown. Ordinal 2 uses the credential text. Ordinal 1 passes the
                // approval-fail text and the app name to String.format. Ordinals 0, 3, 4 and 5 share the
                // approval-fail text.
                val message = when (dresp.ordinal) {
                    0 -> ChordTrackerApplication.sharedInstance.getString(R.string.dialog_ERROR_APPROVAL_FAIL)
                    1 -> String.format(
                            ChordTrackerApplication.sharedInstance.getString(R.string.dialog_ERROR_APPROVAL_FAIL),
                            ChordTrackerApplication.sharedInstance.getString(R.string.common_ChordTracker),
                        )
                    2 -> ChordTrackerApplication.sharedInstance.getString(R.string.dialog_ERROR_DROPBOX_CREDENTIAL)
                    3 -> ChordTrackerApplication.sharedInstance.getString(R.string.dialog_ERROR_APPROVAL_FAIL)
                    4 -> ChordTrackerApplication.sharedInstance.getString(R.string.dialog_ERROR_APPROVAL_FAIL)
                    5 -> ChordTrackerApplication.sharedInstance.getString(R.string.dialog_ERROR_APPROVAL_FAIL)
                    else -> null
                }

                // Identity comparison is enough because each enum constant is a single object.
                // Example: if the error with ordinal 2 is already listed, a second call with it
                // finds it here, reports false and shows nothing.
                var duplicate = false
                val it = manager.shownAlerts.iterator()
                while (true) {
                    if (!it.hasNext()) {
                        break
                    }
                    if (it.next() === dresp) {
                        duplicate = true
                        break
                    }
                }
                if (duplicate) {
                    if (callback != null) {
                        // false tells the caller that no alert was shown for this call; a null
                        // callback leads straight to the return.
                        callback.value = false
                        callback.run()
                    }
                    return
                }
                // The error is recorded before the alert appears, so a repeat call made while the
                // alert is up is caught by the scan above.
                manager.shownAlerts.add(dresp)

                AlertWindowPresenter
                    .getShared()
                    .showAlert(
                        title,
                        message!!,
                        false,
                        ChordTrackerApplication.sharedInstance.getString(R.string.LSKey_UI_OK),
                        ChordTrackerApplication.sharedInstance.getString(R.string.common_Cancel),
                        object : AlertWindowPresenter.OkHandler() {
                            override fun run() {
                                // Removing the error when OK runs lets the same error be shown
                                // again later; the callback then gets true.
                                manager.shownAlerts.remove(dresp)

                                if (callback != null) {
                                    callback.value = true
                                    callback.run()
                                }
                            }
                        },
                        null,
                    )
            } else {
                // No activity in front: queue the alert until one resumes
                manager.pendingTasks.offer {
                    // This runs when pendingTasks is drained and posts an f_2 built from 2, the
                    // manager, the error and the callback.
                    CommonUtility.runOnMainThread(
                        f_2(
                            2,
                            manager,
                            dresp,
                            callback,
                        ),
                    )
                }
            }
        }
    }
}
