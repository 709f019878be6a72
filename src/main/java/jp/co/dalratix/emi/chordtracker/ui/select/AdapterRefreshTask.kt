/*
 * Runnable that redraws every row of the given song adapter, whatever mode it was given.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

class AdapterRefreshTask(val adapter: SongAdapter , val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> adapter.notifyDataSetChanged()
            else -> adapter.notifyDataSetChanged()
        }
    }
}
