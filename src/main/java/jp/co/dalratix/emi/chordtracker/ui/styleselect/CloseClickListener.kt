/*
 * Closes the style selection screen in one of two ways: mode 0 asks the fragment to refresh and
 * dismiss itself, and any other mode cancels through the hosting activity.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.app.Activity
import android.view.View

import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity

class CloseClickListener(val fragment: MRStyleSelectFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                fragment.refreshAndDismiss()
            }
            else -> {
                // Cancel the selection and close the hosting activity
                fragment.activity?.let {
                    // The result is set before finishing so the caller receives the cancellation;
                    // an activity of another type gets the result but is not finished here.
                    it.setResult(Activity.RESULT_CANCELED)
                    (it as? FixOrientationAppCompatActivity)?.suspendAndFinish()
                }
            }
        }
    }
}
