/*
 * Toggles a song row's selection while the adapter is in edit mode. Mode 0 deselects the row: it
 * shows the edit-off button and drag handle and paints the cell black. Any other mode selects it:
 * it shows the edit-on button and paints the cell gray. Each branch then invokes the adapter's
 * onSongSelect callback if one is set.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.view.View
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo

class SongRowClickListener(val wrapper: SongAdapter.SongDataInfoWrapper , val holder: SongAdapter.ViewHolder , val adapter: SongAdapter , val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                wrapper.selected = false
                holder.editOnButton.visibility = View.GONE
                holder.editOffButton.visibility = View.VISIBLE
                holder.dragHandle.visibility = View.VISIBLE

                val colorBlack = adapter.inflater.context.getColor(R.color.black)
                holder.cell.setBackgroundColor(colorBlack)

                val listener = adapter.onSongSelect
                // Deselecting passes a new SongDataInfo whose id is a fixed marker string rather
                // than a real song id; selecting passes three nulls.
                listener?.invoke(null, SongDataInfo().apply{
                    id = "リネームはキャンセルしない。"
                }, null)
            }
            else -> {
                wrapper.selected = true
                holder.editOnButton.visibility = View.VISIBLE
                holder.editOffButton.visibility = View.GONE

                val colorGray6 = adapter.inflater.context.getColor(R.color.gray6)
                holder.cell.setBackgroundColor(colorGray6)

                val listener = adapter.onSongSelect
                listener?.invoke(null, null, null)
            }
        }
    }
}
