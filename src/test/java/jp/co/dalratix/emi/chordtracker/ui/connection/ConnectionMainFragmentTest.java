/*
 * Opens the connection screen from MainActivity's home list and tests scanning for and connecting
 * to the VirtualInstrument, as seen from the UI and from the messages sent. The tap helper sends a
 * synthetic down/up pair to a parent view so that the RecyclerView's own click handling sees it.
 * scannedList lays out the device list and checks the expected four-row listing before a test taps
 * it. The tests cover a successful connect and the "chordTrackerMode on"/"off" messages it brings,
 * a scan callback with arrays of unequal length, and a refused connection that raises an alert and
 * triggers one new scan.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper;
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;
import stubs.natives.SentMessages;
import stubs.natives.VirtualInstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMainFragmentTest {

    /**
     * Kept so tests can pause and stop the activity, which is what makes the app send
     * "chordTrackerMode off".
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void openConnectionScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        ShadowLooper.idleMainLooper();
        RecyclerView menu = home.findViewById(R.id.home_list);
        // The menu position is taken from the kConnection ordinal, so the home list's order must
        // match that enum's order.
        tap(menu, menu.findViewHolderForAdapterPosition(SongLocalData.ListCellKinds_SongSelect.kConnection.ordinal()).itemView);
    }

    @After
    public void acceptConnections() {
        // refuseConnections is static and outlives the test, so it is reset after each test or
        // later tests would see refused connections.
        VirtualInstrument.refuseConnections = false;
    }

    private static void tap(View parent, View target) {
        // The target's left and top are in the parent's coordinates, and 2 px is added so the
        // event lands inside the target when the parent dispatches it.
        float x = target.getLeft() + 2, y = target.getTop() + 2;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first ConnectionMainFragment among the activity's top-level fragments, and fails
     * with an AssertionError if the screen never opened.
     */
    private ConnectionMainFragment screen() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConnectionMainFragment) return (ConnectionMainFragment) f;
        }
        throw new AssertionError("no connection screen");
    }

    /**
     * Measures with EXACTLY specs of 1000×2000 and lays out at that size so the RecyclerView binds
     * its view holders. Without a layout, findViewHolderForAdapterPosition returns null.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    private RecyclerView scannedList() {
        RecyclerView list = screen().binding.deviceList;
        layOut(list);
        // The scanned list must hold four rows, with the instrument's name in the last one,
        // position 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(VirtualInstrument.name(), text(list, 3));
        return list;
    }

    private static String text(RecyclerView list, int position) {
        // Lays out again before reading, since the adapter may have changed after an earlier
        // layout.
        layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void scanListsTheInstrumentAndTappingItConnectsAndShowsTheModel() {
        RecyclerView list = scannedList();
        tap(list, list.findViewHolderForAdapterPosition(3).itemView);
        ShadowLooper.idleMainLooper();

        // connecting must be false again once the connect has finished.
        assertFalse(screen().connecting);
        assertTrue(SentMessages.all().contains("chordTrackerMode on"));
        // Row 1 shows the connected model, and the home menu's model label must show the same
        // name.
        assertEquals(VirtualInstrument.model(), text(list, 1));
        HomeMenuFragment menu = (HomeMenuFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeMenuFragment).findFirst().get();
        assertEquals(VirtualInstrument.model(), menu.getModelNameView().getText().toString());

        // Pausing and stopping the activity is what must produce the "chordTrackerMode off"
        // message.
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        assertTrue(SentMessages.all().contains("chordTrackerMode off"));
    }

    @Test
    public void aScanWithFewerUuidsOrTypesThanNamesListsOnlyTheCompletePorts() {
        scannedList();
        // Passes two names and two IPs and ports, but only one UUID and one port type. Only the
        // first entry is complete, so the rescanned list must still have four rows with the
        // instrument at position 3, and "Other" must be left out.
        MidiIOManagerWrapper.scanMidiNetworkPortCallback(new String[]{VirtualInstrument.name(), "Other"},
                new String[]{VirtualInstrument.uuid()}, new String[]{VirtualInstrument.ip(), VirtualInstrument.ip()},
                new int[]{VirtualInstrument.midiPort(), 5004}, new int[]{VirtualInstrument.portType()});
        ShadowLooper.idleMainLooper();
        scannedList();
        controller.pause().stop();
    }

    @Test
    public void aRefusedConnectionShowsItsAlertAndRescans() {
        VirtualInstrument.refuseConnections = true;
        RecyclerView list = scannedList();
        // Counts the scan messages before tapping, so the assertion can require exactly one more
        // scan after the refused connection.
        int scans = SentMessages.find("scan").size();
        tap(list, list.findViewHolderForAdapterPosition(3).itemView);

        assertFalse(VirtualInstrument.isConnected());
        assertEquals(scans + 1, SentMessages.find("scan").size());
        AlertDialogFragment alert = (AlertDialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AlertDialogFragment).findFirst().orElse(null);
        assertNotNull(alert);
        // The alert receives its text through the "message" argument, which must be the generic
        // connection error string.
        assertEquals(home.getString(R.string.connection_error_generic), alert.getArguments().getString("message"));
        // A depth of 0 shows that no interaction lock is left held after the failure.
        assertEquals(0, InteractionLockManager.Companion.getShared().getLockDepth());
        assertEquals(home.getString(R.string.connection_not_connected_title), text(list, 1));
    }
}
