/*
 * Click listener that switches the fragment to the score view type through selectView.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View

class ChordMainFragmentScoreClickListener(private val fragment: ChordMainFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.selectView(
            ChordMainFragment.ChordViewType.ChordViewTypeScore
        )
    }
}
