/*
 * Opens a simplification sub-screen or leaves the selection screen when clicked, depending on the
 * mode index fixed at construction. Modes 0 and 1 each build their fragment, pass a localized
 * title under the "title" key, and add it over navigationCoverLayout with fade animations and a
 * back-stack entry. Any other mode refreshes a SettingMenuFragment parent's menu items first, then
 * pops the back stack.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.os.Bundle
import android.view.View
import jp.co.dalratix.emi.chordtracker.R

class SimplificationOptionClickListener(private val fragment: SimplificationSelectFragment,
                                        private val mode: Int): View.OnClickListener {

    override fun onClick(v: View?) {

        // Mode 0 opens SimpleChordFragment, mode 1 opens SimpleFormFragment, and every other
        // value, negatives included, closes this screen.
        when (mode) {
            0 -> {
                val title = fragment.getString(R.string.Simplification_SimpleChord)
                val simpleChordFragment = SimpleChordFragment()
                val bundle = Bundle().apply {
                    putString("title", title)
                }
                simpleChordFragment.arguments = bundle
                // The new fragment is added on top rather than replacing this one, and
                // addToBackStack lets a back press or pop remove it again.
                fragment.parentFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.anim_fragment_fade_in, R.anim.anim_fragment_fade_out, R.anim.anim_fragment_fade_in, R.anim.anim_fragment_fade_out)
                    add(R.id.navigationCoverLayout, simpleChordFragment)
                    addToBackStack(null)
                    commit()
                }
            }
            1 -> {
                val title = fragment.getString(R.string.Simplification_SimpleForm)
                val simpleFormFragment = SimpleFormFragment()
                val bundle = Bundle().apply {
                    putString("title", title)
                }
                simpleFormFragment.arguments = bundle
                fragment.parentFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.anim_fragment_fade_in, R.anim.anim_fragment_fade_out, R.anim.anim_fragment_fade_in, R.anim.anim_fragment_fade_out)
                    add(R.id.navigationCoverLayout, simpleFormFragment)
                    addToBackStack(null)
                    commit()
                }
            }
            else -> {
                // Refresh the setting menu and go back
                val parentFragment = fragment.parentFragment
                // The refresh runs before the pop, so the parent menu shows the new setting once
                // this screen closes.
                if (parentFragment is SettingMenuFragment) parentFragment.refreshMenuItems()
                // Any exception thrown by the pop is printed and then swallowed, so the click
                // never crashes the screen.
                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
