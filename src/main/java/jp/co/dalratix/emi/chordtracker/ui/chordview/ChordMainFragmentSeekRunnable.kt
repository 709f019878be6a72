/*
 * Runnable that moves the position seek bar, the current-time text and the fast-forward/rewind
 * manager's current value to a given playback position. It does nothing while the user drags the
 * bar or holds one of those buttons.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.IncDecButtonManager

class ChordMainFragmentSeekRunnable(private val fragment: ChordMainFragment, private val position: Double) :
    Runnable {
    override fun run() {
        val tracking = fragment.binding!!.positionSeekBar.isDragging

        val rewRegist: IncDecButtonManager = fragment.ffRewButtonManager
        val mFastRewIsRegisted = rewRegist.pressingState.value as Boolean

        // Skip while the user drags the seek bar or holds a fast-forward/rewind button
        if (!tracking && !mFastRewIsRegisted) {
            fragment.binding!!.positionSeekBar.setValueOnlyNoTracking(position)

            CommonUtility.runOnMainThread(
                ChordMainFragmentPositionRunnable(fragment, position.toInt())
            )

            // The manager takes the position divided by 1000: a position of 65000 becomes 65.0.
            rewRegist.currentValueState.setValue(position / 1000.0)
        }
    }
}
