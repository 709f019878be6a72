// Stand-in for the native MIDI I/O manager behind MidiIOManagerWrapper: scans find the virtual instrument.
package stubs.natives;

import android.content.Intent;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Results reach the app through MidiIOManagerWrapper's static callbacks, posted to the main looper:
 * a scan reports one network port, a connection reports connectChangeRequestCallback and
 * displayUpdateCallback(1), a failure cannotConnectPortCallback(1).
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper", isInAndroidSdk = false)
public class ShadowMidiIOManagerWrapper {
    private static final int CANNOT_CONNECT_NG = 1;
    private static final int DISPLAY_UPDATE = 1;

    @Resetter
    public static void reset() {
        VirtualInstrument.reset();
        SentMessages.clear();
    }

    /**
     * The instrument changes a parameter on its side (for example a song chosen on its panel): the
     * native manager reports it as a MIDI parameter change and as a model update by the device,
     * both with "paramID" (the ParamID ordinal) and "data" (a String, Integer or Boolean value).
     */
    public static void instrumentChangesParameter(final int paramId, final Object data) {
        Callbacks.post(() -> {
            for (String action : new String[]{MidiIOManagerWrapper_Android.BROADCAST_ACTION_PARAMETER_CHANGE, "updateModelByDevice"}) {
                Intent intent = new Intent(action);
                intent.putExtra(MidiIOManagerWrapper_Android.BUNDLE_KEY_PARAM_ID, paramId);
                if (data instanceof String) {
                    intent.putExtra(MidiIOManagerWrapper_Android.BUNDLE_KEY_VALUE, (String) data);
                } else if (data instanceof Boolean) {
                    intent.putExtra(MidiIOManagerWrapper_Android.BUNDLE_KEY_VALUE, (Boolean) data);
                } else if (data instanceof Integer) {
                    intent.putExtra(MidiIOManagerWrapper_Android.BUNDLE_KEY_VALUE, (Integer) data);
                }
                ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);
            }
        });
    }

    @Implementation
    public void initSetupJNI() {
        VirtualInstrument.setConnected(false);
    }

    @Implementation
    public void scanInstrumentsJNI() {
        final String[] names = {VirtualInstrument.name()};
        final String[] uuids = {VirtualInstrument.uuid()};
        final String[] ips = {VirtualInstrument.ip()};
        final int[] ports = {VirtualInstrument.midiPort()};
        final int[] types = {VirtualInstrument.portType()};
        SentMessages.add("scan", null);
        Callbacks.post(() -> MidiIOManagerWrapper.scanMidiNetworkPortCallback(names, uuids, ips, ports, types));
    }

    @Implementation
    public void setEnablePeriodicScanJNI(boolean isEnable) {
        if (isEnable) {
            scanInstrumentsJNI();
        }
    }

    @Implementation
    public void connectNetworkPortJNI(String strName, String strPort, String strIp, int iPort, int iType) {
        // strPort carries the uuid the scan reported for the port, strIp its address.
        if (!VirtualInstrument.refuseConnections && VirtualInstrument.uuid().equals(strPort) && VirtualInstrument.ip().equals(strIp)) {
            connect();
        } else {
            Callbacks.post(() -> MidiIOManagerWrapper.cannotConnectPortCallback(CANNOT_CONNECT_NG));
        }
    }

    @Implementation
    public void connectLastConnectedNetworkPortJNI() {
        if (VirtualInstrument.wasEverConnected() && !VirtualInstrument.isConnected()) {
            connect();
        }
    }

    private static void connect() {
        VirtualInstrument.setConnected(true);
        SentMessages.add("connect", VirtualInstrument.name() + " " + VirtualInstrument.ip() + ":" + VirtualInstrument.midiPort());
        final int type = VirtualInstrument.instrumentType();
        final int model = VirtualInstrument.modelType();
        Callbacks.post(() -> {
            MidiIOManagerWrapper.connectChangeRequestCallback(true, type, model);
            MidiIOManagerWrapper.displayUpdateCallback(DISPLAY_UPDATE);
        });
    }

    @Implementation
    public void forceDetachDeviceJNI() {
        if (!VirtualInstrument.isConnected()) {
            return;
        }
        SentMessages.add("disconnect", VirtualInstrument.name());
        VirtualInstrument.setConnected(false);
        Callbacks.post(() -> {
            MidiIOManagerWrapper.connectChangeRequestCallback(false, 0, 0);
            MidiIOManagerWrapper.displayUpdateCallback(DISPLAY_UPDATE);
        });
    }

    @Implementation
    public boolean isConnectedAnyInstrumentJNI() {
        return VirtualInstrument.isConnected();
    }

    @Implementation
    public String getModelNameJNI() {
        return VirtualInstrument.isConnected() ? VirtualInstrument.model() : "";
    }

    @Implementation
    public int getConnectionTypeJNI() {
        return VirtualInstrument.isConnected() ? VirtualInstrument.connectionType() : VirtualInstrument.CONNECTION_NONE;
    }

    @Implementation
    public Integer getConnectedInstrumentTypeJNI() {
        return VirtualInstrument.isConnected() ? VirtualInstrument.instrumentType() : 0;
    }

    @Implementation
    public String getPortNameJNI() {
        return VirtualInstrument.isConnected() ? VirtualInstrument.name() : "";
    }

    @Implementation
    public String getIpAddrJNI() {
        return VirtualInstrument.isConnected() ? VirtualInstrument.ip() : "";
    }

    @Implementation
    public int getNetworkAudioBaseTCPPortJNI() {
        if (!VirtualInstrument.isConnected() || VirtualInstrument.connectionType() != VirtualInstrument.CONNECTION_NETWORK) {
            return 0;
        }
        return Settings.getInt("instrument.networkAudioTcpPort", 0);
    }

    @Implementation
    public int getDeviceFamilyCodeJNI() {
        return VirtualInstrument.isConnected() ? Settings.getInt("instrument.familyCode", 1) : -1;
    }

    @Implementation
    public int getDeviceNumberCodeJNI() {
        return VirtualInstrument.isConnected() ? Settings.getInt("instrument.numberCode", 1) : -1;
    }

    @Implementation
    public int getDeviceVersionJNI() {
        return VirtualInstrument.isConnected() ? Settings.getInt("instrument.version", 100) : 0;
    }

    @Implementation
    public void setEnableActiveSenseTimeoutJNI(boolean isEnable) {
    }

    @Implementation
    public void transmitMidiMessageJNI(byte[] message) {
        VirtualInstrument.send("midi", SentMessages.hex(message));
    }

    @Implementation
    public void handleApplicationWillEnterForegroundNotificationJNI() {
    }

    @Implementation
    public void handleApplicationWillResignActiveNotificationJNI() {
    }
}
