/*
 * Adapter that copies the error from its own value into a wrapped completion and then runs it. $7
 * uses it to report a failed copy once the song selection has been reset.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$11 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final GenericCompletion completion;

    public CommonSongController$11(final GenericCompletion completion) {
        super();
        this.completion = completion;
    }

    @Override
    public final void run() {
        this.completion.value = this.value;
        this.completion.run();
    }
}
