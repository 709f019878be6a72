/*
 * Checks the file name typed in an MRLSSView and, if it is acceptable, starts sending the analyzed
 * song as that name plus ".mid". A spinner is shown before LSSFileSenderWrapper.sendData runs,
 * with a SendResultCallback that wraps a RecursiveResultBlock built from the same sender. Invalid
 * names show an error alert. A valid name with no usable analyzed info does nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.view.View
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LSSFileSenderWrapper
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.supportedittextalert.MRFileNameDecider

class SendButtonClickListener internal constructor(
    private val lssView: MRLSSView,
    private val runnable: Runnable,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val targetView = lssView
        val runnable = runnable
        val binding = targetView.binding
        val messageInput = binding.messageInput
        val messageText = messageInput.text.toString()
        // isNotEmpty is checked first, so reading messageText[0] cannot run on an empty string.
        // Names starting with '.' or containing characters from the invalid-name pattern are
        // rejected.
        val isValidInput = (
            messageText.isNotEmpty() &&
                40 >= messageText.length &&
                '.' != messageText[0] &&
                !MRFileNameDecider.invalidFileNameCharsRegex.containsMatchIn(messageText)
        )
        // The 36-byte limit is applied after the 40-character check, in the locale's encoding. In
        // Shift_JIS a full-width character takes 2 bytes, so 18 such characters (36 bytes) pass
        // while 20 (40 bytes) fail. In ISO_8859_1, 37 ASCII characters (37 bytes) fail.
        val isValidLength =
            if (isValidInput) {
                if (CommonUtility.isJapaneseLocale()) {
                    val euc = Charset.forName("Shift_JIS")
                    messageText.toByteArray(euc).size <= 36
                } else {
                    messageText.toByteArray(StandardCharsets.ISO_8859_1).size <= 36
                }
            } else {
                false
            }
        if (isValidLength) {
            val name = binding.messageInput.text.toString() + ".mid"
            val analyzedInfo = SongSetupWrapper.instance.analyzedInfo
            // With no analyzed info, or info that fails isNotDestructed, neither the spinner nor
            // an error is shown.
            if (null != analyzedInfo && analyzedInfo.isNotDestructed) {
                val senderWrap = LSSFileSenderWrapper()
                val sendData =
                    RecursiveResultBlock(
                        senderWrap,
                        targetView,
                        runnable,
                    )
                SVProgressHUD.showSpinner()
                senderWrap.sendData(
                    analyzedInfo,
                    name,
                    false,
                    SendResultCallback(
                        targetView,
                        runnable,
                        name,
                        sendData,
                    ),
                )
            }
        } else {
            ErrorAlertManager.instance.showErrorMessage(
                ChordTrackerApplication.sharedInstance
                    .getString(R.string.text_title_error),
                ChordTrackerApplication.sharedInstance
                    .getString(R.string.text_error_alert_invalid_filename_short),
            )
        }
    }
}
