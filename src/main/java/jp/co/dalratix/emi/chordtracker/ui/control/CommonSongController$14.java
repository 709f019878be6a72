/*
 * Handles the outcome of writing the SongSelect parameter during a load. If the parameter manager
 * reports that the write did not complete, its numeric result is mapped to an error type, and $13
 * resets and clears the song selection. Otherwise playback is prepared, and $14$2 chooses between
 * the error path and the success path.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$14 extends PMCompletion
{
    public final CommonSongController controller;
    public final GenericCompletion completion;
    public final SongDataInfo info;

    public CommonSongController$14(final SongDataInfo info, final GenericCompletion completion, final CommonSongController controller) {
        super();
        this.controller = controller;
        this.completion = completion;
        this.info = info;
    }

    @Override
    public final void run()
    {
        if (!this.completed)
        {
            final KotlinErrorType type = KotlinErrorType.Companion.findByValue(this.result);
            CommonSongUtility.resetSongSelection(new CommonSongController$13(this.controller, type, new CommonSongController$14$1(this)));
            return;
        }
        AudioSongController.prepareSongPlayback(new CommonSongController$14$2(this));
    }
}
