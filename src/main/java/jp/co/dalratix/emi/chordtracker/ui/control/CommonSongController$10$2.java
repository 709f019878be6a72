/*
 * Completion for stopping an audio song: it forwards the error that stopSong left in its value, or
 * null on success, to the original caller's completion through completeWithError.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$10$2 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$10 outer;

    public CommonSongController$10$2(CommonSongController$10 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        CommonSongController.completeWithError(this.outer.controller, false, (KotlinErrorType) this.value, this.outer.completion);
    }
}
