/*
 * Provides a Runnable whose final run method does nothing.
 */
package jp.co.dalratix.emi.chordtracker.model.managers.completionmethods;

public class HasListCompletion implements Runnable {
    @Override
    public final void run() {
    }
}
