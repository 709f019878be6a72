/*
 * Runs one SVProgressHUD action on the main thread, chosen by kind: 0 shows an indeterminate
 * spinner, 1 dismisses the current builder, and any other value calls
 * SVProgressHUD.dismissProgress. While the app is in the background, actions 0 and 1 are queued in
 * pendingTasks to be replayed later.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.progress

import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore

class HudActionRunnable(private val hud: SVProgressHUD, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The queued task calls showSpinner again, so the foreground check runs again when it
            // is replayed.
            0 -> if (!ActivityStore.isApplicationInForeground()) {
                SVProgressHUD.pendingTasks.offer { hud.showSpinner() }
            } else {
                hud.createProgressBuilder()
                hud.progressBuilder!!.setStyle(CircleProgressBuilder.Style.SPIN_INDETERMINATE)
                    .show()
            }
            1 -> if (!ActivityStore.isApplicationInForeground()) {
                SVProgressHUD.pendingTasks.offer(hud::dismissProgress)
            } else if (hud.progressBuilder != null) {
                hud.progressBuilder!!.dismiss()
                SVProgressHUD.builders.remove(hud.progressBuilder!!)
                hud.progressBuilder = null
                hud.progressStarted = false
            }
            else -> {
                SVProgressHUD.dismissProgress()
            }
        }
    }
}
