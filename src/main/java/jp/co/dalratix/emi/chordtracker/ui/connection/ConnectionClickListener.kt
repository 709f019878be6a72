/*
 * Handles clicks for several screens by switching on the integer kind and casting the stored
 * target to the type that branch expects. Kinds 0 to 3 each have their own action, and every other
 * value falls through to the user-songs branch.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText

import com.google.android.datatransport.runtime.scheduling.jobscheduling.j

import jp.co.dalratix.emi.chordtracker.ui.MainActivity
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity
import jp.co.dalratix.emi.chordtracker.ui.styleselect.MRStyleCategoryFragment
import jp.co.dalratix.emi.chordtracker.ui.styleselect.MRStyleSelectActivity
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectUserSongsFragment

/**
 * Click listener shared by several screens; [kind] selects which action
 * is run on [target].
 */
class ConnectionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each branch uses an unchecked `as` cast, so a target that doesn't match kind throws
        // ClassCastException when the view is clicked, not when the listener is built.
        when (kind) {
            0 -> (target as ConnectionMainFragment).onConnectionClick()
            1 -> {
                val activity = target as Activity
                // Any other activity type makes the tap a no-op, and the view stays enabled.
                if (activity is FixOrientationAppCompatActivity) {
                    // Disable the view for a second to ignore repeated taps
                    view.isEnabled = false
                    // The 1000 ms delay runs on the main looper, so the posted runnable executes
                    // on the UI thread.
                    Handler(Looper.getMainLooper())
                        .postDelayed(j(view, 8), 1000L)
                    activity.startActivityWithSuspension(
                        Intent(activity.applicationContext, MRStyleSelectActivity::class.java)
                    )
                }
            }
            2 -> {
                val fragment = target as MRStyleCategoryFragment
                val activity = fragment.activity
                if (activity != null) {
                    // The result is set before finishing, so the caller sees RESULT_CANCELED. A
                    // detached fragment (null activity) does nothing.
                    activity.setResult(Activity.RESULT_CANCELED)
                    // Other activity types keep running with only the result set.
                    if (activity is FixOrientationAppCompatActivity) {
                        activity.suspendAndFinish()
                    }
                }
            }
            3 -> {
                val searchBar = target as EditText
                searchBar.setText("")
            }
            else -> {
                // Kinds such as 4 or -1 reach this branch.
                val fragment = target as SongSelectUserSongsFragment
                if (fragment.activity != null) {
                    // Throws if the fragment is hosted by an activity other than MainActivity.
                    val mainActivity = fragment.activity as MainActivity
                    mainActivity.onUserSongsClick()
                }
            }
        }
    }
}
