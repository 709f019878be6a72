/*
 * Handles taps on the song-select screen, with the mode fixed at construction choosing the action:
 * 0 resets the parent menu's selection and pops the back stack, 1 opens the activity's search bar,
 * 2 asks the user to confirm deleting the selected songs, 3 enters edit mode and any other value
 * leaves it. Edit-mode changes run through SongSelectTask, which is posted to the main thread.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.view.View
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment
import jp.co.dalratix.emi.chordtracker.ui.MainActivity
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment

/**
 * fragment is read when the tap happens, so parentFragment, activity and songAdapter reflect the
 * state at that moment rather than when the listener was built.
 */
class SongSelectClickListener(
    private val fragment: SongSelectSongsFragment,
    private val listenerMode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (listenerMode) {
            0 -> {
                val parent = fragment.parentFragment
                // A non-null parent is cast to HomeMenuFragment, and the cast sits outside the
                // try, so the pop below runs only after the cast succeeds; a null parent goes
                // straight to the pop.
                if (parent != null) {
                    (parent as HomeMenuFragment).clearAdapterSelection()
                }
                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).showSearchBar()
                }
            }
            2 -> {
                val songAdapter = fragment.songAdapter
                // Outside edit mode the tap does nothing; in edit mode the dialog's Delete button
                // hands the selected songs and the fragment to TrashConfirmCallback.
                if (songAdapter.editMode) {
                    val selectedSongs = songAdapter.getSelectedSongs()
                    val builder = AlertDialogFragment.Builder()
                    builder.title = ChordTrackerApplication.sharedInstance.getResources().getString(R.string.common_Edit)
                    builder.message = ""
                    builder.okButtonText = ChordTrackerApplication.sharedInstance.getResources().getString(R.string.common_Delete)
                    builder.okCallback = TrashConfirmCallback(selectedSongs, fragment)
                    builder.useCancel = true
                    builder.resume()
                }
            }
            3 -> {
                // This goes through SongSelectTask's secondary constructor, so it becomes mode 1
                // with edit true, which switches into edit mode.
                CommonUtility.runOnMainThread(
                    SongSelectTask(fragment, true)
                )
            }
            else -> {
                // Example: listenerMode 7 builds SongSelectTask mode 1 with edit false, which
                // leaves edit mode.
                CommonUtility.runOnMainThread(
                    SongSelectTask(fragment, false)
                )
            }
        }
    }
}
