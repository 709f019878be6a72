/*
 * Handles the result of the playback preparation started by onSongSelected. A non-null value is an
 * error: the selection is reset and $18$1 clears the song. On success, switchSong makes the
 * selected info current without sending songControllerSongSelected. $19 then selects the song in
 * the song setup and rebuilds the queue.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$18 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController controller;
    public final SongDataInfo info;

    public CommonSongController$18(final CommonSongController controller, final SongDataInfo info) {
        super();
        this.controller = controller;
        this.info = info;
    }

    @Override
    public final void run() {
        if (value != null) {
            final KotlinErrorType errorType = (KotlinErrorType) this.value;
            CommonSongUtility.resetSongSelection(new CommonSongController$18$1(this, errorType));
            return;
        }

        controller.switchSong(info, false, new CommonSongController$19(info, null, controller));
    }
}
