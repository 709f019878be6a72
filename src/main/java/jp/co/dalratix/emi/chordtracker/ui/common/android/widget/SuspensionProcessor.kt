/*
 * Queues deferred actions and runs them when the local broadcast manager delivers the onResume_Fix
 * action. Construction registers the inner receiver, which calls onResume(). The default onResume
 * drains the queue in insertion order, and subclasses can override it. unregister() releases the
 * receiver.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import java.util.LinkedList

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication

/**
 * onResume_Fix 通知を受けて保留中の処理を実行するクラス
 */
abstract class SuspensionProcessor {
    @JvmField
    val pendingTasks: LinkedList<()->Unit> = LinkedList()
    private val notificationCenter: NotificationCenter = NotificationCenter()

    inner class NotificationCenter : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == null) return
            when (action) {
                BROADCAST_ON_RESUME_FIX ->  onResume()
            }
        }
    }

    open fun register() {
        val actions = IntentFilter().apply {
            addAction(BROADCAST_ON_RESUME_FIX)
        }
        ChordTrackerApplication.broadcastManager.registerReceiver(notificationCenter, actions)
    }

    open fun unregister() {
        ChordTrackerApplication.broadcastManager.unregisterReceiver(notificationCenter)
    }

    open fun runPendingTasks() {
        if (pendingTasks.isNotEmpty()) {
            // The size is taken once, so a task queued while the loop runs waits for the next
            // resume instead of extending this pass.
            val len = pendingTasks.size
            for (i in 0 until len) {
                pendingTasks.poll().invoke()
            }
        }
    }

    open fun onResume() {
        runPendingTasks()
    }

    /**
     * register() is open and is called from the initializer, so an override runs before the
     * subclass's own properties are initialized.
     */
    init {
        register()
    }

    companion object {
        private const val BROADCAST_ON_RESUME_FIX = "onResume_Fix"
    }
}
