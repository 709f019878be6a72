package jp.co.dalratix.emi.chordtracker.ui.common;

import android.os.Handler;
import android.os.Looper;

import jp.co.dalratix.emi.chordtracker.ui.common.progress.HudActionRunnable;
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD;

/**
 * Posts a delayed progress HUD action on the main thread.
 */
public final class DelayedHudTask implements Runnable {
    public final double delaySeconds;

    /**
     * Initializes a delayed task using the default minimum delay.
     */
    public DelayedHudTask() {
        this.delaySeconds = 0.5;
    }

    @Override
    public final void run() {
        // Delays under half a second are raised to 0.5, so the post waits at least 500 ms.
        double actualDelay = delaySeconds < 0.5 ? 0.5 : delaySeconds;
        SVProgressHUD hud = SVProgressHUD.INSTANCE;
        // Posting to the main looper runs the HUD action on the UI thread, whichever thread calls
        // run().
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                new HudActionRunnable(hud, 2),
                (long) (actualDelay * 1000)
        );
    }
}
