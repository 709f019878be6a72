/*
 * Rebuilds the fragment's list of network MIDI ports from a Bundle and then refreshes the device
 * list. Five parallel arrays (names, addresses, UUIDs, ports, types) are read and joined index by
 * index into NotifyMidiNetworkPortInfo entries. The new list replaces fragment.midiNetworkPorts as
 * a whole, and the adapter is then told to redraw. If any required key or array is missing, the
 * previous list and rows stay as they were.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.media.NotifyMidiNetworkPortInfo;

class ConnectionMainFragment$11 implements Runnable {
    public final Bundle bundle;
    public final ConnectionMainFragment fragment;

    public ConnectionMainFragment$11(final ConnectionMainFragment fragment, final Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        final Bundle bundle = this.bundle;
        // Only four keys are checked here. The UUID key is not among them, so if it is absent,
        // getStringArray returns null and the null check below returns.
        if (bundle.containsKey("midiNetworkPortNames") && bundle.containsKey("midiNetworkPortIPs") && bundle.containsKey("midiNetworkPortTypes") && bundle.containsKey("midiNetworkPortPorts")) {
            final String[] stringArray = bundle.getStringArray("midiNetworkPortNames");
            final String[] stringArray2 = bundle.getStringArray("midiNetworkPortIPs");
            final String[] stringArray3 = bundle.getStringArray("midiNetworkPortUuids");
            final int[] intArray = bundle.getIntArray("midiNetworkPortPorts");
            final int[] intArray2 = bundle.getIntArray("midiNetworkPortTypes");
            // A null name, address, UUID, port or type array also leaves the list unchanged.
            if (stringArray == null || stringArray2 == null || stringArray3 == null || intArray == null || intArray2 == null) {
                return;
            }
            // A fresh list is built rather than editing the current one, so the fragment only ever
            // sees a complete list. Empty arrays produce an empty list, which still replaces the
            // old one.
            final ArrayList midiNetworkPorts = new ArrayList();
            // Arrays of unequal length are cut to the shortest of the five. For example, 3 names,
            // 2 addresses and 4 of the others give 2 entries.
            for (int i = 0; i < stringArray.length && i < stringArray2.length && i < stringArray3.length && i < intArray.length && i < intArray2.length; ++i) {
                final NotifyMidiNetworkPortInfo portInfo = new NotifyMidiNetworkPortInfo();
                portInfo.portName = stringArray[i];
                portInfo.ipAddress = stringArray2[i];
                portInfo.uuid = stringArray3[i];
                portInfo.port = intArray[i];
                portInfo.type = intArray2[i];
                midiNetworkPorts.add(portInfo);
            }
            // The touch handler in ConnectionMainFragment$4 maps rows 3 and above onto this list
            // by index, so order here decides which row connects to which port.
            this.fragment.midiNetworkPorts = midiNetworkPorts;
            // When no adapter is attached yet, the refresh is skipped but the list is still
            // stored.
            if (this.fragment.binding.deviceList.getAdapter() != null) {
                this.fragment.binding.deviceList.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
