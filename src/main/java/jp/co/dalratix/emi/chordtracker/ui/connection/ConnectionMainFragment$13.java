/*
 * Handles a failed connection attempt. It releases the interaction lock, chooses an alert message
 * from the bundle's connectedErrorType and shows it through the hosting activity, then asks for an
 * instrument rescan. The connecting flag stays true while the alert is up and is cleared by the
 * alert's OK handler. When no activity is attached, the flag is cleared at once instead.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.os.Bundle;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android;
import jp.co.dalratix.emi.chordtracker.ui.common.DisconnectErrorManager;
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;

class ConnectionMainFragment$13 implements Runnable {
    public final Bundle bundle;
    public final ConnectionMainFragment fragment;

    public ConnectionMainFragment$13(final ConnectionMainFragment fragment, final Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Releases the lock taken when the connection was started in ConnectionMainFragment$4.
        InteractionLockManager.Companion.getShared().unlock();
        DisconnectErrorManager.INSTANCE.getClass();
        // Only the value 2 gets the detailed message. Any other value, or a missing key, gets the
        // generic message, each branch with its own OK handler.
        if (this.bundle.containsKey("connectedErrorType")) {
            if (this.bundle.getInt("connectedErrorType") == 2) {
                // getActivity returns null while the fragment is detached. In that case no alert
                // can be shown, so connecting is reset here; otherwise further row taps would
                // never connect.
                final FixOrientationAppCompatActivity activity = (FixOrientationAppCompatActivity) this.fragment.getActivity();
                if (activity != null) {
                    // The connection_error_format string is filled with the
                    // connection_error_reason string as its single argument.
                    activity.showAlert(ChordTrackerApplication.getSharedInstance().getResources().getString(R.string.connection_error_format, new Object[] { ChordTrackerApplication.getSharedInstance().getResources().getString(R.string.connection_error_reason) }), new ConnectionMainFragment$13$1(this));
                }
                else {
                    this.fragment.connecting = false;
                }
            }
            else {
                final FixOrientationAppCompatActivity activity2 = (FixOrientationAppCompatActivity) this.fragment.getActivity();
                if (activity2 != null) {
                    activity2.showAlert(ChordTrackerApplication.getSharedInstance().getResources().getString(R.string.connection_error_generic), new ConnectionMainFragment$13$2(this));
                }
                else {
                    this.fragment.connecting = false;
                }
            }
        }
        else {
            final FixOrientationAppCompatActivity activity3 = (FixOrientationAppCompatActivity) this.fragment.getActivity();
            if (activity3 != null) {
                activity3.showAlert(ChordTrackerApplication.getSharedInstance().getResources().getString(R.string.connection_error_generic), new ConnectionMainFragment$13$3(this));
            }
            else {
                this.fragment.connecting = false;
            }
        }
        // Runs on every path, after the alert has been requested, whether or not one was actually
        // shown.
        MidiIOManagerWrapper_Android.getInstance().rescanInstruments();
    }
}
