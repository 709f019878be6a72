/*
 * Click handler for the demo-songs screen, chosen by mode. Mode 0 clears the list selection of the
 * parent HomeMenuFragment and then pops the parent fragment manager's back stack. Any other mode
 * passes the tap to MainActivity, but only while the fragment has an activity.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.view.View
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment
import jp.co.dalratix.emi.chordtracker.ui.MainActivity

class DemoSongsClickListener(val fragment: SongSelectDemoSongsFragment , val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val parent = fragment.parentFragment
                if (parent != null) {
                    (parent as HomeMenuFragment).clearAdapterSelection()
                }

                // parentFragmentManager throws when the fragment is no longer attached; the error
                // is only printed, so the tap does nothing instead of crashing.
                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> if (fragment.activity != null) {
                (fragment.activity as MainActivity).handleDemoSongsClick()
            }
        }
    }
}
