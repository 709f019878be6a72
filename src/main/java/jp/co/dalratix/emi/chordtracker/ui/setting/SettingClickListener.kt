/*
 * Dispatches clicks for several settings screens on an integer mode, casting the untyped target to
 * the fragment or adapter that mode expects. Mode 0 opens the privacy policy URL in an external
 * viewer. The other modes close the current screen by popping its parent fragment manager's back
 * stack, first refreshing or clearing the parent where one applies. Each pop sits in a try/catch
 * that prints and swallows the exception, so a failed pop leaves the screen in place without
 * crashing.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.content.Intent
import android.net.Uri
import android.view.View
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment

class SettingClickListener(
    private val target: Any,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val adapter = target as PrivacyFragment.PrivacyRecyclerListAdapter
                val fragment = adapter.currentFragment

                val url = fragment.getString(R.string.privacy_policy_url)
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )

                val context = fragment.activity
                // The intent starts only when the fragment is attached to an activity and some
                // installed app can handle ACTION_VIEW for the URL; otherwise the click does
                // nothing.
                if (context != null && intent.resolveActivity(context.packageManager) != null) {
                    fragment.activity?.startActivity(intent)
                }
            }
            1 -> {
                val fragment = target as PrivacyFragment
                val acceptivity = PrivacyFragment.defaultIndex

                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Logged whether or not the pop succeeded, because the catch does not return.
                FIRAnalyticsWrapper.logScreen("SettingsView")
            }
            2 -> {
                val fragment = target as RecordingFormatSelectFragment
                val callerFragment = RecordingFormatSelectFragment.defaultIndex

                val parentFragment = fragment.parentFragment
                // The refresh runs before the pop and only when this fragment is a child of
                // SettingMenuFragment.
                if(parentFragment is SettingMenuFragment){
                    parentFragment.refreshMenuItems()
                }

                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            3 -> {
                val fragment = target as SettingMenuFragment
                val setting = SettingMenuFragment.DEFAULT_MODE

                val parentFragment = fragment.parentFragment
                // Closing the settings menu clears the home menu list's selection, but only when
                // the parent is HomeMenuFragment.
                if (parentFragment is HomeMenuFragment) {
                    parentFragment.clearAdapterSelection()
                }

                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            4 -> {
                val fragment = target as SimpleChordFragment
                val callerFragment = SimpleChordFragment.DEFAULT_POSITION

                val parentFragment = fragment.parentFragment
                // Same close sequence as mode 2, applied to SimpleChordFragment.
                if( parentFragment is SettingMenuFragment){
                   parentFragment.refreshMenuItems()
                }

                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any mode other than 0 to 4, negatives included, is handled as
                // SimpleFormFragment, and a target of another type throws ClassCastException here.
                val fragment = target as SimpleFormFragment
                val callerFragment = SimpleFormFragment.DEFAULT_POSITION

                val parentFragment = fragment.parentFragment
               if( parentFragment is SettingMenuFragment){
                    parentFragment.refreshMenuItems()
                }

                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
