package jp.co.dalratix.emi.chordtracker.media

import jp.co.dalratix.emi.chordtracker.R

/**
 * The message shown when recording cannot start, by CtcProtocolWrapper.currentNewRecordingCapability().
 */
object RecordingCapabilityErrorMsg {

    /**
     * String resource id for capability. No instrument asks for a connection; a connection or an
     * instrument that cannot record gives the invalid-connection message.
     */
    @JvmStatic
    fun getMessageId(capability: CtcProtocolWrapper.RecordingCapability?): Int {
        return when (capability) {
            CtcProtocolWrapper.RecordingCapability.RecordingCapabilityFailedMicAccess -> R.string.error_mic_access
            CtcProtocolWrapper.RecordingCapability.RecordingCapabilityInvalidConnection,
            CtcProtocolWrapper.RecordingCapability.RecordingCapabilityNotCompatible -> R.string.rec_alert_message_invalid_connected
            else -> R.string.rec_alert_message_connect_request
        }
    }

    @JvmStatic
    fun getMessageResId(capability: CtcProtocolWrapper.RecordingCapability?): Int {
        return getMessageId(capability)
    }
}
