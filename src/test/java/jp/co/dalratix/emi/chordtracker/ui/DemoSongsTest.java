/*
 * Robolectric tests of the demo song list, each starting from the home menu's Demo songs card. In
 * the first test, tapping a demo downloads a ZIP once from a local stub server, unpacks every demo
 * and hands the tapped one to the chord screen; a second tap is served from the unpacked files
 * without another download. The other two tests break the download, once with a port where nothing
 * listens and once with a damaged ZIP, and share one check: the alert shows, touches are unlocked
 * and no screen starts. After each test the stub server is stopped and its URL property is
 * cleared, so neither carries into the next test.
 */
package jp.co.dalratix.emi.chordtracker.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemo;
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemoID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectDemoSongsFragment;
import stubs.servers.DemoDownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoSongsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stopServer() {
        DemoDownloadServer.stop();
        System.clearProperty(DemoDownloadServer.PROPERTY);
    }

    @Test
    public void firstTapDownloadsAndUnzipsDemosAndOpensChordScreenSecondTapUsesFiles() throws Exception {
        DemoDownloadServer.start(tmp.newFolder("server"));
        // A baseline, so the download counts below measure only this test's taps, whatever the
        // static counter held before.
        int downloads = DemoDownloadServer.downloads.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openDemoSongs(main);
        // The demo list must show eight rows.
        assertEquals(8, list.getAdapter().getItemCount());

        // The test takes adapter position 1 to be the demo at index 1 of getAllInfos().
        SongDataInfo first = AudioDemo.INSTANCE.getAllInfos().get(1);
        tapSong(list, 1);
        assertTrue("chord screen not started", waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && ChordActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertEquals(first.id, SongSetupWrapper.instance.songData.id);
        // Exactly one download for the first tap.
        assertEquals(downloads + 1, DemoDownloadServer.downloads.get());
        // Every demo listed must be unpacked to a non-empty file, not only the one that was
        // tapped.
        for (SongDataInfo info : AudioDemo.INSTANCE.getAllInfos()) {
            File file = new File(AudioDemo.INSTANCE.getFilePath(AudioDemoID.Companion.parse(info.id)));
            assertTrue(file + " not unzipped", file.length() > 0);
        }

        SongDataInfo second = AudioDemo.INSTANCE.getAllInfos().get(2);
        // Consumes the first chord screen's intent, so the peek in the wait below can only match
        // one started by the second tap.
        shadowOf(main).getNextStartedActivity();
        tapSong(list, 2);
        // Waits for the chord screen too, so no work of this test is left to open it in the next one.
        assertTrue("second demo not handed to analysis", waitFor(() ->
                SongSetupWrapper.instance.songData != null
                        && second.id.equals(SongSetupWrapper.instance.songData.id)
                        && shadowOf(main).peekNextStartedActivity() != null));
        // The count is unchanged, so the second demo came from the files already on disk.
        assertEquals(downloads + 1, DemoDownloadServer.downloads.get());
    }

    @Test
    public void failedDownloadShowsAlertUnlocksAndStaysOnList() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port; the socket closes at the end of the try, so nothing
        // listens there afterwards and a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // The download URL is taken from this property in this test, so the tap below fails to
        // connect.
        System.setProperty(DemoDownloadServer.PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openDemoSongs(main);

        tapSong(list, 1);
        assertDownloadFailed(main);
    }

    @Test
    public void corruptDownloadShowsAlertUnlocksAndStaysOnList() throws Exception {
        File folder = tmp.newFolder("server");
        DemoDownloadServer.start(folder);
        // The ZIP arrives whole, but its first song's data starts with an invalid deflate block.
        try (RandomAccessFile zip = new RandomAccessFile(new File(folder, "ChordTracker_DemoSong.zip"), "rw")) {
            // Offset 26 of a ZIP local file header holds the name length and offset 28 the
            // extra-field length, both little-endian, which is why each short is byte-reversed.
            zip.seek(26);
            int nameAndExtra = Short.reverseBytes(zip.readShort()) + Short.reverseBytes(zip.readShort());
            // The fixed header is 30 bytes, so this lands on the first byte of the first entry's
            // compressed data.
            zip.seek(30 + nameAndExtra);
            zip.write(0xFF);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openDemoSongs(main);

        tapSong(list, 1);
        assertDownloadFailed(main);
    }

    /** The failed-download alert shows, touches are unlocked and no chord screen starts. */
    private static void assertDownloadFailed(MainActivity main) throws InterruptedException {
        // The alert's message is these two strings joined with nothing between them.
        String expected = main.getString(R.string.Key_Msg_FailedToDownload)
                + main.getString(R.string.Key_Msg_ServerIsUnderMaintenance);
        // Looks for any AlertDialogFragment whose "message" argument matches; a fragment with no
        // arguments counts as no match instead of throwing.
        assertTrue("no alert", waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AlertDialogFragment
                        && expected.equals(((AlertDialogFragment) f).getArguments() == null ? null
                        : String.valueOf(((AlertDialogFragment) f).getArguments().get("message"))))));
        // The static touch lock must be released after a failure, or the list would stay
        // untappable.
        assertFalse(FixOrientationAppCompatActivity.touchLocked);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    private static RecyclerView openDemoSongs(MainActivity main) {
        // Runs posted work so that the home menu's cards are bound before their titles are read.
        ShadowLooper.idleMainLooper();
        RecyclerView menu = main.homeMenuFragment.recyclerView;
        String title = main.getString(R.string.demo_title);
        View demoCard = null;
        // If more than one card shows the title, the last one found is used.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.titleText);
            if (text != null && title.contentEquals(text.getText())) {
                demoCard = menu.getChildAt(i);
            }
        }
        assertNotNull("no Demo songs card", demoCard);
        tap(demoCard);
        // Lets the fragment transaction started by the tap run before the fragment manager is
        // searched.
        ShadowLooper.idleMainLooper();
        Fragment demos = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SongSelectDemoSongsFragment).findFirst().orElse(null);
        assertNotNull(demos);
        RecyclerView list = demos.getView().findViewById(R.id.demo_song_list);
        // Without a measure and layout the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tapSong(RecyclerView list, int position) {
        // Throws if the position is not among the rows laid out in the 1080×1920 area.
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cell));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down at (1, 1) and an up 50 ms later form a click on the view.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // The view posts its click handling, so the looper must run for the tap to have any
        // effect.
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper (where the unzip and the hand-off run) until done, for up to 20 s. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The looper is idled before every check so that posted work counts, and the sleep gives
        // the worker threads time; 400 rounds of 50 ms make up the limit.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
