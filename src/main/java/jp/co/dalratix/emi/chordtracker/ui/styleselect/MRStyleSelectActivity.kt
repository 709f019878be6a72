/*
 * Hosts the style category list and routes the back button through the style fragments it holds.
 * onCreate places a category fragment, with an empty title, as the root of the container. A back
 * press first dismisses an open style list, then cancels and finishes the activity, and otherwise
 * falls back to the default behavior.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.app.Activity
import android.os.Bundle
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity

class MRStyleSelectActivity : FixOrientationAppCompatActivity() {
    /**
     * The top-level fragments are scanned in order, and the first match ends the method. An open
     * MRStyleSelectFragment child takes priority over its parent category fragment, so one back
     * press closes only the style list.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val mainFragment = fragmentManager.fragments
        for (i in mainFragment.indices) {
            val fragments = mainFragment[i].childFragmentManager.fragments
            for (j in fragments.indices) {
                val fragment = fragments[j]
                if (fragment is MRStyleSelectFragment) {
                    fragment.refreshAndDismiss()
                    return
                }
            }
            if (mainFragment[i] is MRStyleCategoryFragment) {
                val activity = mainFragment[i].activity
                activity?.setResult(Activity.RESULT_CANCELED)
                if (activity is FixOrientationAppCompatActivity) {
                    activity.suspendAndFinish()
                }
                return
            }
        }

        // Reached only when no style list or category fragment was found.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_style_list)

        val transaction = supportFragmentManager.beginTransaction()
        val styleCategoryFragment = MRStyleCategoryFragment()
        val bundle = Bundle()
        bundle.putString("title", "")
        styleCategoryFragment.arguments = bundle
        // The transaction is not added to the back stack, so this fragment is the base that back
        // presses cannot pop.
        transaction.add(R.id.fragment_file_list, styleCategoryFragment)
        transaction.commit()
    }
}
