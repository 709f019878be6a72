/*
 * Completion handler that, depending on its send state, unpacks a zip archive from the source path
 * into the destination path and reports the outcome through a boolean callback. Any other state,
 * or a null one, calls nothing.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

import jp.co.dalratix.emi.chordtracker.libraries.ZipWrapper
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletionWithProgress

class DownloadCompletion(
    private val sourcePath: String,
    private val destPath: String,
    private val callback: (Boolean) -> Unit,
) : PMCompletionWithProgress() {
    override fun run() {
        // Branches on the ordinal of GlobalUtilDefine.SendParamState: 0 extracts the zip, 1 reports failure
        when (this.sendState?.ordinal) {
            0 -> {
                // An exception thrown during extraction turns into callback(false) after its stack
                // trace is printed.
                try {
                    ZipWrapper.extractZip(sourcePath, destPath) { progress ->
                        if (progress == 1.0) {
                            // Success is reported only when extraction reports progress of exactly
                            // 1.0; other progress values call nothing.
                            callback(true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback(false)
                }
            }
            1 -> {
                callback(false)
            }
            else -> {}
        }
    }
}
