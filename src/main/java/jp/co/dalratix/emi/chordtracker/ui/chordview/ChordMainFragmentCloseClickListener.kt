package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View

internal class ChordMainFragmentCloseClickListener(private val fragment: ChordMainFragment) : View.OnClickListener {
    /**
     * Forwards the click unchanged to the fragment's close handler.
     */
    override fun onClick(v: View) {
        fragment.onClosePressed()
    }
}
