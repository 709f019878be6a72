package jp.co.dalratix.emi.chordtracker.ui.common

import android.graphics.Color
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD

class ShowProgressTask : Runnable {
    private val owner: Any

    private val progress: Float

    private val text: String

    /**
     * kind picks the branch in run: KIND_SET_COLORS for the ProgressManager constructor,
     * KIND_APPLY_PROGRESS for the SVProgressHUD constructor.
     */
    private val kind: Int

    constructor(owner: ProgressManager, progress: Float, text: String) {
        kind = KIND_SET_COLORS
        this.owner = owner
        this.progress = progress
        this.text = text
    }

    constructor(progress: Float, text: String, owner: SVProgressHUD) {
        kind = KIND_APPLY_PROGRESS
        this.owner = owner
        this.text = text
        this.progress = progress
    }

    override fun run() {
        when (kind) {
            KIND_SET_COLORS -> {
                SVProgressHUD.trackColor = Color.WHITE
                SVProgressHUD.fillColor = Color.BLACK
                SVProgressHUD.textColor = Color.BLACK
                // The colours are set here first. Applying the progress is then posted as a
                // separate KIND_APPLY_PROGRESS task through runOnMainThread.
                CommonUtility.runOnMainThread(ShowProgressTask(progress, text, SVProgressHUD))
            }

            KIND_APPLY_PROGRESS -> {
                SVProgressHUD.applyProgress(
                    progress,
                    text,
                    owner as SVProgressHUD
                )
            }
        }
    }

    companion object {
        private const val KIND_SET_COLORS = 0

        private const val KIND_APPLY_PROGRESS = 1
    }
}
