/*
 * Transpose handler that, when the keyboard transpose type changes, asks the audio manager to
 * refresh its play status; any other transpose type is ignored.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.ui.utility.trancepose.TransposeController;

class CommonSongController$1 implements TransposeController.TransposeControllerHandler
{
    @Override
    public final void onTransposeChanged(final TransposeController.TransposeType key) {
        if (key != TransposeController.TransposeType.keyboard) {
            return;
        }
        AudioManagerWrapper.Companion.updatePlayStatus();
    }

    public CommonSongController$1() {
    }
}
