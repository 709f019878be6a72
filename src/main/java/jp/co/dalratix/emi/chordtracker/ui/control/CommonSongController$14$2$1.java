/*
 * Completion for a failed playback preparation: once the song is cleared, it copies its value, the
 * error passed on by $13, into the completion held by $14 and runs it.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$14$2$1 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$14$2 outer;

    public CommonSongController$14$2$1(CommonSongController$14$2 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.outer.completion.value = this.value;
        this.outer.outer.completion.run();
    }
}
