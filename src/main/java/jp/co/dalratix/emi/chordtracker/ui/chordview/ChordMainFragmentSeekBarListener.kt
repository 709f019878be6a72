/*
 * Seek bar listener that forwards only user-made value changes to the fragment's seek handler, so
 * values set by code don't cause a seek; releasing the touch does nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar

class ChordMainFragmentSeekBarListener(private val fragment: ChordMainFragment) :
    DualOrientationSeekBar.OnDualOrientationSeekBarListener {
    override fun onValueChanged(view: View, value: Double, fromUser: Boolean) {
        if (fromUser) {
            ChordMainFragment.onSeekRequested(fragment, view, value)
        }
    }

    override fun onTouchReleased() {
    }
}
