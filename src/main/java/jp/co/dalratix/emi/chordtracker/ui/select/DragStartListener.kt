/*
 * A long press starts an ItemTouchHelper drag of this holder's row, and returns false so the long
 * click is not consumed.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.view.View

class DragStartListener(val adapter: SongAdapter , val holder: SongAdapter.ViewHolder) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        val touchHelper = adapter.touchHelper
        touchHelper?.startDrag(holder)
        return false
    }
}
