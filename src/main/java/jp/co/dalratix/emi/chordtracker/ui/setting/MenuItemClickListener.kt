/*
 * Turns a tap on a settings row into that row's action, picked by the actionIndex fixed when the
 * listener is built. Indexes 0, 1 and 5 push a titled sub-page onto the settings fragment's child
 * back stack. Index 2 starts the Dropbox flow, 3 and any unmatched index open a bundled PDF, and 4
 * sends the EULA link to an outside viewer. The adapter is held only to reach its
 * SettingMenuFragment, whose strings, context and child fragment manager the branches use.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.ui.YamahaReachabilityChecker

class MenuItemClickListener(
        private val adapter: SettingMenuFragment.SettingRecyclerListAdapter,
        private val actionIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Action indexes are set by the adapter's bind code and are not row positions:
        // ChordSimplify sits at position 3 but passes 0, while RecordingFormat sits at position 1
        // and passes 1.
        when (actionIndex) {
            0 -> {
                val settingFragment = adapter.settingMenuFragment
                val title = settingFragment.getString(R.string.Chord_Simplification)
                val fragment = SimplificationSelectFragment()
                val bundle = Bundle()
                // The sub-page reads its heading from the "title" argument, resolved here from the
                // settings fragment's resources.
                bundle.putString("title", title)
                fragment.arguments = bundle
                val transaction = settingFragment.childFragmentManager.beginTransaction()
                // The four animations are enter, exit, pop-enter and pop-exit, so the page uses
                // the same animations when pushed and when popped by back.
                transaction.setCustomAnimations(R.anim.menu_page_enter, R.anim.menu_page_exit, R.anim.menu_page_enter, R.anim.menu_page_exit)
                // add rather than replace leaves the menu in place under the new page in
                // navigationCoverLayout, and addToBackStack(null) lets back remove the page again.
                transaction.add(R.id.navigationCoverLayout, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
            1 -> {
                val settingFragment = adapter.settingMenuFragment
                val title = settingFragment.getString(R.string.LSKey_UI_RecordingFormat)
                val fragment = RecordingFormatSelectFragment()
                val bundle = Bundle()
                bundle.putString("title", title)
                fragment.arguments = bundle
                val transaction = settingFragment.childFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.menu_page_enter, R.anim.menu_page_exit, R.anim.menu_page_enter, R.anim.menu_page_exit)
                transaction.add(R.id.navigationCoverLayout, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
            2 -> {
                val settingFragment = adapter.settingMenuFragment
                // When Dropbox is already linked, the reachability check runs with
                // SettingLogonCompletion as its completion; otherwise authorization goes through
                // the fragment with SettingAlertOkHandler as the unreachable handler.
                if (DropboxFragment.isLinked()) {
                    YamahaReachabilityChecker.checkReachability(SettingLogonCompletion(adapter))
                } else {
                    val unreachFunc = SettingAlertOkHandler()
                    settingFragment.authorizeWhenReachable(unreachFunc)
                }

            }
            3 -> {
                adapter.settingMenuFragment.openDocument(SettingMenuFragment.DocumentType.Manual)
                FIRAnalyticsWrapper.logScreen("ManualView")
            }
            4 -> {
                val settingFragment = adapter.settingMenuFragment
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(settingFragment.getString(R.string.str_eula_url)))
                val context = settingFragment.context
                if (context != null) {
                    val manager = context.packageManager
                    if (manager != null) {
                        // The link opens only if some installed activity resolves ACTION_VIEW for
                        // it, but the EULA screen is logged whenever a context and package manager
                        // exist, even if nothing opened.
                        if (intent.resolveActivity(manager) != null) {
                            settingFragment.context?.startActivity(intent)
                        }

                        FIRAnalyticsWrapper.logScreen("EULAView")
                    }
                }

            }
            5 -> {
                val settingFragment = adapter.settingMenuFragment
                val title = settingFragment.getString(R.string.LSKey_UI_Privacy)
                val fragment = PrivacyFragment()
                val bundle = Bundle()
                bundle.putString("title", title)
                fragment.arguments = bundle
                val transaction = settingFragment.childFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.menu_page_enter, R.anim.menu_page_exit, R.anim.menu_page_enter, R.anim.menu_page_exit)
                transaction.add(R.id.navigationCoverLayout, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
            else -> {
                // Index 6, bound by the OpenSourceLicense row, lands here, as would any other
                // index not matched above.
                adapter.settingMenuFragment.openDocument(SettingMenuFragment.DocumentType.OSL)
            }
        }
    }
}
