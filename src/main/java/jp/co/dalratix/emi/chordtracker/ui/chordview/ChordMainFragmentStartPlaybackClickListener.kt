/*
 * A click posts a runnable to the main thread that calls startPlaybackWithCompletion on the
 * fragment. The completion casts its value to an error and, when one is set, passes it to the
 * shared ErrorAlertManager with null as the second argument.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion

internal class ChordMainFragmentStartPlaybackClickListener(private val fragment: ChordMainFragment) : View.OnClickListener {
    /**
     * The clicked view is not read; each click posts its own start request.
     */
    override fun onClick(v: View) {
        // Playback start is posted to the main thread.
        CommonUtility.runOnMainThread(object : Runnable {
            override fun run() {
                fragment.startPlaybackWithCompletion(object : GenericCompletion<KotlinErrorType?, Void?, Void?>() {
                    // This completion only reports failures. A null value means success, and
                    // nothing is shown.
                    override fun run() {
                        // エラー処理のみ
                        val error = value as KotlinErrorType?
                        if (error != null) {
                            ErrorAlertManager.instance.showError(error, null)
                        }
                    }
                })
            }
        })
    }
}
