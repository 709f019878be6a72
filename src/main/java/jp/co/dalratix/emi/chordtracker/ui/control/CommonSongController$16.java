/*
 * Completion whose run does nothing, so any result it is given is dropped.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$16 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    @Override
    public final void run() {
    }
}
