package jp.co.dalratix.emi.chordtracker.ui.common

import android.graphics.Color
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD

class ShowProgressTask : Runnable {
    private val owner: Any

    private val progress: Float

    private val text: String

    /**
     * kind picks the branch in run: INITIAL_VALUE for the ProgressManager constructor, ONE for the
     * SVProgressHUD constructor.
     */
    private val kind: Int

    constructor(owner: ProgressManager, progress: Float, text: String) {
        kind = INITIAL_VALUE
        this.owner = owner
        this.progress = progress
        this.text = text
    }

    constructor(progress: Float, text: String, owner: SVProgressHUD) {
        kind = ONE
        this.owner = owner
        this.text = text
        this.progress = progress
    }

    override fun run() {
        when (kind) {
            INITIAL_VALUE -> {
                SVProgressHUD.trackColor = Color.WHITE
                SVProgressHUD.fillColor = Color.BLACK
                SVProgressHUD.textColor = Color.BLACK
                // The colours are set here first. Applying the progress is then posted as a
                // separate kind-ONE task through runOnMainThread.
                CommonUtility.runOnMainThread(ShowProgressTask(progress, text, SVProgressHUD))
            }

            ONE -> {
                SVProgressHUD.applyProgress(
                    progress,
                    text,
                    owner as SVProgressHUD
                )
            }
        }
    }

    companion object {
        private const val INITIAL_VALUE = 0

        private const val ONE = 1
    }
}
