/*
 * Click listener that switches the fragment to the keyboard view type through selectView.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View

class ChordMainFragmentKeyboardClickListener(private val fragment: ChordMainFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.selectView(
            ChordMainFragment.ChordViewType.ChordViewTypeKeyboard
        )
    }
}
