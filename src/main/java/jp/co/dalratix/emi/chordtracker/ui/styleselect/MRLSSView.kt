/*
 * A dialog view that lets the user name a lead-sheet song and send the current analysed song setup
 * through LSSFileSenderWrapper. The send button's listener starts a first send without overwrite
 * and wires in SendResultCallback and RecursiveResultBlock. A file-exists answer then leads to an
 * overwrite prompt and a second send with overwrite on. Both result callbacks report back through
 * the companion's logSendAnalytics and showSendError. The chosen style is shared through
 * MRStyleRecommendationWrapper, which this view reads for analytics and clears when it is
 * detached.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AudioDataControl_AndroidWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LSSFileSenderWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRFileSenderError
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper
import jp.co.dalratix.emi.chordtracker.databinding.LayoutSendInstrumentBinding
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.connection.ConnectionClickListener
import jp.co.dalratix.emi.chordtracker.ui.supportedittextalert.MRFileNameDecider
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class MRLSSView(
    context: Context, activity: Activity?
): ConstraintLayout(context), ModalDialogFragment.ActivityResultDelegate {
    val binding: LayoutSendInstrumentBinding
    /**
     * Read from the input on each access, so edits the user makes after setFileName are what gets
     * sent.
     */
    val fileName: String get() = binding.messageInput.text.toString()

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_send_instrument, this, true)
        background = resources.getDrawable(R.drawable.background_msw_alertview, null)
        // Both buttons first take the focus off the name input, which through
        // FocusKeyboardListener hides the keyboard. setSendButtonClickListener later replaces the
        // first button's listener with the send listener, so this one no longer runs there.
        binding.sendButton.setOnClickListener(ResetClickListener())
        binding.secondSendButton.setOnClickListener(ResetClickListener())
        binding.messageInput.setOnFocusChangeListener(FocusKeyboardListener())
        binding.secondMessageInput.setOnClickListener(ConnectionClickListener(activity ?: context, 1))
    }

    companion object {
        const val DEFAULT_STATE : Int = 0

        @JvmStatic
        fun logSendAnalytics(view: MRLSSView) {
            val analytics = FIRAnalyticsWrapper
            analytics.logEvent("SendLeadSheetSong", MidiIOManagerWrapper_Android.getInstance().modelName)
            val recommendManager = MRStyleRecommendationWrapper
            val selected = recommendManager.selectedStyleInfo.gid
            // A gid of -1 means no style is chosen, which is also the value onDetachedFromWindow
            // resets to. In that case the style event is skipped.
            if (selected != -1) {
                val isRecommended = recommendManager.selectedRecommendStyle
                analytics.logEvent("LSSSelectedStyle", if(isRecommended) "Recommended" else "All")
            }
        }

        /**
         * Show the error.
         */
        @JvmStatic
        fun showSendError(view: MRLSSView, error: MRFileSenderError, errorValue: Long) {
            var errorMessage : String = ""
            val context = ChordTrackerApplication.sharedInstance

            // Ordinals map to messages, with 4 and 6 sharing the sending text and 7 putting
            // errorValue into the string. Ordinal 0, ordinal 2 and any other unlisted ordinal
            // throw IllegalArgumentException.
            when (error.ordinal) {
                // Illegal data
                1 -> {
                    errorMessage = view.resources.getString(R.string.lss_error_illegal_data)
                }
                // Communication error
                3 -> {
                    errorMessage = view.resources.getString(R.string.lss_error_communication)
                }
                // Sending error
                4 -> {
                    errorMessage = view.resources.getString(R.string.lss_error_sending)
                }
                // Sending error
                6 -> {
                    errorMessage = view.resources.getString(R.string.lss_error_sending)
                }
                // Overwriting error
                5 -> {
                    errorMessage = view.resources.getString(R.string.lss_error_overwrite)
                }
                // Other sending error, shown with its code
                7 -> {
                    errorMessage = String.format(view.resources.getString(R.string.lss_error_code), errorValue)
                }
                else -> {
                    throw IllegalArgumentException("Invalid Error Code $error")
                }
            }

            val errorAlertManager = ErrorAlertManager.instance
            errorAlertManager.showErrorMessage(context.getString(R.string.alertview_error_alert_title), errorMessage)
        }
    }

    fun setCancelButtonClickListener(listener: View.OnClickListener?) {
        // The non-null assertion throws if the layout has no cancel button.
        binding.root.findViewById<Button>(R.id.cancelButton)!!.setOnClickListener(listener)
    }

    fun setSendButtonClickListener(runnable: Runnable) {
        val sendButton : Button = binding.root.findViewById(R.id.sendButton)!!
        sendButton.setOnClickListener(SendButtonClickListener(runnable))
    }

    fun setFileName(value: String) {
        var fileName = value

        val isJapanese = CommonUtility.isJapaneseLocale()
        // The target encoding follows the locale: Shift_JIS for Japanese, ISO-8859-1 otherwise.
        // The wrapper's output below is decoded back to a String with this same encoding.
        val encodingType = if (isJapanese) { Charset.forName("Shift_JIS") } else { StandardCharsets.ISO_8859_1 }
        val encodableChars : ByteArray
        if (isJapanese) {
            encodableChars = AudioDataControl_AndroidWrapper.encodeSJIS2(fileName.toByteArray(Charsets.UTF_8))
        }
        else {
            encodableChars = AudioDataControl_AndroidWrapper.encodeLatin12(fileName.toByteArray(Charsets.UTF_8))
        }
        fileName = String(encodableChars, encodingType)
        // The name may take at most 36 bytes in the target encoding.
        var sliceLength = if (fileName.length > 36) 36 else fileName.length
        var slicedStr = fileName.substring(0, sliceLength)
        while (slicedStr.toByteArray(encodingType).size > 36) {
            sliceLength -= 1
            slicedStr = fileName.substring(0, sliceLength)
        }
        val regex = MRFileNameDecider.invalidFileNameCharsRegex
        // Invalid characters are replaced after the cut, each by one underscore.
        fileName = regex.replace(slicedStr, "_")

        val messageInput = binding.messageInput
        messageInput.setText(fileName)
    }

    /**
     * Listener of the send button.
     */
    inner class SendButtonClickListener(private val onSuccess: Runnable) : View.OnClickListener {

        override fun onClick(v: View?) {
            val songSetup = SongSetupWrapper.instance.analyzedInfo
            // Nothing is sent, and no spinner is shown, when no analysed setup exists or it has
            // been destructed.
            if (songSetup == null || !songSetup.isNotDestructed) {
                return
            }
            // The spinner is dismissed by whichever result callback runs.
            SVProgressHUD.showSpinner()

            val sender = LSSFileSenderWrapper()
            val resultCallback = RecursiveResultBlock(sender, this@MRLSSView, this.onSuccess)
            val sendCallback = SendResultCallback(this@MRLSSView, this.onSuccess, this@MRLSSView.fileName, resultCallback)
            // The false flag asks for no overwrite. An existing file comes back as ordinal 2 to
            // SendResultCallback, which may then call resultCallback to resend with overwrite.
            sender.sendData(songSetup, this@MRLSSView.fileName, false, sendCallback)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 with RESULT_OK is handled. The style name is read here and applied
        // on the main thread, where setFileName updates the input.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
            return
        }
        val styleName = data?.getCharSequenceExtra("styleName")
        CommonUtility.runOnMainThread(l_runnable@{
            if (styleName == null) {
                return@l_runnable
            }
            setFileName(styleName.toString())
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val recommendManager = MRStyleRecommendationWrapper
        val selected = recommendManager.selectedStyleInfo.gid
        if (selected == -1) {
            return
        }
        // Resetting to -1 here means the next view starts with no chosen style and no recommended
        // flag.
        recommendManager.setSelectedStyleInfo(-1, -1)
        recommendManager.selectedRecommendStyle = false
    }

    /**
     * Takes the focus away from the file name input.
     */
    private inner class ResetClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            binding.messageInput.clearFocus()
        }
    }

    /**
     * Hides the soft keyboard when the file name input loses the focus.
     */
    private class FocusKeyboardListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // Only focus loss hides the keyboard; gaining focus leaves it as it is.
            if (hasFocus || v == null) {
                return
            }
            val inputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
