/*
 * Runs on its own thread at default priority and broadcasts one result map through the manager.
 * Kinds 0 and 1 use the default "NtfName_SetupAudio" name, and any other kind uses
 * "NtfName_RenewScore".
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager

import android.os.Process
import android.util.ArrayMap

internal class ScoreCreateResultNotifier(private val manager: ScoreCreateManager, private val resultMap: ArrayMap<String, Any>, private val kind: Int): Runnable {

    override fun run() {

        when (kind) {
            0 -> {

                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)

                manager.notifyResult(resultMap)
            }
            1 -> {

                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)

                manager.notifyResult(resultMap)
            }
            else -> {

                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)

                manager.notifyResult(resultMap, "NtfName_RenewScore")
            }
        }
    }
}
