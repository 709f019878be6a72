/*
 * A completion callback typed over KotlinErrorType with Void values whose run does nothing, so
 * invoking it has no effect.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class ChordFragment$1$1 extends GenericCompletion<KotlinErrorType, Void, Void> {
    public ChordFragment$1$1() {
    }

    @Override
    public final void run() {

    }
}
