/*
 * Adapts the increment/decrement button manager's callbacks to the fragment: each value change
 * becomes a seek request through ChordMainFragment.onSeekRequested, and reset does nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.IncDecButtonManager

internal class ChordMainFragmentSeekDelegate(private val fragment: ChordMainFragment) : IncDecButtonManager.IncDecButtonManagerDelegate {
    override fun onReset() {
    }

    override fun onValueChanged(sender: Any?, value: Double) {
        ChordMainFragment.onSeekRequested(fragment, sender, value)
    }
}
