/*
 * Relays the recommendation-finished broadcast to MRStyleCategoryFragment by rebinding its whole
 * list.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * StyleCategoryReceiver.
 * The receiver that confirm finish of recommend process.
 */
class StyleCategoryReceiver internal constructor(private val fragment: MRStyleCategoryFragment) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The rebind is run through runOnMainThread, so the adapter is only touched on the main
        // thread.
        CommonUtility.runOnMainThread {
            fragment.binding.menuList.adapter?.notifyDataSetChanged()
        }
    }
}
