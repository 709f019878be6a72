/*
 * Completion for starting an audio song: it hands the error that startSong left in its value, or
 * null when playback began, to the caller's completion through completeWithError.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$10$4 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$10 outer;

    public CommonSongController$10$4(CommonSongController$10 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        CommonSongController.completeWithError(this.outer.controller, true, (KotlinErrorType) this.value, this.outer.completion);
    }
}
