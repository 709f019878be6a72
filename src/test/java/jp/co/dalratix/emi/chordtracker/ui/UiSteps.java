package jp.co.dalratix.emi.chordtracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android;
import jp.co.dalratix.emi.chordtracker.media.NotifyMidiNetworkPortInfo;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordFragment;
import stubs.natives.VirtualInstrument;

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
        return openController(type, intent).get();
    }

    public static <A extends Activity> ActivityController<A> openController(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Leaves the screens that open showed, as a device does when another screen comes up, so that
     * they stop following the player in the next test (the app's singletons outlive a test).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop();
            if (state.isAtLeast(Lifecycle.State.CREATED)) controller.destroy();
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

    /** A finger on the middle of v where the screen shows it: the touch reaches whatever lies there on top. */
    public static void tapOnScreen(View v) {
        ShadowLooper.idleMainLooper();
        if (!v.isShown()) throw new AssertionError(v + " is not shown");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The first start shows a welcome message over the home menu; a tap anywhere dismisses it. */
    public static void dismissWelcome(Activity home) {
        tapOnScreen(home.findViewById(R.id.home_list));
    }

    /** Taps a beat of the grid where a finger would land on it. */
    public static void tapBeat(ChordFragment chords, View beat) {
        int[] at = new int[2];
        int[] list = new int[2];
        beat.getLocationInWindow(at);
        chords.binding.chordList.getLocationInWindow(list);
        float x = at[0] - list[0] + beat.getWidth() / 2f;
        float y = at[1] - list[1] + beat.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        chords.chordListTouchListener.onTouch(chords.binding.chordList, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chords.chordListTouchListener.onTouch(chords.binding.chordList, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the virtual instrument's network port, as the connection screen does. */
    public static void connectInstrument() {
        NotifyMidiNetworkPortInfo port = new NotifyMidiNetworkPortInfo();
        port.portName = VirtualInstrument.name();
        port.uuid = VirtualInstrument.uuid();
        port.ipAddress = VirtualInstrument.ip();
        port.port = VirtualInstrument.midiPort();
        port.type = VirtualInstrument.portType();
        MidiIOManagerWrapper_Android.getInstance().connectNetworkPort(port);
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
