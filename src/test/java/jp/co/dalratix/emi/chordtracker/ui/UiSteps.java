package jp.co.dalratix.emi.chordtracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What a user does on the screens in the tests: a tap, and waiting for the app to get somewhere. */
public final class UiSteps {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private UiSteps() {
    }

    /** Shows the screen that the app started. */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Leaves the screens that open showed, as a device does when another screen comes up, so that
     * they stop following the player in the next test (the app's singletons outlive a test).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        ShadowLooper.idleMainLooper();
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
