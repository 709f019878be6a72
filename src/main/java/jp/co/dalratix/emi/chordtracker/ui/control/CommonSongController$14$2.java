/*
 * Handles the result of prepareSongPlayback after the SongSelect write has succeeded. A non-null
 * value is an error: the selection is reset, and $13 clears the song and reports the error. A null
 * value means success: switchSong makes the loaded info the current song and notifies delegates,
 * and $14$2$2 then reports success.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$14$2 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$14 outer;

    public CommonSongController$14$2(CommonSongController$14 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (this.value != null)
        {
            final CommonSongController controller = this.outer.controller;
            final KotlinErrorType type = (KotlinErrorType) this.value;
            CommonSongUtility.resetSongSelection(new CommonSongController$13(controller, type, new CommonSongController$14$2$1(this)));
            return;
        }

        this.outer.controller.switchSong(this.outer.info, true, new CommonSongController$14$2$2(this));
    }
}
