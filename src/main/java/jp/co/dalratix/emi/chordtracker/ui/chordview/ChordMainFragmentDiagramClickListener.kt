/*
 * Click listener that switches the fragment to the diagram view by passing that view type to
 * selectView.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View

class ChordMainFragmentDiagramClickListener(private val fragment: ChordMainFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.selectView(
            ChordMainFragment.ChordViewType.ChordViewTypeDiagram
        )
    }
}
