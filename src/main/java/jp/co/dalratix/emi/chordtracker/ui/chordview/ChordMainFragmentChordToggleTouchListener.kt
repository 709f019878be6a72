package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordMainBinding
import android.view.MotionEvent
import android.view.View

/**
 * The song information block that the chord toggle button collapses.
 */
private val FragmentChordMainBinding.chordContainer: View get() = root.findViewById(R.id.progressContainer)!!

/**
 * Shows or hides the chord container when the chord toggle button is released.
 */
class ChordMainFragmentChordToggleTouchListener(private val fragment: ChordMainFragment) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val mainFragment = fragment
        // Only ACTION_UP acts, so one tap toggles once rather than on every move event.
        if (event.action == MotionEvent.ACTION_UP) {
            if (!mainFragment.binding!!.chordToggleButton.isSelected) {
                mainFragment.binding!!.chordContainer.setVisibility(View.GONE)
                mainFragment.binding!!.chordToggleButton.isSelected = true
                mainFragment.binding!!.chordToggleButton.invalidate()

                // Reflect the latest information when collapsing
                if (!mainFragment.isRecordingActive) {
                    mainFragment.titleTextView!!.text = mainFragment.binding!!.chordNameText.text
                }
            } else {
                mainFragment.binding!!.chordContainer.setVisibility(View.VISIBLE)
                mainFragment.binding!!.chordToggleButton.isSelected = false
                mainFragment.binding!!.chordToggleButton.invalidate()
                if (!mainFragment.isRecordingActive) {
                    mainFragment.titleTextView!!.text = ""
                }
            }
        }
        // Returns false so the button's own touch handling still runs after this listener.
        return false
    }
}
