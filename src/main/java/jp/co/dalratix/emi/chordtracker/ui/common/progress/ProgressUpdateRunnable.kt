/*
 * Applies a determinate progress fraction to SVProgressHUD on the main thread. In the background
 * the call is queued for replay. The first call creates and shows an annular builder. Later calls
 * update the existing fragment's progress view in place. The fraction is scaled to whole percent,
 * so 0.25 becomes 25.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.progress

import android.view.View
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore

class ProgressUpdateRunnable(private val hud: SVProgressHUD, private val progress: Float) : Runnable {
    override fun run() {
        val progress = this.progress
        val hud = this.hud
        if (!ActivityStore.isApplicationInForeground()) {
            SVProgressHUD.pendingTasks.offer { hud.showProgress(progress) }
        } else if (!hud.progressStarted) {
            hud.createProgressBuilder()
            hud.progressBuilder!!.setStyle(CircleProgressBuilder.Style.ANNULAR_DETERMINATE)
                .setMax(100)
                .setInitialProgress((progress * 100.0f).toInt())
                .show()
            hud.progressStarted = true
        } else {
            val progressBuilder = hud.progressBuilder!!
            val progress = (progress * 100.0f).toInt()
            // Any of these views may be null, for example before the fragment exists. In that case
            // the update is skipped with no error. The message view is hidden because this path
            // carries no text.
            if (progressBuilder.fragment != null) {
                if (progressBuilder.fragment!!.progressView != null) {
                    if (progressBuilder.fragment!!.messageView != null) {
                        progressBuilder.fragment!!.messageView!!.visibility = View.GONE
                    }
                    // Values above max are clamped, so 1.3 gives 130, which is shown as 100.
                    // Negative values are passed through unchanged.
                    if (progress > progressBuilder.fragment!!.progressView!!.max) {
                        progressBuilder.fragment!!.progressView!!.progress = progressBuilder.fragment!!.progressView!!.max
                    } else {
                        progressBuilder.fragment!!.progressView!!.progress = progress
                    }
                    progressBuilder.fragment!!.progressView!!.invalidate()
                }
            }
        }
    }
}
