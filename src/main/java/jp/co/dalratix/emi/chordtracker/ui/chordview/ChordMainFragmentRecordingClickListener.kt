/*
 * Click listener for the record button. When the connection allows new recording, it toggles the
 * fragment's recordWithPlayback flag, mirrors the flag in the button's selected state, and starts
 * or stops a blink. Otherwise it shows a confirm dialog with the message for the returned
 * capability.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper
import jp.co.dalratix.emi.chordtracker.media.RecordingCapabilityErrorMsg
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class ChordMainFragmentRecordingClickListener(private val owner: ChordMainFragmentCapabilityRunnable) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val mainFragment = owner.fragment
        val newRecording: CtcProtocolWrapper.RecordingCapability? =
            CtcProtocolWrapper.shared.currentNewRecordingCapability()

        // Any result other than RecordingCapabilitySuccess, including null, queues the dialog on
        // the main thread and leaves recordWithPlayback unchanged.
        if (newRecording != CtcProtocolWrapper.RecordingCapability.RecordingCapabilitySuccess) {
            CommonUtility.runOnMainThread(
                ChordMainFragment.ShowConfirmDialogTask(
                    mainFragment,
                    RecordingCapabilityErrorMsg.getMessageResId(newRecording)
                )
            )
            return
        }

        mainFragment.recordWithPlayback = !mainFragment.recordWithPlayback

        mainFragment.binding!!.recordButton.isSelected = mainFragment.recordWithPlayback
        mainFragment.binding!!.recordButton.invalidate()

        // Blink the record button while armed
        if (mainFragment.recordWithPlayback) {
            // Opacity fades from 1.0 to 0.5 over 500 ms and then reverses, forever, so one full
            // blink takes one second.
            val anim: Animation = AlphaAnimation(1.0f, 0.5f)
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = Animation.INFINITE
            anim.setDuration(500)
            mainFragment.binding!!.recordButton.startAnimation(anim)
        } else {
            // Cancels and detaches a running blink; if no animation is attached, nothing happens.
            val anim: Animation? = mainFragment.binding!!.recordButton.getAnimation()
            if (anim != null) {
                anim.cancel()
                mainFragment.binding!!.recordButton.setAnimation(null)
            }
        }
    }
}
