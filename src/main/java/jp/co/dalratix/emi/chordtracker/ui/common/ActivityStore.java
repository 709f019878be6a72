/*
 * Holds app-wide screen state in one shared instance: which activity is current, whether a screen
 * is resumed, and listeners told when the current activity changes. The activity base class writes
 * currentActivity and resumed from its lifecycle callbacks, and other code reads them through
 * INSTANCE.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActivityStore {
    public interface OnActivityChangedListener {
        void onActivityChanged();
    }

    public static final ActivityStore INSTANCE = new ActivityStore();

    /**
     * Set true by the activity base class after its onResume and false in its onPause.
     */
    public boolean resumed = false;

    public FixOrientationAppCompatActivity currentActivity = null;
    /**
     * Raw synchronized list. setCurrentActivity holds its lock while notifying, and a synchronized
     * list locks on itself, so a listener can remove itself on the same thread from inside its
     * callback.
     */
    public final List listeners = Collections.synchronizedList(new ArrayList());

    /**
     * True while a screen of the app is resumed; work for the screen waits for the next one
     * otherwise.
     */
    public static boolean isApplicationInForeground() {
        return INSTANCE.resumed;
    }

    public final void setCurrentActivity(FixOrientationAppCompatActivity activity) {
        // Setting the same activity again notifies no one.
        if (currentActivity != activity) {
            currentActivity = activity;
            synchronized (listeners) {
                int i = 0;
                while (i < listeners.size()) {
                    OnActivityChangedListener listener = (OnActivityChangedListener) listeners.get(i);
                    if (listener != null) {
                        listener.onActivityChanged();
                    }
                    boolean stillRegistered = false;
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        if ((OnActivityChangedListener) iterator.next() == listener) {
                            stillRegistered = true;
                            break;
                        }
                    }
                    // A listener that removed itself shifts the next one into index i.
                    if (stillRegistered) {
                        i++;
                    }
                }
            }
        }
    }
}
