/*
 * Touch listener that, on finger lift, collapses or expands the view with id progressContainer and
 * records the mode in the toggle button's selected state. While no recording is active, the
 * fragment's title shows the chord name text when collapsed and is cleared when expanded.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordMainBinding
import android.view.MotionEvent
import android.view.View

/**
 * The song information block that the chord toggle button collapses.
 */
private val FragmentChordMainBinding.chordContainer: View get() = root.findViewById(R.id.progressContainer)!!

class ChordMainFragmentChordToggleTouchListener(private val fragment: ChordMainFragment) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (!fragment.binding!!.chordToggleButton.isSelected) {
                fragment.binding!!.chordContainer.setVisibility(View.GONE)
                fragment.binding!!.chordToggleButton.isSelected = true
                fragment.binding!!.chordToggleButton.invalidate()

                // Reflect the latest information when collapsing
                if (!fragment.isRecordingActive) {
                    fragment.titleTextView!!.text = fragment.binding!!.chordNameText.text
                }
            } else {
                fragment.binding!!.chordContainer.setVisibility(View.VISIBLE)
                fragment.binding!!.chordToggleButton.isSelected = false
                fragment.binding!!.chordToggleButton.invalidate()
                if (!fragment.isRecordingActive) {
                    fragment.titleTextView!!.text = ""
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false
    }
}
