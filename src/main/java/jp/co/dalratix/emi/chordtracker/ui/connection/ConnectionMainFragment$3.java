/*
 * Click handler that asks the shared MIDI manager to rescan for instruments; it holds no state.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android;

class ConnectionMainFragment$3 implements View.OnClickListener {
    public ConnectionMainFragment$3() {
    }

    @Override
    public void onClick(final View view) {
        MidiIOManagerWrapper_Android.getInstance().rescanInstruments();
    }
}
