/*
 * Handles touches on one row of the simplification list. Press shows a highlight, cancel clears
 * it, and release clears it and selects the row. On release, every visible row's check mark is
 * hidden and this row's is shown. The row's mode index is then saved under
 * "chordSimplificationMode" in the app's shared preferences.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.CheckMarkAndInformationRecyclerListViewHolder

class SimplificationTouchListener(private val fragment: SimplificationSelectFragment,
                                  private val holder: CheckMarkAndInformationRecyclerListViewHolder,
                                  private val mode: Int): View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                view.setBackgroundColor(ContextCompat.getColor(ChordTrackerApplication.sharedInstance.applicationContext, R.color.clear))

                // Uncheck every row, then check the touched one
                val adapterCount = fragment.binding.menuList.adapter?.itemCount ?: -1
                // The range includes its upper bound. If the list has no adapter, the count is -1
                // and 0..-1 is empty.
                for (i in 0..adapterCount) {

                    // Rows that are not laid out come back null, and the safe cast skips them.
                    val holder = fragment.binding.menuList.findViewHolderForLayoutPosition(i)
                    (holder as? CheckMarkAndInformationRecyclerListViewHolder)?.setCheckMarkVisible(false)
                }
                holder.setCheckMarkVisible(true)

                // Simplificationモード決定
                ChordTrackerSharedPreferences.getPreferences().edit().putInt("chordSimplificationMode", mode).apply()
            }
            // Returning true here claims the gesture, so the later UP or CANCEL events for this
            // touch reach this listener.
            MotionEvent.ACTION_DOWN -> {
                view.setBackgroundColor(ContextCompat.getColor(ChordTrackerApplication.sharedInstance.applicationContext, R.color.segmentDivider))
                return true
            }
            MotionEvent.ACTION_CANCEL -> view.setBackgroundColor(ContextCompat.getColor(ChordTrackerApplication.sharedInstance.applicationContext, R.color.clear))
        }
        // UP and CANCEL return false, so the view's own touch handling, such as click dispatch,
        // also runs.
        return false
    }
}
