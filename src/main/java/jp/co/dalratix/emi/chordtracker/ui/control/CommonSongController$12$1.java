/*
 * Completion passed on for a song of kind 1: it copies the value it receives, an error or null,
 * into the completion held by the enclosing $12 and runs it.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$12$1 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$12 outer;

    public CommonSongController$12$1(CommonSongController$12 outer)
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
