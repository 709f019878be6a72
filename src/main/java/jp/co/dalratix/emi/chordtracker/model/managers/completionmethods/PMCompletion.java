/*
 * Holds a completed flag, initially false, and a result, initially null; its run method does
 * nothing.
 */
package jp.co.dalratix.emi.chordtracker.model.managers.completionmethods;

public class PMCompletion implements Runnable {
    public boolean completed = false;
    public Object result = null;

    @Override
    public void run() {
    }
}
