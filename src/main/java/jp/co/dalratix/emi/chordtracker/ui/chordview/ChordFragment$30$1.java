/*
 * Cancels the chord picker opened from a bar tooltip. It stops and releases the shared preview
 * track, marks score creation pending on the fragment's song setup, logs the playback screen and
 * dismisses the dialog without applying any chord.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;

class ChordFragment$30$1 implements View.OnClickListener {
    public final ModalDialogFragment dialogFragment;
    public final ChordFragment$30 parentDialogClick;

    public ChordFragment$30$1(ChordFragment$30 parentDialogClick, ModalDialogFragment modalDialogFragment) {
        this.parentDialogClick = parentDialogClick;
        this.dialogFragment = modalDialogFragment;
    }

    @Override
    public final void onClick(View v) {
        // Dereferences the fragment's audioManager, so a null field throws NullPointerException
        // here, while the audio work below goes through the MRAudioManager singleton.
        this.parentDialogClick.chordFragment.audioManager.getClass();
        // Stop and release the chord preview playback
        if (MRAudioManager.INSTANCE.getAudioIO() != null) {
            MRAudioManager.INSTANCE.getAudioIO().getAudioTrack().stop();
            MRAudioManager.INSTANCE.getAudioIO().getAudioTrack().release();
        }
        MRAudioManager.INSTANCE.setAudioIO(null);
        this.parentDialogClick.chordFragment.songSetup.setScoreCreatePending(true);
        FIRAnalyticsWrapper.INSTANCE.logScreen("PlaybackView");
        this.dialogFragment.dismissDialog(false, false);
    }
}
