/*
 * A shared singleton that builds a ShowProgressTask for each update and runs it on the main
 * thread.
 */
package jp.co.dalratix.emi.chordtracker.ui.common

class ProgressManager {
    fun setProgress(progress: Float, text: String) {
        val task = ShowProgressTask(this, progress, text)
        CommonUtility.runOnMainThread(task)
    }

    companion object {
        @JvmField
        val instance = ProgressManager()
    }
}
