/*
 * Handles taps on settings menu rows, choosing the action from the integer mode given at
 * construction. Modes 0, 1 and 5 push a sub-screen for simplification, recording format or privacy
 * into the settings fragment's child container, passing the localized title under the "title"
 * argument key. Mode 2 branches on Dropbox link state, either checking reachability or starting
 * authorization. Mode 3 and any unmatched mode show a built-in document, and mode 4 opens the EULA
 * URL externally.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.AndroidNCManagerExtensions
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment
import jp.co.dalratix.emi.chordtracker.ui.YamahaReachabilityChecker

class SettingMenuClickListener(
    private val adapter: SettingMenuFragment.SettingRecyclerListAdapter,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val acceptivity = SimplificationSelectFragment.defaultIndex

                val fragment = adapter.fragment
                val nameTitle: String = fragment.getString(R.string.Chord_Simplification)

                val aFragment: Fragment = SimplificationSelectFragment()

                val data = Bundle()
                data.putString("title", nameTitle)
                aFragment.arguments = data

                // Using the settings fragment's childFragmentManager makes it the pushed screen's
                // parentFragmentManager, which is the stack SettingClickListener pops to close the
                // screen again.
                fragment.childFragmentManager.beginTransaction().apply {
                    // Enter, exit, pop-enter and pop-exit all use the same slide pair, so pushing
                    // and popping animate alike.
                    setCustomAnimations(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                    // add leaves any fragment already in the container in place, and
                    // addToBackStack(null) records the transaction without a name so a plain
                    // popBackStack undoes it.
                    add(R.id.fragment_container, aFragment)
                    addToBackStack(null)
                }.commit()
            }
            1 -> {
                val acceptivity = RecordingFormatSelectFragment.defaultIndex

                val fragment = adapter.fragment
                val nameTitle = fragment.getString(R.string.LSKey_UI_RecordingFormat)

                val aFragment = RecordingFormatSelectFragment()

                val data = Bundle()
                data.putString("title", nameTitle)
                aFragment.arguments = data

                fragment.childFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                    add(R.id.fragment_container, aFragment)
                    addToBackStack(null)
                }.commit()
            }
            2 -> {
                val setting = SettingMenuFragment.DEFAULT_MODE

                val dropboxFragment = adapter.fragment as DropboxFragment

                // Linked accounts go through a reachability check whose completion receives the
                // adapter; unlinked ones start authorization with an AuthorizeCompletion that
                // receives nothing from this listener.
                when (dropboxFragment.isLinked()) {
                    true -> {
                        val completion = ReachableCompletion(adapter)
                        YamahaReachabilityChecker.checkReachability(completion)
                    }
                    else -> {
                        val completion = AuthorizeCompletion()
                        dropboxFragment.authorizeWhenReachable(completion)
                    }
                }
            }
            3 -> {
                adapter.fragment.showDocument(AndroidNCManagerExtensions.DocumentType.Manual)
                // Logged right after showDocument is called, regardless of what the document
                // display does.
                FIRAnalyticsWrapper.logScreen("ManualView")
            }
            4 -> {
                val fragment = adapter.fragment

                val url = fragment.getString(R.string.eula_url)
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )

                // Unlike the privacy link in SettingClickListener, the EULA screen is logged
                // whenever the activity's package manager exists, even when no app can open the
                // URL.
                val packageManager = fragment.activity?.packageManager
                if (packageManager != null) {
                    if (intent.resolveActivity(packageManager) != null) {
                        fragment.activity?.startActivity(intent)
                    }
                    FIRAnalyticsWrapper.logScreen("EULAView")
                }
            }
            5 -> {
                val acceptivity    = PrivacyFragment.defaultIndex

                val fragment = adapter.fragment
                val nameTitle      = fragment.getString(R.string.LSKey_UI_Privacy)

                val aFragment = PrivacyFragment()

                val data = Bundle()
                data.putString("title", nameTitle)
                aFragment.arguments = data

                fragment.childFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                    add(R.id.fragment_container, aFragment)
                    addToBackStack(null)
                }.commit()
            }
            else -> {
                // Any mode outside 0 to 5 falls here and shows the OSL document, with no analytics
                // call.
                adapter.fragment.showDocument(AndroidNCManagerExtensions.DocumentType.OSL)
            }
        }
    }
}
