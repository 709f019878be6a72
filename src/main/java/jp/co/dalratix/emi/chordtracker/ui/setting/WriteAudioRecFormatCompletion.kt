/*
 * Turns a PMCompletion outcome into an error type on the wrapped JavaErrorCompletion and then runs
 * that completion once on either path.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.JavaErrorCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType

internal class WriteAudioRecFormatCompletion(private val m_javaErrorCompletion: JavaErrorCompletion) :
    PMCompletion() {
    override fun run() {
        if (completed) {
            // The error type is cleared on success so that an error left from an earlier outcome
            // is not reported.
            this.m_javaErrorCompletion.errorType = null
            this.m_javaErrorCompletion.run()
        } else {
            // The default is unknown error, which is kept when result is null or findByValue finds
            // no match.
            m_javaErrorCompletion.errorType = KotlinErrorType.ERROR_TYPE_UNKNOWN_ERROR
            if (result != null && KotlinErrorType.findByValue(
                    result
                ) != null
            ) {
                this.m_javaErrorCompletion.errorType = KotlinErrorType.findByValue(result)
            }
            this.m_javaErrorCompletion.run()
        }
    }
}
