/*
 * Completion used for a play request when the song kind is none: after the stop finishes, it
 * reports success, a null error, to the caller's completion through completeWithError.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$10$3 extends GenericCompletion<Void, Void, Void>
{
    public final CommonSongController$10 outer;

    public CommonSongController$10$3(CommonSongController$10 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        CommonSongController.completeWithError(this.outer.controller, true, null, this.outer.completion);
    }
}
