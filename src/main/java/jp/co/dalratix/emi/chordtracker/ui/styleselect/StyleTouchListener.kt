/*
 * Confirms a style choice when a row is released. The row is highlighted, and the style's category
 * and gid are stored in MRStyleRecommendationWrapper together with whether only recommended styles
 * were listed. The row title is then returned to the hosting activity as the "styleName" extra
 * with RESULT_OK, and the activity is finished.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleInfo
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ListeningTestRecyclerListViewHolder

class StyleTouchListener(val fragment: MRStyleSelectFragment,
                         val styleInfo: MRStyleInfo,
                         val holder: ListeningTestRecyclerListViewHolder): View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        var ret = false
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                // Consume the down event so that the up event is delivered
                ret = true
            }
            // This branch runs on any release that follows the consumed down event; it returns
            // false.
            MotionEvent.ACTION_UP -> {
                // A null theme resolves the color without theme attributes.
                view.setBackgroundColor(fragment.resources.getColor(R.color.tabIconOn, null))
                
                // Set style info to wrapper
                MRStyleRecommendationWrapper.setSelectedStyleInfo(styleInfo.category, styleInfo.gid)
                MRStyleRecommendationWrapper.selectedRecommendStyle = fragment.recommendedOnly

                val intent = Intent()
                intent.putExtra("styleName", holder.titleTextView.text)
                fragment.activity?.let {
                    // The result is set before finishing; an activity of another type gets the
                    // result but is not finished here.
                    it.setResult(Activity.RESULT_OK, intent)
                    (it as? FixOrientationAppCompatActivity)?.suspendAndFinish()
                }
            }
            else -> {}
        }
        // Only ACTION_DOWN reports the event as consumed.
        return ret
    }
}
