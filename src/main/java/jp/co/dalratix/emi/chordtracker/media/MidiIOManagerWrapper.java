/*
 * Bridges Java to a native MIDI I/O manager loaded from native-lib. Instance methods are thin
 * pass-throughs to private native functions. Static callbacks forward native events to
 * MidiIOManagerWrapper_Android, which turns them into broadcasts. An inner receiver registered in
 * the constructor reacts to app background and foreground actions. Going to background turns chord
 * tracker mode off over the protocol wrapper, notifies native code and drops Bluetooth LE MIDI
 * connections, while coming to foreground only notifies native code; finalize unregisters that
 * receiver.
 */
package jp.co.dalratix.emi.chordtracker.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.media.ble.BleMidiUtil;

public class MidiIOManagerWrapper {
    static {
        System.loadLibrary("native-lib");
    }

    private void handleApplicationWillEnterForegroundNotification() {
        handleApplicationWillEnterForegroundNotificationJNI();
    }
    private void handleApplicationWillResignActiveNotification() {
        handleApplicationWillResignActiveNotificationJNI();
    }

    /**
     * Non-static inner class, so each receiver belongs to the wrapper that created it and can call
     * that wrapper's private handlers.
     */
    public class NotificationCenter extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intend) {
            String action = intend.getAction();
            // Returns early on a missing action, because calling equals on null would throw
            // NullPointerException.
            if (action == null)
                return;
            if (action.equals("UIApplicationDidEnterBackground")) {
                // Turns chord tracker mode off first; native code is notified and BLE is torn down
                // only afterward.
                CtcProtocolWrapper.getShared().sendChordTrackerModeMessage(false);

                handleApplicationWillResignActiveNotification();

                //BLEのMIDI通信に関する処理
                BleMidiUtil util = BleMidiUtil.INSTANCE;
                // Disconnects before stopping the scan; the foreground branch restarts neither.
                util.disconnect();
                util.stopScan();

            } else if (action.equals("UIApplicationWillEnterForeground")) {
                handleApplicationWillEnterForegroundNotification();
            }
        }
    }

    private NotificationCenter notificationCenter;

    // Constructor
    private MidiIOManagerWrapper() {
        // The same receiver is registered once per action, and onReceive tells them apart by the
        // action string.
        notificationCenter = new NotificationCenter();

        IntentFilter backgroundFilter = new IntentFilter("UIApplicationDidEnterBackground");
        ChordTrackerApplication.getBroadcastManager().registerReceiver(notificationCenter, backgroundFilter);

        IntentFilter foregroundFilter = new IntentFilter("UIApplicationWillEnterForeground");
        ChordTrackerApplication.getBroadcastManager().registerReceiver(notificationCenter, foregroundFilter);
    }

    // Destructor
    @Override
    public void finalize() throws Throwable {
        // Removes the receiver registered in the constructor; this runs only when the garbage
        // collector finalizes this object, so its timing is not fixed.
        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(notificationCenter);
        super.finalize();
    }

    /**
     * Forwards unchanged to MidiIOManagerWrapper_Android; the static callbacks below follow the
     * same pattern, some going to methods with different names.
     */
    public static void cannotConnectPortCallback(int type) {
        MidiIOManagerWrapper_Android.cannotConnectPortParameterRequestCallback(type);
    }

    public static void connectChangeRequestCallback(boolean connected, int instrumentType, int instrumentModelType) {
        MidiIOManagerWrapper_Android.connectChangeRequestCallback(connected, instrumentType, instrumentModelType);
    }

    public static void displayUpdateCallback(int type) {
        MidiIOManagerWrapper_Android.displayUpdateRequestCallback(type);
    }

    /**
     * strPorts is later broadcast under the UUID key, matching NotifyMidiNetworkPortInfo.uuid.
     */
    public static void scanMidiNetworkPortCallback(String[] strNames,
                                                   String[] strPorts,
                                                   String[] strIps,
                                                   int[] iPorts,
                                                   int[] iTypes) {
        MidiIOManagerWrapper_Android.scanMidiNetworkPortCallback(strNames, strPorts, strIps, iPorts, iTypes);
    }
    public static void sysExMessageRecvCallback(byte[] data, int length) {
        MidiIOManagerWrapper_Android.sysExMessageRecvCallback(data, length);
    }
    public static void timingClockCallback() {
        MidiIOManagerWrapper_Android.timingClockParameterRequestCallback();
    }

    // JNI  methods.
    private native void initSetupJNI();
    private native void connectNetworkPortJNI(String strName, String strPort, String strIp, int iPort, int iType);
    private native void connectLastConnectedNetworkPortJNI();
    private native boolean isConnectedAnyInstrumentJNI();
    private native String getModelNameJNI();
    private native int getConnectionTypeJNI();
    /**
     * Returns a boxed Integer from native code, unlike getConnectionTypeJNI, which returns int.
     */
    private native Integer getConnectedInstrumentTypeJNI();
    private native String getPortNameJNI();
    private native String getIpAddrJNI();
    private native int getNetworkAudioBaseTCPPortJNI();
    private native int getDeviceFamilyCodeJNI();
    private native int getDeviceNumberCodeJNI();
    private native int getDeviceVersionJNI();
    private native void setEnableActiveSenseTimeoutJNI(boolean isEnable);
    private native void setEnablePeriodicScanJNI(boolean isEnable);
    private native void forceDetachDeviceJNI();
    private native void transmitMidiMessageJNI(byte[] message);
    private native void scanInstrumentsJNI();

    // JNI  methods.
    private native void handleApplicationWillEnterForegroundNotificationJNI();
    private native void handleApplicationWillResignActiveNotificationJNI();

    // public methods.
    public void initSetup() { initSetupJNI(); }
    public void connectLastConnectedNetworkPort() { connectLastConnectedNetworkPortJNI(); }
    public boolean isConnectedAnyInstrument() {
        return isConnectedAnyInstrumentJNI();
    }
    public String getModelName() {
        return getModelNameJNI();
    }
    /**
     * Boxes the native int into an Integer, so this never returns null.
     */
    public Integer getConnectionType() {
        return getConnectionTypeJNI();
    }
    /**
     * Passes the native Integer through, so it may be null if native code returns null.
     */
    public Integer getConnectedInstrumentType() {
        return getConnectedInstrumentTypeJNI();
    }
    public String getPortName() {
        return getPortNameJNI();
    }
    public String getIpAddr() {
        return getIpAddrJNI();
    }
    public int getNetworkAudioBaseTCPPort() {
        return getNetworkAudioBaseTCPPortJNI();
    }
    public int getDeviceFamilyCode() {
        return getDeviceFamilyCodeJNI();
    }
    public int getDeviceNumberCode() {
        return getDeviceNumberCodeJNI();

    }
    public int getDeviceVersion() {
        return getDeviceVersionJNI();
    }
    public void forceDetachDevice() {
        forceDetachDeviceJNI();
    }
    public void transmitMidiMessage(byte[] message) {
        transmitMidiMessageJNI(message);
    }
    public void setEnablePeriodicScan(boolean isEnable) {
        setEnablePeriodicScanJNI(isEnable);
    }
    /**
     * Maps fields to native arguments by position, with uuid going as strPort. port and type are
     * unboxed, so a null in either throws NullPointerException before the native call.
     */
    public void connectNetworkPort(NotifyMidiNetworkPortInfo info) {
        connectNetworkPortJNI(info.portName,info.uuid,info.ipAddress,info.port,info.type);
    }
    public void setEnableActiveSenseTimeout(boolean isEnable) {
        setEnableActiveSenseTimeoutJNI(isEnable);
    }
    public void scanInstruments() {
        scanInstrumentsJNI();
    }
}
