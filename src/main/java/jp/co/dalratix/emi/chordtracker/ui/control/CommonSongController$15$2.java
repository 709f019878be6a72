package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

/**
 * Reports a start to the togglePlayback caller. value is always Boolean.TRUE, and the error, or
 * null on success, goes into owner.
 */
class CommonSongController$15$2 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$15 outer;

    public CommonSongController$15$2(CommonSongController$15 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.completion.value = Boolean.TRUE;
        Object errorType = this.value;
        this.outer.completion.owner = errorType;
        this.outer.completion.run();
    }
}
