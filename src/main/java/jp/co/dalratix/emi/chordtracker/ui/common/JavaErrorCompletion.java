/*
 * Runnable carrying an error type; its run does nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

public class JavaErrorCompletion implements Runnable {
    public KotlinErrorType errorType;

    @Override
    public void run() {
    }
}
