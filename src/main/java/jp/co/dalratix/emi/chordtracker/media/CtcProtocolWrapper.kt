/*
 * Wraps a native protocol layer that sends chord, key signature, style and mode messages to a
 * connected instrument, and works out from the MIDI I/O manager's connection type and audio
 * support whether recording is possible. Constructing an instance publishes it as `shared`,
 * registers it with native code, initializes the native protocol and registers a receiver that
 * clears the stored device codes on a "UIApplicationDidEnterBackground" broadcast. The device
 * codes set through sendChordTrackerMode decide whether the mode-on message goes out.
 * onRemoteControlMsgReceived turns a message type byte into a local broadcast for other parts of
 * the app.
 */
package jp.co.dalratix.emi.chordtracker.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.media.usbutil.UsbUtil
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine

class CtcProtocolWrapper {
    /**
     * Result of the recording-capability checks below; each check returns exactly one of these
     * values.
     */
    enum class RecordingCapability() {
        RecordingCapabilitySuccess,
        RecordingCapabilityNotDevice,
        RecordingCapabilityInvalidConnection,
        RecordingCapabilityNotCompatible,
        RecordingCapabilityFailedMicAccess
    }

    /**
     * Connection kinds that currentState maps from the MIDI I/O manager's integer code.
     */
    enum class ConnectionType() {
        ConnectionTypeNone,
        ConnectionTypeUSB,
        ConnectionTypeRTP,
        ConnectionTypeBLE,
    }

    companion object {

        const val REMOTE_CONTROL_MESSAGE_TYPE = "RemoteControlMessageType"
        const val BROADCAST_ACTION_REMOTE_CONTROL_MESSAGE = "RemoteControlMessage"

        /**
         * Assigned in init to the most recently constructed instance; reading it before any
         * instance exists throws UninitializedPropertyAccessException, as it is lateinit.
         */
        @JvmStatic
        lateinit var shared : CtcProtocolWrapper
            private set

        /**
         * Sentinel codes: sendChordTrackerMode skips the mode message when either code equals its
         * sentinel, and the background receiver resets both codes to them.
         */
        const val kDeviceFamily_None = -1
        const val kDeviceNumber_None = -1
    }

    /**
     * Holds the last family code passed to sendChordTrackerMode until the background broadcast
     * resets it.
     */
    var devFamilyCode = kDeviceFamily_None
        private set

    var devNumberCode = kDeviceNumber_None
        private set

    /**
     * No detected instrument or no connection gives NotDevice, USB uses the wired check, RTP the
     * network-port check, and BLE is always InvalidConnection. For example, a USB device with
     * audio in but no audio out gives Success here, because the audio-out test applies only to
     * overwrite.
     */
    fun currentNewRecordingCapability(): RecordingCapability {
        if (!isDeviceDetected()) {
            return RecordingCapability.RecordingCapabilityNotDevice
        } else {
            return when (currentState()) {
                ConnectionType.ConnectionTypeNone -> {
                    RecordingCapability.RecordingCapabilityNotDevice
                }

                ConnectionType.ConnectionTypeUSB -> {
                    recordingCapabilityForWire(true)
                }

                ConnectionType.ConnectionTypeRTP -> {
                    recordingCapabilityForWireless(true)
                }

                ConnectionType.ConnectionTypeBLE -> {
                    RecordingCapability.RecordingCapabilityInvalidConnection
                }
            }
        }
    }

    /**
     * Unlike the new-recording path, every non-USB state, including None and BLE, goes through the
     * wireless check, which yields NotCompatible without a network audio port and Success only
     * when native full-duplex audio is available.
     */
    fun currentOverwriteRecordingCapability(): RecordingCapability {
        if (!isDeviceDetected()) {
            return RecordingCapability.RecordingCapabilityNotDevice
        } else {
            return  when (currentState()) {
                ConnectionType.ConnectionTypeUSB -> {
                    recordingCapabilityForWire(false)
                }

                else -> {
                    recordingCapabilityForWireless(false)
                }
            }
        }
    }

    /**
     * Code 1 maps to USB, 2 to RTP, 3 to BLE, and any other value to None.
     */
    fun currentState(): ConnectionType {
        return when (MidiIOManagerWrapper_Android.getInstance().getConnectionType())
        {
            1 ->
            {
                ConnectionType.ConnectionTypeUSB
            }
            2 ->
            {
                ConnectionType.ConnectionTypeRTP
            }
            3 ->
            {
                ConnectionType.ConnectionTypeBLE
            }
            else ->
            {
                ConnectionType.ConnectionTypeNone
            }
        }
    }

    /**
     * Resets both device codes so they no longer name an instrument until sendChordTrackerMode
     * sets them again.
     */
    private val applicationDidEnterBackground: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@CtcProtocolWrapper.devFamilyCode = kDeviceFamily_None
            this@CtcProtocolWrapper.devNumberCode = kDeviceNumber_None
        }
    }

    /**
     * shared is assigned before the instance is handed to native code. Each construction replaces
     * shared and adds another receiver registration.
     */
    init {
        shared = this
        native_setCtcProtocolWrapperInstance()
        ctcProtocolInitialize()
        ChordTrackerApplication.broadcastManager
            .registerReceiver(
                applicationDidEnterBackground,
                IntentFilter("UIApplicationDidEnterBackground")
            )
    }

    /**
     * Instrument presence comes from the MIDI I/O manager apart from the connection type, and both
     * capability methods test it first.
     */
    private fun isDeviceDetected(): Boolean {
        return MidiIOManagerWrapper_Android.getInstance().isConnectedAnyInstrument
    }

    fun sendChordMessage(root: ChordDefine.CIChordRootData, type: ChordDefine.CIChordTypeData, rootBass: ChordDefine.CIChordRootData): Boolean {
        return this.native_sendChordMessage(root, type, rootBass)
    }

    /**
     * The codes are stored and the native instrument capability is reset on every call, but
     * mode-on goes out only when both codes differ from their sentinels. For example, family 2
     * with number -1 stores and resets but sends nothing.
     */
    fun sendChordTrackerMode(family: Int, number: Int) {
        this.devFamilyCode = family
        this.devNumberCode = number
        resetInstrumentCapability()
        if (this.devFamilyCode != kDeviceFamily_None && this.devNumberCode != kDeviceNumber_None) {
            sendChordTrackerModeMessage(true)
        }
    }

    /**
     * Removes the receiver registered in init from the application's broadcast manager.
     */
    fun finalize() {
        ChordTrackerApplication.broadcastManager
            .unregisterReceiver(this.applicationDidEnterBackground)
    }

    /**
     * Receivers match the action BROADCAST_ACTION_REMOTE_CONTROL_MESSAGE and read the Byte extra
     * under REMOTE_CONTROL_MESSAGE_TYPE.
     */
    fun onRemoteControlMsgReceived(messageType: Byte) {
        val intent = Intent(BROADCAST_ACTION_REMOTE_CONTROL_MESSAGE)
        intent.putExtra(REMOTE_CONTROL_MESSAGE_TYPE, messageType)
        ChordTrackerApplication.broadcastManager.sendBroadcast(intent)
    }

    /**
     * Without USB audio input, the result is InvalidConnection. An overwrite without USB audio
     * output gives NotCompatible. Otherwise it stays Success.
     */
    fun recordingCapabilityForWire(isNewRecordingMode: Boolean): RecordingCapability {
        val audioType = UsbUtil.getDeviceSupportedUSBAudioType()
        var result = RecordingCapability.RecordingCapabilitySuccess
        if (!audioType.audioInSupported) {
            result = RecordingCapability.RecordingCapabilityInvalidConnection
        } else {
            // Audio out only matters when overwriting, so a new recording with audio in alone
            // stays Success.
            if (!isNewRecordingMode && !audioType.audioOutSupported) {
                result = RecordingCapability.RecordingCapabilityNotCompatible
            }
        }
        return result
    }

    /**
     * The result starts as NotCompatible and stays so when the network audio TCP port is 0. With a
     * nonzero port, a new recording succeeds regardless, while an overwrite also needs native
     * full-duplex audio. For example, a nonzero port without full-duplex gives NotCompatible for
     * an overwrite and Success for a new recording.
     */
    fun recordingCapabilityForWireless(isNewRecording: Boolean): RecordingCapability {
        val port = MidiIOManagerWrapper_Android.getInstance().networkAudioBaseTCPPort
        var result = RecordingCapability.RecordingCapabilityNotCompatible
        if (port != 0) {
            // Native code is queried only once a port is known.
            val nativeAudioIO = native_getCanFullduplexAudioIO()
            if (nativeAudioIO || isNewRecording) {
                result = RecordingCapability.RecordingCapabilitySuccess
            }
        }
        return result
    }

    fun resetInstrumentCapability() {
        this.native_resetInstrumentCapability()
    }

    fun sendChordTrackerModeMessage(onoff: Boolean): Boolean {
        return this.native_sendChordTrackerModeMessage(onoff)
    }

    fun sendSendKeySignatureMessage(sf : Int, mi : Int) : Boolean {
        return this.native_sendKeySignatureMessage(sf, mi)
    }

    fun sendStyleMessage(gid : Int) : Boolean {
        return this.native_sendStyleMessage(gid)
    }

    fun sendStyleControlMessage(ctrl_type : Int) : Boolean {
        return this.native_sendStyleControlMessage(ctrl_type)
    }

    fun ctcProtocolInitialize() {
        this.native_ctcProtocolInitialize()
    }

    fun ctcProtocolTerminate() {
        this.native_ctcProtocolTerminate()
    }

    /**
     * Called from init right after shared is assigned.
     */
    private external fun native_setCtcProtocolWrapperInstance()

    private external fun native_ctcProtocolInitialize()
    private external fun native_ctcProtocolTerminate()
    private external fun native_sendChordTrackerModeMessage(onoff: Boolean): Boolean

    private external fun native_getCanFullduplexAudioIO(): Boolean

    private external fun native_resetInstrumentCapability()

    private external fun native_sendChordMessage(
        root: ChordDefine.CIChordRootData,
        type: ChordDefine.CIChordTypeData,
        rootBass: ChordDefine.CIChordRootData
    ): Boolean

    private external fun native_sendKeySignatureMessage(root: Int, type: Int): Boolean

    private external fun native_sendStyleControlMessage(ctrl: Int): Boolean

    private external fun native_sendStyleMessage(gid: Int): Boolean

    /**
     * The native capability queries from here down are exposed through the public canSend and
     * canOverdub methods at the end of the class.
     */
    private external fun native_canSendChord(): Boolean

    private external fun native_canSendLooper(): Boolean

    private external fun native_canSendLss(): Boolean

    private external fun native_canOverdubRecForWire(): Boolean

    private external fun native_isNetworkAudio(): Boolean

    fun canSendChord() : Boolean {
        return this.native_canSendChord()
    }

    fun canSendLooper() : Boolean {
        return this.native_canSendLooper()
    }

    fun canSendLss() : Boolean {
        return this.native_canSendLss()
    }

    fun canOverdubRecForWire() : Boolean {
        return this.native_canOverdubRecForWire()
    }
}
