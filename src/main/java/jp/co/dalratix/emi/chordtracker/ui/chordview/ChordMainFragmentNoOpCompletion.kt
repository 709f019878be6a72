/*
 * A completion that does nothing when run, for calls that require a GenericCompletion but need no
 * follow-up.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion

internal class ChordMainFragmentNoOpCompletion : GenericCompletion<KotlinErrorType, Void, Void>() {
    override fun run() {
    }
}
