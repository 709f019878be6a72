/*
 * Handles taps on the library's navigation controls and picks the action by actionId. A value of 0
 * returns to the main menu. A value of 1 pops one level of the fragment's back stack and notifies
 * popBackListener. Any other value clears the home menu's selection and pops the parent fragment's
 * back stack.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.view.View
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment
import jp.co.dalratix.emi.chordtracker.ui.MainActivity

class MusicLibraryClickListener(
    val fragment: MusicLibraryFragment,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            Action.MAIN_MENU -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).returnToMainMenu()
                }
            }

            Action.PARENT -> {
                fragment.parentFragmentManager.popBackStack()
                // popBackStack only schedules the pop, so the listener runs before the back stack
                // has actually changed.
                if (fragment.popBackListener != null){
                    fragment.popBackListener!!.onPopBack()
                }
            }

            else -> {
                // Clear the selection of the home menu
                val fragments = fragment.activity!!.supportFragmentManager.fragments
                for (fragment in fragments) {
                    if (fragment is HomeMenuFragment) {
                        fragment.clearAdapterSelection()
                        break
                    }
                }

                // After the loop, fragment again refers to the listener's property. A missing
                // parentFragment or any other exception here is only printed.
                try {
                    fragment.parentFragment!!.parentFragmentManager.popBackStack()
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private object Action {
        const val MAIN_MENU = 0
        const val PARENT = 1
    }
}
