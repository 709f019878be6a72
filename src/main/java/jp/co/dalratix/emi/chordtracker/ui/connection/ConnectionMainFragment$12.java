/*
 * Ends a connection attempt. It releases the shared interaction lock, clears the fragment's
 * connecting flag and redraws the device list so rows reflect the new state.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import jp.co.dalratix.emi.chordtracker.ui.common.DisconnectErrorManager;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;

class ConnectionMainFragment$12 implements Runnable {
    public final ConnectionMainFragment fragment;

    public ConnectionMainFragment$12(final ConnectionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Releases the lock that ConnectionMainFragment$4 takes just before it calls
        // connectNetworkPort.
        InteractionLockManager.Companion.getShared().unlock();
        DisconnectErrorManager.INSTANCE.getClass();
        // The touch handler starts a connection only while this flag is false, so clearing it lets
        // the next row tap connect again.
        this.fragment.connecting = false;
        if (this.fragment.binding.deviceList.getAdapter() != null) {
            this.fragment.binding.deviceList.getAdapter().notifyDataSetChanged();
        }
    }
}
