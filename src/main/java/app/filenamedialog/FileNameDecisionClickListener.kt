/*
 * Turns a dialog button press into a file-name decision: the pressed button and dialog are
 * ignored, and the kind fixed at construction picks the result, which is handed to result together
 * with the stored fileName.
 */
package app.filenamedialog

import android.content.DialogInterface
import jp.co.dalratix.emi.chordtracker.ui.supportedittextalert.MRFileNameDecider

class FileNameDecisionClickListener(
    private val result: Function2<MRFileNameDecider.MRFileNameDecisionResult, String, Unit>,
    private val fileName: String,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialogInterface: DialogInterface?,
        which: Int
    ) {
        // Kind 0 reports Overwrite, and every other value, negatives included, reports Cancel; the
        // which argument is never read.
        when (kind) {
            0 -> {
                result.invoke(
                    MRFileNameDecider.MRFileNameDecisionResult.MRFileNameDecisionResultOverwrite,
                    fileName
                )
            }

            else -> {
                result.invoke(
                    MRFileNameDecider.MRFileNameDecisionResult.MRFileNameDecisionResultCancel,
                    fileName
                )
            }
        }
    }
}
