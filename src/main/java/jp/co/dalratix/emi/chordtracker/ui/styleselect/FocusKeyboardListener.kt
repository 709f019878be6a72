/*
 * Shows the soft keyboard for a view when it gains focus and hides it when the view loses focus,
 * using the input method service obtained from the application instance. Showing is posted to the
 * main looper 50 ms later, while hiding runs at once.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication

class FocusKeyboardListener internal constructor() : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val context = ChordTrackerApplication.sharedInstance
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (hasFocus) {
            // Show the keyboard shortly after the view gains focus.
            Handler(Looper.getMainLooper()).postDelayed(
                { inputMethodManager.showSoftInput(v, 0) },
                50,
            )
        } else {
            // The window token ties the hide request to the window that held the view that just
            // lost focus.
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
