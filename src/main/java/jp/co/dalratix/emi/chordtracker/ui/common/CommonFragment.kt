/*
 * Base fragment whose LinkedHashMap cache is emptied by clearState, which runs whenever the
 * fragment's view is destroyed.
 */
package jp.co.dalratix.emi.chordtracker.ui.common

import androidx.fragment.app.Fragment

/**
 * Base class for the app's fragments.
 */
abstract class CommonFragment : Fragment() {
    private val cache: LinkedHashMap<Any, Any> = LinkedHashMap()

    override fun onDestroyView() {
        super.onDestroyView()
        clearState()
    }

    open fun clearState() {
        cache.clear()
    }
}
