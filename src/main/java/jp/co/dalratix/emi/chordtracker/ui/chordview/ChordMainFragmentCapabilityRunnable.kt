/*
 * Runnable that shows or hides the record button from the connection's overwrite-recording
 * capability and connection type. When the button stays visible, it also attaches a click listener
 * that receives this runnable, so the listener can reach the same fragment.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper

class ChordMainFragmentCapabilityRunnable(
    val fragment: ChordMainFragment
) : Runnable {
    override fun run() {
        val capability: CtcProtocolWrapper.RecordingCapability? =
            CtcProtocolWrapper.shared.currentOverwriteRecordingCapability()

        // Hide the record button when overwrite recording is not compatible, unless connected over BLE
        if ((capability
                    == CtcProtocolWrapper.RecordingCapability.RecordingCapabilityNotCompatible)
            && (CtcProtocolWrapper.shared.currentState()
                    != CtcProtocolWrapper.ConnectionType.ConnectionTypeBLE)
        ) {
            fragment.binding!!.recordButton.setVisibility(View.INVISIBLE)
        } else {
            fragment.binding!!.recordButton.setVisibility(View.VISIBLE)
            // Each visible run attaches a new listener in place of any earlier one. The listener
            // reads the fragment back through this object's public field.
            fragment.binding!!.recordButton.setOnClickListener(
                ChordMainFragmentRecordingClickListener(
                    this
                )
            )
        }
    }
}
