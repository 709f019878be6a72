/*
 * Suppresses repeated taps. suppress raises a flag that callers check, and with a timer the main
 * thread clears the flag 250 ms later. Without a timer the flag stays raised until something
 * resets it.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * MashingSuppressorクラスは、連打抑制を行うクラスです。
 */

public class MashingSuppressor {
    public boolean suppressed = false;

    public void suppress(boolean useTimer) {
        suppressed = true;
        if (useTimer) {
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    suppressed = false;
                }
            }, 250L);
        }
    }
}
