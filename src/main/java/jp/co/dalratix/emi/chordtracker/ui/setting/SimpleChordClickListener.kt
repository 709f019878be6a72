/*
 * When the view is clicked, passes the fragment list's row at layout position 5 to the adapter's
 * saveChordState, provided that row is currently a SimpleChordListViewHolder.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.view.View

class SimpleChordClickListener(private val fragment: SimpleChordFragment,
                               private val adapter: SimpleChordFragment.ChordSimplificationSimpleChordRecyclerListAdapter): View.OnClickListener {

    override fun onClick(view: View) {

        // Save the selection state of the row at position 5
        val holder = fragment.binding.menuList.findViewHolderForLayoutPosition(5)
        // If position 5 is not laid out, the lookup yields null, this type check fails and nothing
        // is saved.
        if (holder is SimpleChordFragment.ChordSimplificationSimpleChordRecyclerListAdapter.SimpleChordListViewHolder) {
            adapter.saveChordState(holder)
        }
    }
}
