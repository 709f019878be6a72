/*
 * Error branch for onSongSelected. After resetSongSelection completes, it clears the current song
 * with switchSong(null, false). It then lets $19, built with a null song and the captured error,
 * rebuild an empty queue.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$18$1 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$18 outer;
    public final KotlinErrorType errorType;

    public CommonSongController$18$1(CommonSongController$18 outer, final KotlinErrorType errorType)
    {
        super();
        this.outer = outer;
        this.errorType = errorType;
    }

    @Override
    public final void run() {
        final CommonSongController controller = this.outer.controller;
        controller.switchSong(null, false, new CommonSongController$19(null, errorType, controller));
    }
}
