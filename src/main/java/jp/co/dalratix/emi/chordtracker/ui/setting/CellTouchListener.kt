/*
 * Handles touches on a settings list row in one of two modes chosen by the constructor integer:
 * mode 0 treats the row as an audio recording format cell, and any other mode treats it as a chord
 * preset cell for SimpleChordFragment. The fragment, holder and selection are stored untyped and
 * cast per mode, so a combination that does not match the mode throws ClassCastException on the
 * first touch. In both modes ACTION_DOWN tints the row, ACTION_UP restores a background and
 * applies the choice, and ACTION_CANCEL only restores a background.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.view.MotionEvent
import android.view.View
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.CheckMarkRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.utility.AudioRecFormatController

class CellTouchListener(
    private val fragment: BaseRecyclerListViewFragment,
    private val holder: Any,
    private val selection: Enum<*>,
    private val mode: Int,
) : View.OnTouchListener {

    /**
     * Returns true only for ACTION_DOWN, which makes the view keep receiving the rest of the
     * gesture; UP, CANCEL and every other action fall through to return false after their
     * handling.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val fragment = this.fragment as RecordingFormatSelectFragment
                val holder = this.holder as CheckMarkRecyclerListViewHolder
                val selection = this.selection as AudioRecFormatController.AudioRecFormat

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.setBackgroundColor(ChordTrackerApplication.sharedInstance.applicationContext.getColor(R.color.common_list_touch_down_bg))
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        v.setBackgroundColor(ChordTrackerApplication.sharedInstance.applicationContext.getColor(R.color.common_list_cell_bg))

                        val callerFragment = RecordingFormatSelectFragment.defaultIndex

                        // Hide every check mark, then show the touched one
                        val rows = fragment.binding.menuList.adapter?.itemCount ?: -1
                        // rows is the adapter's item count, or -1 when no adapter is set, which
                        // makes the range empty; with 3 items the loop visits rows 0 to 3.
                        // findViewHolderForPosition returns null for positions with no bound
                        // holder, and the as? cast skips those.
                        for (row in 0..rows) {
                            val r = fragment.binding.menuList.findViewHolderForPosition(row)
                            (r as? CheckMarkRecyclerListViewHolder)?.checkMarkImageView?.visibility = View.INVISIBLE

                            if (row == rows) {
                                break
                            }
                        }
                        holder.checkMarkImageView.visibility = View.VISIBLE

                        // Maps the enum ordinal to the stored value: ordinal 1 writes 2, and every
                        // other ordinal, 0 included, writes 1.
                        val writeValue = when (selection.ordinal) {
                            1 -> {
                                2
                            }
                            else -> {
                                1
                            }
                        }
                        // The check mark has already moved before this write starts, and its
                        // result is reported only through the completion wrapping
                        // ShowErrorCompletion.
                        val completion = ShowErrorCompletion()
                        AudioRecFormatController.writeAudioRecFormat(writeValue, WriteAudioRecFormatCompletion(completion))
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        v.setBackgroundColor(ChordTrackerApplication.sharedInstance.applicationContext.getColor(R.color.common_list_cell_bg))
                    }
                }
            }
            else -> {
                val fragment = this.fragment as SimpleChordFragment
                val holder = this.holder as SimpleChordFragment.ChordSimplificationSimpleChordRecyclerListAdapter
                val selection = this.selection as SimpleChordFragment.SimpleChordMenuItems

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.setBackgroundColor(ChordTrackerApplication.sharedInstance.applicationContext.getColor(R.color.common_list_touch_down_bg))
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // Unlike mode 0, both UP and CANCEL set the selected-cell colour rather
                        // than the plain cell colour.
                        v.setBackgroundColor(ChordTrackerApplication.sharedInstance.applicationContext.getColor(R.color.common_list_selected_cell_bg))

                        val callerFragment = SimpleChordFragment.DEFAULT_POSITION

                        // Only the holder at adapter position 5 receives the preset; if that row
                        // has no bound holder or its holder is another type, the touch changes
                        // only the background.
                        val h = fragment.binding.menuList.findViewHolderForPosition(5)

                        if (h is SimpleChordFragment.ChordSimplificationSimpleChordRecyclerListAdapter.SimpleChordListViewHolder) {
                            // Both calls go to the adapter with the same row holder, the preset
                            // first and the save second.
                            holder.applyPreset(selection, h)
                            holder.saveChordState(h)
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        v.setBackgroundColor(ChordTrackerApplication.sharedInstance.applicationContext.getColor(R.color.common_list_selected_cell_bg))
                    }
                }
            }
        }
        return false
    }
}
