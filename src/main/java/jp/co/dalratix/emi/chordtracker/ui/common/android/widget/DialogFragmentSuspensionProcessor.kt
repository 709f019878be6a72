/*
 * Pauses and restores a list of builders together, on top of the broadcast-driven task runner.
 * suspend() sets suspended only when builders exist. The resume broadcast first drains pending
 * tasks, then resumes each builder and clears the flag.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget

abstract class DialogFragmentSuspensionProcessor : SuspensionProcessor() {
    @JvmField
    var suspended = false

    abstract class AbstractBuilder {
        abstract fun suspend()

        abstract fun resume()
    }

    @JvmField
    val builders: ArrayList<AbstractBuilder> = ArrayList()

    final override fun onResume() {
        runPendingTasks()
        if (suspended) {
            if (builders.isNotEmpty()) {
                for (b in builders) {
                    b.resume()
                }
            }
            suspended = false
        }
    }

    fun suspend() {
        if (builders.isNotEmpty()) {
            for (b in builders) {
                b.suspend()
            }
            suspended = true
        }
    }

    protected open fun finalize() {
        unregister()
    }
}
