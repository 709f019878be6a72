/*
 * Hosts the chord screen: onCreate adds a ChordMainFragment to R.id.container, and onStart clears
 * the chordStartFlg that MainActivity.openChordActivity raises before launching. Activity results
 * go to every attached fragment, and the back key goes to the main fragment's close handling
 * rather than the default finish.
 */
package jp.co.dalratix.emi.chordtracker.ui

import android.content.Intent
import android.os.Bundle

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordMainFragment
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity

class ChordActivity : FixOrientationAppCompatActivity() {
    companion object {
        /**
         * Compared with BaseApplication.currentActivityName, which holds the canonical name.
         */
        val CHORD_ACTIVITY_NAME = ChordActivity::class.java.canonicalName!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chord)

        val transaction = supportFragmentManager.beginTransaction()
        ChordMainFragment().let {
            transaction.add(R.id.container, it)
        }
        transaction.commit()
    }

    override fun onStart() {
        super.onStart()
        // Lowered on each start, after MainActivity set it true when it asked for this launch.
        ChordTrackerApplication.sharedInstance.chordStartFlg = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Every attached fragment receives every result, so each must check requestCode
            // itself.
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * super is not called, so back never finishes the activity directly. The first
     * ChordMainFragment found gets onClosePressed, and with none attached the key does nothing.
     */
    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is ChordMainFragment)
            {
                fragment.onClosePressed()
                break
            }
        }
    }
}
