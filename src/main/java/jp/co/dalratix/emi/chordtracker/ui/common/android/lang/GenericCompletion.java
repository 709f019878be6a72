/*
 * A Runnable that holds an owner and a value as plain objects and does nothing when run.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.lang;

// completion handler (block)
public class GenericCompletion<T1, T2, T3> implements java.lang.Runnable {
    public Object owner;
    public Object value;

    @Override
    public void run() {
        // do nothing
    }
}
