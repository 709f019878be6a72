/*
 * Completion for a failed SongSelect write: after the selection is reset and the song cleared, it
 * copies the value it receives into the $14 completion and runs it.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$14$1 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$14 outer;

    public CommonSongController$14$1(CommonSongController$14 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.completion.value = this.value;
        this.outer.completion.run();
    }
}
