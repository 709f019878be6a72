/*
 * Applies one lock operation to the manager's depth and the touchLocked flag: touches are blocked
 * on the first lock and restored only when depth returns to zero, so lock, lock, unlock leaves
 * depth 1 and touches blocked.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.interactionlock

import java.util.Objects
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity

class InteractionLockTask(private val manager: InteractionLockManager, private val mode: Mode): Runnable {
 enum class Mode(val value: Int) { Unlock(0), Lock(1) , Reset(2)}

 override fun run() {
  when (mode) {
   Mode.Unlock -> {
    manager.lockDepth = manager.lockDepth - 1
    // Extra unlocks clamp at zero.
    manager.lockDepth = if (manager.lockDepth < 0) { 0 } else{ manager.lockDepth }

    Objects.toString(ActivityStore.INSTANCE.currentActivity)
    if (manager.lockDepth == 0) {
     FixOrientationAppCompatActivity.touchLocked = false
    }
   }
   Mode.Lock ->{
    manager.lockDepth = manager.lockDepth + 1
    Objects.toString(ActivityStore.INSTANCE.currentActivity)
    if (manager.lockDepth == 1) {
     FixOrientationAppCompatActivity.touchLocked = true
    }
   }
   else -> {
    // Reset acts only when an activity is current and touches are locked.
    if (ActivityStore.INSTANCE.currentActivity != null && FixOrientationAppCompatActivity.touchLocked) {
     FixOrientationAppCompatActivity.touchLocked = false
     manager.lockDepth = 0
    }
   }
  }
 }

}
