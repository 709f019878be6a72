package jp.co.dalratix.emi.chordtracker.ui.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import java.util.LinkedList
import java.util.Queue
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialog
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialogFragment

abstract class SafetyDialogFragment : InteractionLockManageDialogFragment() {
    private var isShown = false
    protected val resultMap: MutableMap<Any?, Any?> = mutableMapOf()
    /**
     * Calls to show made while no activity is resumed wait here. NotificationCenter replays them when
     * the "onResume_Fix" broadcast arrives.
     */
    private val pendingActions: Queue<() -> Unit> = LinkedList()
    private var dismissAttempts = INITIAL_VALUE
    private val retryDelaySeconds = 0.2
    private val maxDismissAttempts = 5
    private val notificationCenter = NotificationCenter()

    init {
        // Each instance registers its own receiver when it is constructed and unregisters it in
        // onDestroyView(), or when dismissSafely() cancels a queued show.
        ChordTrackerApplication.broadcastManager.registerReceiver(notificationCenter, IntentFilter("onResume_Fix"))
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        // If no activity is resumed, the whole call is queued with the same manager and tag and
        // re-run later, so the resumed check happens again.
        if (!ActivityStore.INSTANCE.resumed) {
            pendingActions.offer { show(manager, tag) }
            return
        }
        if (ActivityStore.INSTANCE.currentActivity.transitioning) {
            // The listener removes itself before retrying, so it fires once. The retry uses the
            // fragment manager of the activity that is current at that moment, not the manager
            // passed in.
            val listener = object : ActivityStore.OnActivityChangedListener {
                override fun onActivityChanged() {
                    ActivityStore.INSTANCE.listeners.remove(this)
                    show(ActivityStore.INSTANCE.currentActivity.supportFragmentManager, tag)
                }
            }
            ActivityStore.INSTANCE.listeners.add(listener)
        } else {
            try {
                super.show(manager, tag)
                // isShown becomes true when super.show returns without throwing. The fallback
                // path below also sets it once the fragment is added.
                isShown = true // add dialog to manager succeeded
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                // can't show dialog so add to manager without showing
                val transaction = manager.beginTransaction()
                transaction.add(this, tag)
                transaction.commitAllowingStateLoss()
                isShown = true
            }
        }
    }

    fun dismissSafely() {
        try {
            // if dialog is not shown, wait to resume
            if (!isShown) {
                // When not shown and nothing is queued, dismissal is retried every 200 ms (0.2 s ×
                // 1000), up to 5 times, before failing with AssertionError. The counter is never
                // reset.
                if (pendingActions.isEmpty()) {
                    if (dismissAttempts < maxDismissAttempts) {
                        // retry dismiss
                        val delayMillis = (retryDelaySeconds * 1000).toLong()
                        dismissAttempts++
                        Handler(Looper.getMainLooper()).postDelayed({ dismissSafely() }, delayMillis)
                    } else {
                        throw AssertionError("can't dismiss")
                    }
                } else {
                    // Only show offers to this queue, so a non-empty queue means a show is still
                    // pending. Clearing it cancels that show, and nothing is left to dismiss.
                    pendingActions.clear()
                    isShown = false // cancel pending actions for dismiss
                    ChordTrackerApplication.broadcastManager.unregisterReceiver(notificationCenter)
                }
            } else {
                dismiss()
                isShown = false
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            // If dismiss() throws IllegalStateException, the call is repeated allowing state loss.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        ChordTrackerApplication.broadcastManager.unregisterReceiver(notificationCenter) // removal
        super.onDestroyView()
        clearEntries()
    }

    fun clearEntries() {
        resultMap.clear()
    }

    override fun createDialog(savedInstanceState: Bundle?): InteractionLockManageDialog {
        return InteractionLockManageDialog(requireActivity())
    }

    /** Fragment.onResume暗黙呼び出し後に実行を遅らせる行為の状態管理クラス */
    inner class NotificationCenter : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                "onResume_Fix" -> {
                    if (!pendingActions.isEmpty()) {
                        // The size is taken before draining. An action that re-queues itself,
                        // because show still sees no resumed activity, then waits for the next
                        // broadcast instead of looping here.
                        val size = pendingActions.size
                        for (i in 0 until size) {
                            pendingActions.poll().invoke()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
