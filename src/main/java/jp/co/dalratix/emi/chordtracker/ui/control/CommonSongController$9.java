/*
 * Completion wrapped around stopSong when the song kind is none. Once the stop finishes, it
 * re-initialises the native play status and runs the wrapped completion; the stop's error value is
 * not passed on.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$9 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController controller;
    public final GenericCompletion completion;

    public CommonSongController$9(final CommonSongController controller, final GenericCompletion completion) {
        super();
        this.controller = controller;
        this.completion = completion;
    }

    @Override
    public final void run() {
        AudioManagerWrapper.Companion.getShared().initPlayStatusJNI();
        this.completion.run();
    }
}
