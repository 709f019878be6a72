/*
 * Counts nested interaction locks and turns each lock, unlock and background reset into an
 * InteractionLockTask posted to the main thread, where the count and the touchLocked flag change.
 * Each new instance registers a receiver for the background broadcast and becomes the one returned
 * by Shared.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.interactionlock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

// UIApplicationDidEnterBackgroundも受信
class InteractionLockManager {
 
 companion object {
  private var shared: InteractionLockManager? = null
  /**
   * Throws until an instance has been constructed.
   */
  val Shared: InteractionLockManager get() = shared ?: throw UninitializedPropertyAccessException("lateinit property shared has not been initialized")
 }

 val notificationCenter = NotificationCenter()

 /**
  * Number of outstanding lock calls; the shown code changes it only inside InteractionLockTask.
  */
 var lockDepth = 0

 init {
  shared = this
  lockDepth = 0
 // アプリがバックグラウンド化により通知を受けるようにする
  val filter = IntentFilter("UIApplicationDidEnterBackground")
  ChordTrackerApplication.broadcastManager.registerReceiver(notificationCenter, filter)
 }

 fun finalize() {
  ChordTrackerApplication.broadcastManager.unregisterReceiver(notificationCenter)
 }

 fun lock() { CommonUtility.runOnMainThread( InteractionLockTask(this, InteractionLockTask.Mode.Lock)  ) }

 fun unlock()  { CommonUtility.runOnMainThread( InteractionLockTask(this, InteractionLockTask.Mode.Unlock) ) }

 // バックグラウンド移行時にロックを強制解除する
 inner class NotificationCenter : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
   // Intents without an action are ignored.
   val action = intent.action ?: return
   when (action)
   {
    "UIApplicationDidEnterBackground" ->
    {
     CommonUtility.runOnMainThread(
      InteractionLockTask(
       this@InteractionLockManager,
       InteractionLockTask.Mode.Reset
      )
     )
    }
   }
  }
 }
}
