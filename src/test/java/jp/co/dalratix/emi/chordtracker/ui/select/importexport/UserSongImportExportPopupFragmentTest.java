/*
 * Tests import and export of user songs between My songs and a Dropbox served by DropboxServer
 * from a fresh temporary folder. Setup fills that folder with two songs under Songs, opens My
 * songs, follows the sign-in intent started by the cloud button, completes sign-in and waits until
 * DropboxFragment reports a link. openPopup then opens the import/export popup and waits for its
 * first listing. The tests import two files from Songs, export a song chosen in edit mode into the
 * root, and, with a zero quota, check that the refused upload raises one alert that a second press
 * does not repeat. The local waitFor sleeps in real time between looper idles, so network work off
 * the main thread can finish.
 */
package jp.co.dalratix.emi.chordtracker.ui.select.importexport;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ChordTrackerCommon;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment;
import jp.co.dalratix.emi.chordtracker.ui.UiSteps;
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectUserSongsFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.UserSongAdapter;
import stubs.device.PlaceholderSong;
import stubs.servers.DropboxServer;
import stubs.servers.DropboxSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSongImportExportPopupFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SongSelectUserSongsFragment mySongs;
    /**
     * The folder the server serves. Tests read it directly to check what an export wrote.
     */
    private File dropbox;

    /** My songs from the home menu, logged on to the stand-in Dropbox through its cloud button. */
    @Before
    public void logOnFromMySongs() throws Exception {
        // The nanoTime suffix gives each run a folder of its own.
        dropbox = new File(System.getProperty("java.io.tmpdir"), "dropbox-test-" + System.nanoTime());
        new PlaceholderSong("Rooftop", "", "", "", "C G Am F", 120, 4, 1).write(new File(dropbox, "Songs/Rooftop.wav"), 1);
        new PlaceholderSong("Low Tide", "", "", "", "Am F C G", 100, 4, 1).write(new File(dropbox, "Songs/Low Tide.wav"), 1);
        // The 2L forces long arithmetic. 2 × 1024³ = 2 147 483 648 is one more than
        // Integer.MAX_VALUE, so the same product in int would overflow.
        DropboxServer.quota = 2L * 1024 * 1024 * 1024;
        DropboxServer.start(dropbox);

        // The app starts with touches unlocked; a lock that an earlier test left outlives it here.
        FixOrientationAppCompatActivity.touchLocked = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        UiSteps.dismissWelcome(activity);
        HomeMenuFragment home = (HomeMenuFragment) find(activity.getSupportFragmentManager(), HomeMenuFragment.class);
        // Shows My songs directly through the home fragment instead of tapping its card.
        home.showContentFragment(home.createFragment(SongLocalData.ListCellKinds_SongSelect.kUserSong));
        ShadowLooper.idleMainLooper();
        mySongs = (SongSelectUserSongsFragment) find(activity.getSupportFragmentManager(), SongSelectUserSongsFragment.class);

        // While unlinked, the cloud button starts sign-in. The loop drains started activities
        // until a sign-in intent has been seen, and skips any other intents.
        mySongs.requireView().findViewById(R.id.buttonCloud).performClick();
        final Intent[] signIn = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (DropboxSignIn.isSignIn(next)) {
                signIn[0] = next;
            }
            return signIn[0] != null;
        });
        // Completes sign-in with the app key from ChordTrackerCommon.
        DropboxSignIn.complete(ChordTrackerCommon.INSTANCE.getDropboxAppKey());
        // Pausing and resuming runs the activity's resume path again now that sign-in has
        // completed, and the test then waits until the link is reported.
        controller.pause().resume();
        waitFor(DropboxFragment::isLinked);
    }

    @After
    public void stopServer() {
        // The sign-in state and the server are static, so both are cleared after each test.
        DropboxSignIn.cancel();
        DropboxServer.stop();
    }

    /**
     * Returns the first top-level fragment of the given type, or null. Callers use null to see
     * that the popup has closed.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Allows at most 400 rounds of 50 ms, about 20 s of real time, sleeping before each idle. A
     * final check fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first RecyclerView in pre-order, or null when the tree
     * has none.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs, then the list is laid out at 1080×4000 so view
        // holders for the rows are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The events go to the view itself at (1, 1) and the looper is not idled here, so callers wait
     * for the outcome.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Taps the cloud button and waits for the popup's first listing (the Dropbox root). */
    private UserSongImportExportPopupFragment openPopup() throws InterruptedException {
        // Now that the app is linked, the same cloud button opens the popup instead of sign-in.
        mySongs.requireView().findViewById(R.id.buttonCloud).performClick();
        waitFor(() -> find(activity.getSupportFragmentManager(), UserSongImportExportPopupFragment.class) != null);
        UserSongImportExportPopupFragment popup = (UserSongImportExportPopupFragment) find(activity.getSupportFragmentManager(), UserSongImportExportPopupFragment.class);
        // The list's adapter is only set once the first listing has arrived.
        waitFor(() -> list(popup.requireView()).getAdapter() != null);
        return popup;
    }

    private List<String> userSongTitles() {
        return MediaFileManager.Companion.getUserSongList().stream().map(SongDataInfo::getTitle).collect(Collectors.toList());
    }

    private int shownAlerts() {
        // Breadth-first walk: the loop reads size() on each pass, so child fragments appended to
        // the list are visited as well, and alerts nested at any depth are counted.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return (int) all.stream().filter(f -> f instanceof AlertDialogFragment).count();
    }

    @Test
    public void importsTwoChosenFilesIntoMySongs() throws Exception {
        UserSongImportExportPopupFragment popup = openPopup();
        RecyclerView list = list(popup.requireView());
        // Keeps the root listing's adapter. Opening a folder installs a new adapter, so a change
        // of reference shows that the Songs listing has arrived.
        Object first = list.getAdapter();
        DropboxAdapter.ViewHolder songs = (DropboxAdapter.ViewHolder) holder(list, 0);
        assertEquals("Songs", songs.headerText.getText().toString());
        tap(songs.headerLayout);
        waitFor(() -> list.getAdapter() != first);
        // Both files under Songs are listed, and each gets its unchecked icon clicked to choose
        // it.
        assertEquals(2, list.getAdapter().getItemCount());
        ((DropboxAdapter.ViewHolder) holder(list, 0)).uncheckedIcon.performClick();
        ((DropboxAdapter.ViewHolder) holder(list, 1)).uncheckedIcon.performClick();

        // The right action-bar icon starts the import. The popup closes and both titles must then
        // appear among the user songs.
        popup.requireView().findViewById(R.id.actionbarRightIcon).performClick();
        waitFor(() -> find(activity.getSupportFragmentManager(), UserSongImportExportPopupFragment.class) == null);
        waitFor(() -> userSongTitles().contains("Rooftop") && userSongTitles().contains("Low Tide"));
    }

    /** Chooses the only user song in edit mode and opens the popup to export it into the Dropbox root. */
    private UserSongImportExportPopupFragment exportOneSong() throws Exception {
        // Creates a WAV in the cache directory and imports it, so My songs has exactly one song to
        // choose.
        File wav = new File(ChordTrackerApplication.getSharedInstance().getCacheDir(), "Take One.wav");
        new PlaceholderSong("Take One", "", "", "", "C F G C", 120, 4, 1).write(wav, 1);
        MediaFileManager.Companion.getSharedInstance().importSongFile(wav.getPath(), AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE, null, null);
        mySongs.reloadSongs(null);
        waitFor(() -> !userSongTitles().isEmpty());
        // Enters edit mode, waits for the list to fill, and chooses the first song through its
        // icon.
        UiSteps.tapOnScreen(mySongs.requireView().findViewById(R.id.editText));
        RecyclerView songList = mySongs.requireView().findViewById(R.id.songList);
        waitFor(() -> songList.getAdapter().getItemCount() > 0);
        ((UserSongAdapter.ViewHolder) holder(songList, 0)).closedIcon.performClick();
        UserSongImportExportPopupFragment popup = openPopup();
        // With a song chosen, the popup opens in songExport mode.
        assertEquals(UserSongImportExportPopupFragment.UserSongDropBoxMode.songExport, popup.getMode());
        // Starts the export and returns the popup so callers can act on it again.
        popup.requireView().findViewById(R.id.actionbarRightIcon).performClick();
        return popup;
    }

    @Test
    public void exportsTheChosenSong() throws Exception {
        exportOneSong();
        waitFor(() -> find(activity.getSupportFragmentManager(), UserSongImportExportPopupFragment.class) == null);
        // More than 1000 bytes in the root folder shows that the song's content was uploaded, not
        // just an empty file.
        assertTrue(new File(dropbox, "Take One.wav").length() > 1000);
    }

    @Test
    public void refusedUploadIsShownOnce() throws Exception {
        // With a quota of 0, the server refuses the upload.
        DropboxServer.quota = 0;
        UserSongImportExportPopupFragment popup = exportOneSong();
        waitFor(() -> shownAlerts() == 1);
        // Pressing the action again after the refusal, then waiting a real second, must not add a
        // second alert. No file may appear in the folder.
        popup.requireView().findViewById(R.id.actionbarRightIcon).performClick();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shownAlerts());
        assertTrue(!new File(dropbox, "Take One.wav").exists());
    }
}
