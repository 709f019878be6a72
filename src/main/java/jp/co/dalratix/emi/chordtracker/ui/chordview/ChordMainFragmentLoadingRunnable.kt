/*
 * Runnable that turns the fragment's loading state on or off. It sets isRecordingActive, which
 * makes the chord toggle listener leave the title alone. It shows or hides the loading indicator
 * and starts or stops its animation, and it puts a short loading string in the title while
 * visible.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class ChordMainFragmentLoadingRunnable(
    private val fragment: ChordMainFragment, private val visible: Boolean
) : Runnable {
    override fun run() {
        if (visible) {
            fragment.isRecordingActive = true

            fragment.loadingIndicator!!.visibility = View.VISIBLE
            fragment.loadingIndicator!!.startAnimating()
            fragment.titleTextView!!.text =
                ChordTrackerApplication.sharedInstance.getString(R.string.loading_short)
        } else {
            fragment.isRecordingActive = false

            fragment.loadingIndicator!!.visibility = View.GONE
            fragment.loadingIndicator!!.stopAnimating()

            // On small screens the title follows the chord toggle: when the toggle is selected
            // (collapsed) it shows the chord name, otherwise it is cleared. Other screens always
            // clear it.
            if (CommonUtility.isSmallScreen()) {

                // Reflect the latest information when collapsing
                if (fragment.binding!!.chordToggleButton.isSelected) {
                    fragment.titleTextView!!.text = fragment.binding!!.chordNameText.text
                } else {
                    fragment.titleTextView!!.text = ""
                }
            } else {
                fragment.titleTextView!!.text = ""
            }
        }
    }
}
