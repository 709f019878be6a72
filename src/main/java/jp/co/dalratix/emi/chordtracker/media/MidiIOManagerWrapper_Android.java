/*
 * Turns native MIDI manager events into app-wide broadcasts and gives the rest of the app an
 * instance API over MidiIOManagerWrapper. The static callbacks that broadcast build an Intent with
 * one of the action constants and extras under the bundle key constants, then send it through the
 * application's broadcast manager. The connect-change callback also pushes the device family and
 * number codes to the protocol wrapper. The instance side holds a MidiIOManagerWrapper and
 * delegates every call to it. The constructor publishes itself as the static instance, and
 * getInstance returns whatever was last published.
 */
package jp.co.dalratix.emi.chordtracker.media;

import android.content.Intent;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;

//NDKから呼ばれるのでコンパイラの警告を抑制する
@SuppressWarnings("unused")
public class MidiIOManagerWrapper_Android  {

    /**
     * Action strings that receivers must register for to get the matching callback's broadcast.
     */
    public static final String BROADCAST_ACTION_CANNOT_CONNECT_PORT = "MidiIOManager_CannotConnectPortNotification";
    public static final String BROADCAST_ACTION_CONNECT_CHANGE = "MidiIOManager_ConnectChangeNotification";
    public static final String BROADCAST_ACTION_DISPLAY_UPDATE = "MidiIOManager_DisplayUpdateNotification";
    public static final String BROADCAST_ACTION_PARAMETER_CHANGE = "MidiIOManager_MidiParameterChangeNotification";
    public static final String BROADCAST_ACTION_PARAMETER_CHANGE_ERROR = "MidiIOManager_MidiParameterChangeErrorNotification";
    public static final String BROADCAST_ACTION_PARAMETER_CHANGE_REPLY = "MidiIOManager_MidiParameterChangeReplyNotification";
    public static final String BROADCAST_ACTION_PARAMETER_REQUEST_ERROR = "MidiIOManager_MidiParameterRequestErrorNotification";
    public static final String BROADCAST_ACTION_PARAMETER_RESET_REPLY = "MidiIOManager_MidiParameterResetReplyNotification";
    public static final String BROADCAST_ACTION_SCAN_NETWORK_PORT = "MidiIOManager_ScanMidiNetworkPortNotification";
    public static final String BROADCAST_ACTION_SET_PARAMETER_CHANGE_BROADCAST_VALIDITY
            = "MidiIOManager_SetParameterChangeNotifyValidityNotification";
    public static final String BROADCAST_ACTION_SET_PARAMETER_CHANGE_BROADCAST_VALIDITY_ERROR
            = "MidiIOManager_SetParameterChangeNotifyValidityErrorNotification";
    public static final String BROADCAST_ACTION_TIMING_CLOCK = "MidiIOManager_TimingClockNotification";

    /**
     * Extra keys read by receivers; BUNDLE_KEY_CONNECTED holds an int, 1 or 0, not a boolean.
     */
    public static final String BUNDLE_KEY_CONNECTED = "connected";
    public static final String BUNDLE_KEY_CONNECTED_ERROR_TYPE = "connectedErrorType";
    public static final String BUNDLE_KEY_INSTRUMENT_MODEL_TYPE = "instrumentModelType";
    public static final String BUNDLE_KEY_INSTRUMENT_TYPE = "instrumentType";
    public static final String BUNDLE_KEY_MIDI_NETWORK_PORT = "midiNetworkPort";
    public static final String BUNDLE_KEY_MIDI_NETWORK_PORT_NAMES = "midiNetworkPortNames";
    public static final String BUNDLE_KEY_MIDI_NETWORK_PORT_IPS = "midiNetworkPortIPs";
    public static final String BUNDLE_KEY_MIDI_NETWORK_PORT_UUIDS = "midiNetworkPortUuids";
    public static final String BUNDLE_KEY_MIDI_NETWORK_PORT_PORTS = "midiNetworkPortPorts";
    public static final String BUNDLE_KEY_MIDI_NETWORK_PORT_TYPES = "midiNetworkPortTypes";
    public static final String BUNDLE_KEY_PARAM_ID = "paramID";
    public static final String BUNDLE_KEY_VALUE = "data";

    public static void cannotConnectPortParameterRequestCallback(int type) {
        Intent intent = new Intent();
        // Forwards type unchanged as an int extra, with no mapping to NotifyConnectedErrorType.
        intent.putExtra(BUNDLE_KEY_CONNECTED_ERROR_TYPE, type);
        intent.setAction(BROADCAST_ACTION_CANNOT_CONNECT_PORT);
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);
    }

    public static void connectChangeRequestCallback(boolean connected, int instrumentType, int instrumentModelType) {
        Intent intent = new Intent();
        // Stored as an int, so a receiver must read it with getIntExtra: true becomes 1 and false
        // becomes 0.
        intent.putExtra(BUNDLE_KEY_CONNECTED, connected ? 1:0);
        intent.putExtra(BUNDLE_KEY_INSTRUMENT_TYPE, instrumentType);
        intent.putExtra(BUNDLE_KEY_INSTRUMENT_MODEL_TYPE, instrumentModelType);
        intent.setAction(BROADCAST_ACTION_CONNECT_CHANGE);
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);

        // Runs after the broadcast, on both connect and disconnect. It needs the constructor to
        // have run, since getInstance returns the static field the constructor sets.
        int familyCode = MidiIOManagerWrapper_Android.getInstance().getDeviceFamilyCode();
        int numberCode = MidiIOManagerWrapper_Android.getInstance().getDeviceNumberCode();
        CtcProtocolWrapper.getShared().sendChordTrackerMode(familyCode, numberCode);

    }

    public static void displayUpdateRequestCallback(int type) {
        // Only type 1 triggers a broadcast, and that broadcast carries no extras; any other value,
        // such as 0 or 2, returns without effect.
        if (type == 1) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_ACTION_DISPLAY_UPDATE);
            ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);
        }
    }

    public static void scanMidiNetworkPortCallback(String[] strNames,
                                                   String[] strPorts,
                                                   String[] strIps,
                                                   int[] iPorts,
                                                   int[] iTypes) {
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_KEY_MIDI_NETWORK_PORT_NAMES, strNames);
        intent.putExtra(BUNDLE_KEY_MIDI_NETWORK_PORT_IPS, strIps);
        // The strPorts array goes under the UUID key, matching NotifyMidiNetworkPortInfo.uuid,
        // which connectNetworkPort later passes as the strPort argument.
        intent.putExtra(BUNDLE_KEY_MIDI_NETWORK_PORT_UUIDS, strPorts);
        // iPorts and iTypes go in as int arrays, so receivers read them with getIntArrayExtra.
        intent.putExtra(BUNDLE_KEY_MIDI_NETWORK_PORT_PORTS, iPorts);
        intent.putExtra(BUNDLE_KEY_MIDI_NETWORK_PORT_TYPES, iTypes);
        intent.setAction(BROADCAST_ACTION_SCAN_NETWORK_PORT);
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);
    }

    public static void sysExMessageRecvCallback(byte[] data,int size) {
        int i;
        for (i=0;i<data.length;++i) {
            String.format("%02X", data[i]);
        }
    }

    public static void timingClockParameterRequestCallback() {
        // One broadcast with no extras per call.
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_TIMING_CLOCK);
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Set by the constructor, so it holds the most recently constructed instance, or null until
     * one exists.
     */
    private static MidiIOManagerWrapper_Android mInstance;
    private MidiIOManagerWrapper mMidiIOManagerWrapper;

    public enum NotifyConnectedErrorType {
        NotifyConnectedErrorType_OK(0),
        NotifyConnectedErrorType_NG(1),
        NotifyConnectedErrorType_RejectInstrument(2);
        NotifyConnectedErrorType(int i){}

    }

    // Constructor
    private MidiIOManagerWrapper_Android(MidiIOManagerWrapper midiIOManagerWrapper) {
        // Overwrites any earlier instance, so the static callbacks that call getInstance use the
        // last one built.
        mInstance = this;
        mMidiIOManagerWrapper = midiIOManagerWrapper;
    }

    /**
     * The delegating methods below add no checks; each goes straight to the matching
     * MidiIOManagerWrapper method and from there to native code.
     */
    public void initSetup() { mMidiIOManagerWrapper.initSetup(); }

    public void connectNetworkPort(NotifyMidiNetworkPortInfo info) { mMidiIOManagerWrapper.connectNetworkPort(info); }

    public void connectLastConnectedNetworkPort() { mMidiIOManagerWrapper.connectLastConnectedNetworkPort(); }

    public boolean isConnectedAnyInstrument() {
        return mMidiIOManagerWrapper.isConnectedAnyInstrument();
    }

    public String getModelName() {
        return mMidiIOManagerWrapper.getModelName();
    }

    public String getPortName() {
        return mMidiIOManagerWrapper.getPortName();
    }

    public String getIpAddr() {
        return mMidiIOManagerWrapper.getIpAddr();
    }

    /**
     * Never null, since the wrapper boxes a native int.
     */
    public Integer getConnectionType() {
        return mMidiIOManagerWrapper.getConnectionType();
    }

    /**
     * May be null, since the native Integer is passed through.
     */
    public Integer getConnectedInstrumentType() {
        return mMidiIOManagerWrapper.getConnectedInstrumentType();
    }

    public int getNetworkAudioBaseTCPPort() {
        return mMidiIOManagerWrapper.getNetworkAudioBaseTCPPort();
    }

    public int getDeviceFamilyCode() {
        return mMidiIOManagerWrapper.getDeviceFamilyCode();
    }

    public int getDeviceNumberCode() {
        return mMidiIOManagerWrapper.getDeviceNumberCode();
    }

    public int getDeviceVersion() {
        return mMidiIOManagerWrapper.getDeviceVersion();
    }

    public void setEnableActiveSenseTimeout(boolean isEnable) {
        mMidiIOManagerWrapper.setEnableActiveSenseTimeout(isEnable);
    }

    /**
     * Named differently from the wrapper method it calls, setEnablePeriodicScan.
     */
    public void enablePeriodicScan(boolean isEnable) {
        mMidiIOManagerWrapper.setEnablePeriodicScan(isEnable);
    }

    public void forceDetachDevice() {
        mMidiIOManagerWrapper.forceDetachDevice();
    }

    /**
     * Narrows each Integer to its low 8 bits: 0xF0 (240) becomes byte -16 with the same bit
     * pattern, and 256 becomes 0. A null element throws NullPointerException on unboxing.
     */
    public void transmitMidiMessage(Integer[] message) {
        byte[] byteArray = new byte[message.length];
        for (int i = 0; i < message.length; i++) {
            byteArray[i] = (byte) (int) message[i];
        }
        mMidiIOManagerWrapper.transmitMidiMessage( byteArray );
    }

    /**
     * Returns null if no instance has been constructed yet.
     */
    public static MidiIOManagerWrapper_Android getInstance() {
        return mInstance;
    }

    public void rescanInstruments() {
        mMidiIOManagerWrapper.scanInstruments();
    }

}
