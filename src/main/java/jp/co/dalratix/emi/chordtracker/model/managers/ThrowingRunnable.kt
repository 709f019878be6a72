/*
 * Provides a Runnable whose run always throws a NullPointerException.
 */
package jp.co.dalratix.emi.chordtracker.model.managers

internal class ThrowingRunnable : Runnable {
    override fun run() {
        throw NullPointerException()
    }
}
