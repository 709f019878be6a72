/*
 * Error path shared by loading and selecting. Once resetSongSelection finishes, it clears the
 * current song with switchSong(null, true) and then lets $13$1 unlock, alert and report the error
 * it was built with.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$13 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController controller;
    /**
     * The error reported is this captured type; the value that resetSongSelection leaves on this
     * completion is not read.
     */
    public final KotlinErrorType type;
    public final GenericCompletion completion;

    public CommonSongController$13(final CommonSongController controller, final KotlinErrorType type, final GenericCompletion completion) {
        super();
        this.controller = controller;
        this.type = type;
        this.completion = completion;
    }

    @Override
    public final void run() {
        final GenericCompletion completion = new CommonSongController$13$1(this);
        controller.switchSong(null, true, completion);
    }
}
