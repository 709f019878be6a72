/*
 * A singleton HUD whose public show and dismiss calls post work to the main thread. Each action
 * first checks whether the app is in the foreground. If it is not, the action is queued in the
 * inherited pendingTasks for replay. progressBuilder and progressStarted are shared by all
 * actions: a builder is created on the first determinate call and reused by later ones. A local
 * broadcast flushes the queue when the progress dialog resumes. register must run before
 * unregister.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.progress

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.widget.TextView
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor

object SVProgressHUD : DialogFragmentSuspensionProcessor() {
    fun showSpinner() {
        CommonUtility.runOnMainThread(HudActionRunnable(SVProgressHUD, 0))
    }

    fun showProgress(progress: Float) {
        CommonUtility.runOnMainThread(ProgressUpdateRunnable(SVProgressHUD, progress))
    }

    fun showProgress(progress: Float, text: String) {
        CommonUtility.runOnMainThread(Runnable { applyProgress(progress, text, SVProgressHUD) })
    }
 
    /**
     * Works like ProgressUpdateRunnable, except that it also shows a message and replaces its text
     * on each update.
     */
    fun applyProgress(progress: Float, text: String, hud: SVProgressHUD) {
        if (!ActivityStore.isApplicationInForeground()) {
            SVProgressHUD.pendingTasks.offer { hud.showProgress(progress, text) }
        } else if (!hud.progressStarted) {
            hud.createProgressBuilder()
            hud.progressBuilder!!.setStyle(CircleProgressBuilder.Style.ANNULAR_DETERMINATE)
                .setMessage(text)
                .setMax(100)
                .setInitialProgress((progress * 100.0f).toInt())
                .show()
            hud.progressStarted = true
        } else {
            val progressBuilder = hud.progressBuilder!!
            val progress = (progress * 100.0f).toInt()
            if (progressBuilder.fragment != null) {
                if (progressBuilder.fragment!!.progressView != null) {
                    if (progressBuilder.fragment!!.messageView != null) {
                        progressBuilder.fragment!!.messageView!!.visibility = View.VISIBLE
                        (progressBuilder.fragment!!.messageView as TextView?)!!.setText(text)
                    }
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

    fun showSpinner(text: String) {
        CommonUtility.runOnMainThread(Runnable { showText(SVProgressHUD, text) })
    }

    /**
     * Unlike the determinate paths, this does not set progressStarted. A later showProgress
     * therefore replaces this spinner with a new builder.
     */
    private fun showText(hud: SVProgressHUD, text: String) {
        if (!ActivityStore.isApplicationInForeground()) {
            SVProgressHUD.pendingTasks.offer { hud.showSpinner(text) }
        } else {
            hud.createProgressBuilder()
            hud.progressBuilder!!.setStyle(CircleProgressBuilder.Style.SPIN_INDETERMINATE).
                    setMessage(text) 
                .show()
        }
    }


    private var notificationCenter2: NotificationCenter? = null
    /**
     * Listens for the resume broadcast and flushes queued tasks. Intents without an action are
     * ignored.
     */
    class NotificationCenter : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == null) {
                return
            }

            if (action == "onResume_ProgressDialogFragment") {
                // Uses flushPendingTasks so that queued work runs even while a builder is set,
                // which the runPendingTasks override would skip.
                SVProgressHUD.flushPendingTasks()
            }
        }
    }

    /**
     * Throws if register has not run first, because notificationCenter2 is read with a non-null
     * assertion.
     */
    override fun unregister() {
        ChordTrackerApplication.broadcastManager.unregisterReceiver(notificationCenter2!!)
        super.unregister()
    }

    /**
     * Each call creates a new receiver and overwrites the field. Registering twice without
     * unregistering leaves the earlier receiver registered.
     */
    override fun register() {
        super.register()
        notificationCenter2 = NotificationCenter()
        val filter = IntentFilter("onResume_ProgressDialogFragment")
        ChordTrackerApplication.broadcastManager.registerReceiver(notificationCenter2!!, filter)
    }

    /**
     * Replay is held back while a builder exists, so queued tasks do not run over a visible
     * dialog.
     */
    override fun runPendingTasks() {
        if (progressBuilder == null) {
            super.runPendingTasks()
        }
    }

    // Runs the base implementation even while a progress builder is active
    private fun flushPendingTasks() {
        super.runPendingTasks()
    }


    /**
     * Holds the builder for the dialog currently shown, or null when none is shown. Dismissal
     * resets it to null.
     */
    var progressBuilder: CircleProgressBuilder? = null
    var progressStarted = false
    /**
     * These colors are read only in createProgressBuilder, so changing them affects only builders
     * created afterwards.
     */
    var fillColor = Color.BLACK
    var trackColor = Color.WHITE
    var textColor = Color.BLACK

    /**
     * Requests dismissal of any previous dialog, then creates a new builder and tracks it in the
     * inherited builders list, which dismissal removes it from.
     */
    fun createProgressBuilder() {
        SVProgressHUD.dismissProgress()
        progressBuilder = CircleProgressBuilder()
        SVProgressHUD.builders.add(progressBuilder!!)
        progressBuilder!!.setColor(SVProgressHUD.fillColor)
            .setBaseColor(SVProgressHUD.trackColor)
            .setMessageColor(SVProgressHUD.textColor)
    }

    fun dismissProgress() {
        CommonUtility.runOnMainThread(HudActionRunnable(SVProgressHUD, 1))
    }

    /**
     * Unregisters the receiver when the object is finalized.
     */
    override fun finalize() {
        unregister()
    }
}
