package app.keyboard

import jp.co.dalratix.emi.chordtracker.ui.chordview.keyboard.KeyboardView

class KeyboardRefreshTask(
    private val keyboardView: KeyboardView,
    private val kind: Int
) : Runnable {

    /**
     * Any kind other than 0 or 1 takes the selection-change path.
     */
    override fun run() {
        when (kind) {
            0 -> keyboardView.invalidate()
            1 -> {
                // The key heights changed, so the view is measured again before it redraws.
                keyboardView.requestLayout()
                keyboardView.invalidate()
            }
            else -> keyboardView.invalidate()
        }
    }
}
