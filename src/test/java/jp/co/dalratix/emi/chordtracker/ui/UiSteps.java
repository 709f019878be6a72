package jp.co.dalratix.emi.chordtracker.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowLooper;

/** What a user does on the screens in the tests: a tap, and waiting for the app to get somewhere. */
public final class UiSteps {
    private UiSteps() {
    }

    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until what is non-null, for up to 20 s. */
    public static <T> T waitFor(Supplier<T> what) {
        for (int i = 0; i < 200; i++) {
            T t = what.get();
            if (t != null) return t;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }
}
