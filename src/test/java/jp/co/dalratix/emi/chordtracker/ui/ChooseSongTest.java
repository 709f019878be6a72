/*
 * Drives the song-choice screens of the main activity under Robolectric. Each test starts a fresh
 * home activity over a stub media-store provider filled with sample songs, opens a menu card,
 * waits for the fragment it shows and taps or edits rows until a chord-screen start is seen. Waits
 * go through UiSteps.waitFor, which polls a supplier until it gives a non-null value. Lists are
 * found by walking nested fragment managers and forced through a fixed measure and layout so their
 * view holders exist before a tap. Favorites and My songs orders are read from shared preferences
 * as comma-terminated id lists. My songs files are checked on disk in the app's external files
 * folder.
 */
package jp.co.dalratix.emi.chordtracker.ui;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.FileNameChecker;
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity;
import jp.co.dalratix.emi.chordtracker.ui.common.FileNameChecker.FileNameCheckResult;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AllClearableEditText;
import jp.co.dalratix.emi.chordtracker.ui.medialibrary.MusicAdapter;
import jp.co.dalratix.emi.chordtracker.ui.medialibrary.MusicFoundationFragment;
import jp.co.dalratix.emi.chordtracker.ui.medialibrary.MusicLibraryFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongAdapter;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectSearchResultListFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectSongsFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectUserSongsFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.UserSongAdapter;
import stubs.device.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.tap;
import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ChooseSongTest {

    /**
     * Built fresh in startHome for each test.
     */
    private MainActivity home;
    /**
     * Folder of the sample song files the provider lists; tests copy from it into the My songs
     * folder.
     */
    private File music;
    /**
     * Set by openMySongs; startEditingMySongs and rename read it, so openMySongs must run first.
     */
    private SongSelectUserSongsFragment mySongs;

    @Before
    public void startHome() throws Exception {
        // prepare fills the folder and returns it, and setupContentProvider registers the stub
        // under the media authority, so media-store queries read the sample songs.
        music = MediaStoreProvider.prepare(new File(RuntimeEnvironment.getApplication().getCacheDir(), "music"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Closing a provider's ParcelFileDescriptor needs java.io opened to Robolectric on this JDK
        // (surefire argLine --add-opens java.base/java.io=ALL-UNNAMED); until then the song files
        // are handed to the content resolver directly.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME}, null, null, null)) {
            // Each listed row gets an input stream supplier keyed by the content uri with the row
            // id appended. The supplier opens the file of the same display name in the music
            // folder.
            while (c.moveToNext()) {
                File song = new File(music, c.getString(1));
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0)), () -> {
                            // FileInputStream throws a checked exception that the supplier lambda
                            // cannot throw, so it is wrapped in a RuntimeException.
                            try { return new FileInputStream(song); } catch (IOException e) { throw new RuntimeException(e); }
                        });
            }
        }
        // The app starts with touches unlocked; the lock that an earlier test left (a song chosen) outlives it here.
        FixOrientationAppCompatActivity.touchLocked = false;
        // setup takes the activity through create, start and resume. Idling the looper lets posted
        // work finish before the welcome is dismissed.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        UiSteps.dismissWelcome(home);
    }

    /**
     * Taps the home menu row at the adapter position equal to the card's ordinal, so the menu rows
     * must follow the enum order.
     */
    private void openCard(SongLocalData.ListCellKinds_SongSelect card) {
        RecyclerView menu = home.findViewById(R.id.home_list);
        tap(menu.findViewHolderForAdapterPosition(card.ordinal()).itemView);
    }

    /**
     * Depth-first search: it tests each fragment, then that fragment's children, and returns the
     * first instance of the type. It returns null when none matches, which keeps waitFor polling.
     */
    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private <T extends Fragment> T waitForScreen(Class<T> type) {
        return waitFor(() -> find(home.getSupportFragmentManager().getFragments(), type));
    }

    /**
     * A missing, adapter-less or empty list gives null, so callers keep waiting. Otherwise the
     * list is laid out at 1000 by 6000 pixels so its rows get view holders that
     * findViewHolderForAdapterPosition can return.
     */
    private static RecyclerView filled(RecyclerView list) {
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 6000);
        return list;
    }

    private void assertChordScreenStarts() {
        // getNextStartedActivity returns null until an activity is started, so waitFor polls until
        // the started intent appears.
        Intent started = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(ChordActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Returns the media-store id of the song with exactly this title. Favorites and their saved
     * order are keyed by these ids.
     */
    private String mediaId(String title) {
        try (Cursor c = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.TITLE + " = ?", new String[]{title}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void musicLibraryListsTheDeviceSongsByInitialAndATapOpensTheChordScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        openCard(SongLocalData.ListCellKinds_SongSelect.kMusic);
        MusicFoundationFragment library = waitForScreen(MusicFoundationFragment.class);
        // Selects the tab at index 2 and waits for the child level whose LowermostBundleKey
        // argument is 1003 to have rows.
        library.mTabLayout.getTabAt(2).select();
        RecyclerView songs = waitFor(() -> {
            for (Fragment f : library.getChildFragmentManager().getFragments()) {
                if (f instanceof MusicLibraryFragment && f.getArguments().getInt("LowermostBundleKey") == 1003) {
                    return filled(f.getView().findViewById(R.id.recyclerView));
                }
            }
            return null;
        });
        MusicAdapter adapter = (MusicAdapter) songs.getAdapter();
        StringBuilder initials = new StringBuilder();
        int firstSong = -1;
        // Rows with a non-zero initial are headers and their letters are joined. The first row
        // without an initial but with a song name is the first song.
        for (int i = 0; i < adapter.getMusicInfoWrappers().size(); i++) {
            MusicAdapter.MusicInfoWrapper row = adapter.getMusicInfoWrappers().get(i);
            if (row.getMusicInfo().getInitial() != 0) initials.append(row.getMusicInfo().getInitial());
            else if (row.getMusicInfo().getSongName() != null && firstSong < 0) firstSong = i;
        }
        // trim removes whitespace at either end of the joined initials before comparing.
        assertEquals("CHMNS", initials.toString().trim());
        assertEquals("Clockwork", adapter.getMusicInfoWrappers().get(firstSong).getMusicInfo().getSongName());
        RecyclerView.ViewHolder row = songs.findViewHolderForAdapterPosition(firstSong);
        tap(((MusicAdapter.ViewHolderSong) row).getCell());
        assertChordScreenStarts();
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void onALargeScreenMusicShowsBesideTheMenuAndATappedSongOpensTheChordScreen() {
        // a large screen asks at the start for the music library, and the user allows it
        shadowOf(home).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        openCard(SongLocalData.ListCellKinds_SongSelect.kMusic);
        MusicFoundationFragment library = waitForScreen(MusicFoundationFragment.class);
        Rect pane = new Rect();
        // getGlobalVisibleRect returns false until the pane is laid out and visible, so the wait
        // repeats; once it is true, pane holds its bounds.
        waitFor(() -> library.getView().getGlobalVisibleRect(pane) ? pane : null);
        // The pane's left edge equals the menu list's right edge, so the library sits beside the
        // menu rather than over it.
        assertEquals(home.findViewById(R.id.home_list).getRight(), pane.left);
        tap(row(tab(library, 2, 1003), m -> "Clockwork".equals(m.getSongName())));
        assertChordScreenStarts();
    }

    @Test
    public void musicLibraryWithoutPermissionOffersTheAppSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        openCard(SongLocalData.ListCellKinds_SongSelect.kMusic);
        // With permission denied, opening the music card requests it, and the activity records
        // that request.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The test answers the request by hand with request code 1001 and a denied grant. The
        // denial leads to the alert fragment added under the tag "tag".
        home.homeMenuFragment.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        Fragment alert = home.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(alert instanceof AlertDialogFragment);
    }

    @Test
    public void favoritesListInTheSavedOrderAndATapOpensTheChordScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Slow River is marked favorite second but saved first in the order preference. Seeing it
        // first therefore shows that the list follows the preference, not the order of marking.
        MediaFileManager.Companion.setFavorite(mediaId("Morning Walk"), 1, true);
        MediaFileManager.Companion.setFavorite(mediaId("Slow River"), 1, true);
        ChordTrackerSharedPreferences.INSTANCE.getPreferences().edit()
                .putString("fav_songid_order", mediaId("Slow River") + "," + mediaId("Morning Walk") + ",").commit();
        openCard(SongLocalData.ListCellKinds_SongSelect.kFavorite);
        SongSelectSongsFragment favorites = waitForScreen(SongSelectSongsFragment.class);
        RecyclerView list = waitFor(() -> filled(favorites.getView().findViewById(R.id.songsList)));
        SongAdapter adapter = (SongAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(mediaId("Slow River"), adapter.getSongWrapperArray().get(0).getSongInfo().id);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell));
        assertChordScreenStarts();
    }

    @Test
    public void mySongsTakesInTheFilesFolderAndATapOpensTheChordScreen() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // A file copied into the external files folder is what My songs lists, so one copy should
        // give exactly one row.
        Files.copy(new File(music, "Slow River.wav").toPath(), new File(folder, "Slow River.wav").toPath());
        openCard(SongLocalData.ListCellKinds_SongSelect.kUserSong);
        SongSelectUserSongsFragment mine = waitForScreen(SongSelectUserSongsFragment.class);
        RecyclerView list = waitFor(() -> filled(mine.getView().findViewById(R.id.songList)));
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item));
        assertChordScreenStarts();
    }

    @Test
    public void searchListsMatchingSongsAndATappedResultOpensTheChordScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Harbour Lights is marked favorite before the search is run.
        MediaFileManager.Companion.setFavorite(mediaId("Harbour Lights"), 1, true);
        openCard(SongLocalData.ListCellKinds_SongSelect.kFavorite);
        SongSelectSongsFragment favorites = waitForScreen(SongSelectSongsFragment.class);
        // Tapping the manual search control opens the search bar fragment; its first EditText is
        // found once its view exists.
        UiSteps.tapOnScreen(favorites.getView().findViewById(R.id.song_select_manual));
        EditText query = waitFor(() -> home.searchBarFragment.getView() == null ? null : firstEditText(home.searchBarFragment.getView()));
        // The lower-case query "harbour" should yield exactly one result row.
        query.setText("harbour");
        ShadowLooper.idleMainLooper();
        SongSelectSearchResultListFragment results = waitForScreen(SongSelectSearchResultListFragment.class);
        // The results fragment's root view is the RecyclerView. Having a child row means it has
        // been laid out.
        RecyclerView list = waitFor(() -> results.getView() != null && ((RecyclerView) results.getView()).getChildCount() > 0 ? (RecyclerView) results.getView() : null);
        assertEquals(1, list.getAdapter().getItemCount());
        UiSteps.tapOnScreen(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell));
        assertChordScreenStarts();
    }

    @Test
    public void closingTheSearchWithoutResultsLeavesFavoritesShowing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        openCard(SongLocalData.ListCellKinds_SongSelect.kFavorite);
        SongSelectSongsFragment favorites = waitForScreen(SongSelectSongsFragment.class);
        // a tap outside the bar closes it
        UiSteps.tapOnScreen(favorites.getView().findViewById(R.id.song_select_manual));
        UiSteps.tapOnScreen(waitFor(() -> home.searchBarFragment.searchFrame));
        // The tap on searchFrame removes the bar fragment and leaves favorites visible.
        assertFalse(home.searchBarFragment.isAdded());
        assertTrue(favorites.isVisible());
        // so does Back
        UiSteps.tapOnScreen(favorites.getView().findViewById(R.id.song_select_manual));
        // The bar is opened again, and Back is pressed only once its view exists.
        waitFor(() -> home.searchBarFragment.getView());
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(home.searchBarFragment.isAdded());
        assertTrue(favorites.isVisible());
    }

    /**
     * Depth-first search of the view tree for the first EditText; returns null when none exists.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** A finger on row from's drag handle: down, a long press on the handle, a move onto row to, and up. */
    private static void dragRow(RecyclerView list, int from, int to, int handleId) {
        filled(list);
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        // y is the middle of the source row. dy is the gap from the source row's top to the target
        // row's top plus 10. With tops at 0 and 120, dy is 130, so the finger ends 10 pixels
        // inside the target row.
        float x = 10, y = row.getTop() + row.getHeight() / 2f;
        float dy = list.findViewHolderForAdapterPosition(to).itemView.getTop() - row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long click on the handle comes before any move. A one-pixel move follows, and the list
        // is laid out again before the long move to the target row.
        row.findViewById(handleId).performLongClick();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 1, 0));
        filled(list);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idling the looper lets work posted by the drop run before the caller checks the saved
        // order.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> ids(List<SongDataInfo> songs) {
        List<String> ids = new ArrayList<>();
        for (SongDataInfo s : songs) ids.add(s.id);
        return ids;
    }

    @Test
    public void favoritesEditModeUnfavoritesTheSelectedSongAndKeepsTheDraggedOrder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        String walk = mediaId("Morning Walk"), river = mediaId("Slow River"), lights = mediaId("Harbour Lights");
        for (String id : new String[]{walk, river, lights}) MediaFileManager.Companion.setFavorite(id, 1, true);
        // The saved order starts as walk, river, lights, each id followed by a comma.
        ChordTrackerSharedPreferences.INSTANCE.getPreferences().edit().putString("fav_songid_order", walk + "," + river + "," + lights + ",").commit();
        openCard(SongLocalData.ListCellKinds_SongSelect.kFavorite);
        SongSelectSongsFragment favorites = waitForScreen(SongSelectSongsFragment.class);
        RecyclerView list = waitFor(() -> filled(favorites.getView().findViewById(R.id.songsList)));
        SongAdapter adapter = (SongAdapter) list.getAdapter();
        favorites.getView().findViewById(R.id.actionbar_edit_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.getEditMode());

        // In edit mode, a tap on the first row selects Morning Walk, and the trash button then
        // becomes enabled.
        tap(filled(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell));
        View trash = favorites.getView().findViewById(R.id.trash_button);
        assertTrue(trash.isEnabled());
        trash.performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is an alert fragment under the tag "tag". Its OK removes the favorite,
        // and the wait ends once two rows remain.
        AlertDialogFragment confirm = (AlertDialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag");
        confirm.requireDialog().findViewById(R.id.okButton).performClick();
        waitFor(() -> adapter.getItemCount() == 2 ? adapter : null);

        // With walk removed, the rows are river, lights. Dragging row 0 onto row 1 gives lights,
        // river, and that order is saved in the preference at once.
        dragRow(list, 0, 1, R.id.dragHandle);
        assertEquals(lights + "," + river + ",", ChordTrackerSharedPreferences.INSTANCE.getPreferences().getString("fav_songid_order", null));
        favorites.getView().findViewById(R.id.actionbar_finish_button).performClick();
        ShadowLooper.idleMainLooper();
        List<SongDataInfo> shown = new ArrayList<>();
        for (SongAdapter.SongDataInfoWrapper w : adapter.getSongWrapperArray()) shown.add(w.getSongInfo());
        assertEquals(Arrays.asList(lights, river), ids(shown));
        // After edit mode ends, the dragged order holds both in the adapter and in
        // MediaFileManager's song list.
        assertEquals(Arrays.asList(lights, river), ids(MediaFileManager.Companion.getAllSongList()));
    }

    /** Copies the named library songs into My songs' folder, opens My songs and waits for their rows. */
    private RecyclerView openMySongs(String... titles) throws IOException {
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Files.copy without options throws if the target exists, so each title may be copied only
        // once per test.
        for (String t : titles) Files.copy(new File(music, t + ".wav").toPath(), new File(folder, t + ".wav").toPath());
        openCard(SongLocalData.ListCellKinds_SongSelect.kUserSong);
        mySongs = waitForScreen(SongSelectUserSongsFragment.class);
        // Waits until the list has exactly one row for each copied title.
        return waitFor(() -> {
            RecyclerView list = filled(mySongs.getView().findViewById(R.id.songList));
            return list != null && list.getAdapter().getItemCount() == titles.length ? list : null;
        });
    }

    private void startEditingMySongs() {
        // A tap on the editText view turns on selection mode, which callers check as
        // selectionMode.
        UiSteps.tapOnScreen(mySongs.getView().findViewById(R.id.editText));
    }

    /** Taps the row's rename check and saves the name in the prompt. */
    private void rename(RecyclerView list, int row, String name) {
        // In selection mode, the row's select_check opens the rename prompt inside the My songs
        // view. The prompt's text field is set and its OK pressed.
        filled(list).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.select_check).performClick();
        ShadowLooper.idleMainLooper();
        View prompt = mySongs.getView().findViewById(R.id.textInputBackContainer);
        ((AllClearableEditText) prompt.findViewById(R.id.text1)).setText(name);
        prompt.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> titles(UserSongAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (UserSongAdapter.SongDataInfoWrapper w : adapter.items) titles.add(w.info.getTitle());
        return titles;
    }

    @Test
    public void mySongsEditModeRenamesReordersAndDeletes() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        RecyclerView list = openMySongs("Slow River", "Night Bus", "Clockwork");
        UserSongAdapter adapter = (UserSongAdapter) list.getAdapter();
        startEditingMySongs();
        assertTrue(adapter.selectionMode);

        // The old title is kept so the test can show that its file is gone after the rename.
        String renamed = titles(adapter).get(0);
        rename(list, 0, "Take 2");
        waitFor(() -> titles(adapter).contains("Take 2") && adapter.getItemCount() == 3 ? adapter : null);
        // The rename renames the file on disk: Take 2.wav exists and the old name's file does not.
        assertTrue(new File(folder, "Take 2.wav").isFile());
        assertFalse(new File(folder, renamed + ".wav").exists());

        List<String> before = ids(songsOf(adapter));
        dragRow(list, 0, 1, R.id.drag_handle);
        // Swapping rows 0 and 1 must save the ids as second, first, third, each followed by a
        // comma.
        assertEquals(before.get(1) + "," + before.get(0) + "," + before.get(2) + ",",
                ChordTrackerSharedPreferences.INSTANCE.getPreferences().getString("user_songid_order", null));

        String deleted = titles(adapter).get(2);
        // In selection mode, a tap on the third row's item selects it, which enables the delete
        // button.
        tap(filled(list).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_item));
        View delete = mySongs.getView().findViewById(R.id.deleteButton);
        assertTrue(delete.isEnabled());
        UiSteps.tapOnScreen(delete);
        // This confirmation is an alert container inside the My songs view, not a dialog fragment.
        // Its OK deletes the song and its file.
        mySongs.getView().findViewById(R.id.alertBackContainer).findViewById(R.id.ok).performClick();
        waitFor(() -> adapter.getItemCount() == 2 ? adapter : null);
        assertFalse(new File(folder, deleted + ".wav").exists());

        UiSteps.tapOnScreen(mySongs.getView().findViewById(R.id.cancelText));
        assertFalse(adapter.selectionMode);
        // After cancel, the two remaining songs keep the dragged order.
        assertEquals(Arrays.asList(before.get(1), before.get(0)), ids(songsOf(adapter)));
    }

    private static List<SongDataInfo> songsOf(UserSongAdapter adapter) {
        List<SongDataInfo> songs = new ArrayList<>();
        for (UserSongAdapter.SongDataInfoWrapper w : adapter.items) songs.add(w.info);
        return songs;
    }

    /**
     * A level shows its rows in one of two list ids. The first list that is filled is returned, or
     * null when neither is.
     */
    private static RecyclerView shownList(MusicLibraryFragment level) {
        if (level.getView() == null) return null;
        RecyclerView list = filled(level.getView().findViewById(R.id.recyclerView));
        return list != null ? list : filled(level.getView().findViewById(R.id.rv_fm_get_recycler_of_music_library));
    }

    /**
     * Selects the tab, then waits for the child level whose LowermostBundleKey argument equals
     * key.
     */
    private MusicLibraryFragment tab(MusicFoundationFragment library, int index, int key) {
        library.mTabLayout.getTabAt(index).select();
        return waitFor(() -> {
            for (Fragment f : library.getChildFragmentManager().getFragments()) {
                if (f instanceof MusicLibraryFragment && f.getArguments().getInt("LowermostBundleKey") == key) return (MusicLibraryFragment) f;
            }
            return null;
        });
    }

    /**
     * Returns the cell of the first row the predicate accepts. When the list is missing or has no
     * match yet, it gives null and waitFor keeps polling.
     */
    private static View row(MusicLibraryFragment level, Predicate<MusicInfo> which) {
        return waitFor(() -> {
            RecyclerView list = shownList(level);
            if (list == null) return null;
            MusicAdapter adapter = (MusicAdapter) list.getAdapter();
            for (int i = 0; i < adapter.getMusicInfoWrappers().size(); i++) {
                if (which.test(adapter.getMusicInfoWrappers().get(i).getMusicInfo())) {
                    return ((MusicAdapter.ViewHolderSong) list.findViewHolderForAdapterPosition(i)).getCell();
                }
            }
            return null;
        });
    }

    /** Taps the row and waits for the next level it opens. */
    private static MusicLibraryFragment open(MusicLibraryFragment level, Predicate<MusicInfo> which) {
        // The next level is a MusicLibraryFragment added as a child of the tapped level.
        tap(row(level, which));
        return waitFor(() -> {
            for (Fragment f : level.getChildFragmentManager().getFragments()) {
                if (f instanceof MusicLibraryFragment) return (MusicLibraryFragment) f;
            }
            return null;
        });
    }

    private static List<String> songNames(MusicLibraryFragment level) {
        return names(level, MusicInfo::getSongName);
    }

    private static List<String> albumNames(MusicLibraryFragment level) {
        return names(level, MusicInfo::getAlbumName);
    }

    /**
     * Collects the chosen name of each row that has one, so rows where that name is null are
     * skipped.
     */
    private static List<String> names(MusicLibraryFragment level, Function<MusicInfo, String> name) {
        RecyclerView list = waitFor(() -> shownList(level));
        List<String> names = new ArrayList<>();
        for (MusicAdapter.MusicInfoWrapper w : ((MusicAdapter) list.getAdapter()).getMusicInfoWrappers()) {
            if (name.apply(w.getMusicInfo()) != null) names.add(name.apply(w.getMusicInfo()));
        }
        return names;
    }

    @Test
    public void musicLibraryDrillsDownByArtistGenreAndPlaylistAndATappedSongOpensTheChordScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        openCard(SongLocalData.ListCellKinds_SongSelect.kMusic);
        MusicFoundationFragment library = waitForScreen(MusicFoundationFragment.class);

        // The tab at index 1 with key 1002 shows rows matched by artist name. Opening one lists
        // its albums, and opening an album lists its songs.
        MusicLibraryFragment albums = open(tab(library, 1, 1002), m -> "Sine Quartet".equals(m.getArtistName()));
        assertEquals(Arrays.asList("Overtones", "Partials"), albumNames(albums));
        assertEquals(Arrays.asList("Clockwork"), songNames(open(albums, m -> "Overtones".equals(m.getAlbumName()))));

        albums = open(tab(library, 4, 1005), m -> "Pop".equals(m.getGenreName()));
        assertEquals(Arrays.asList("First Light"), albumNames(albums));
        assertEquals(Arrays.asList("Harbour Lights", "Morning Walk"), songNames(open(albums, m -> "First Light".equals(m.getAlbumName()))));

        MusicLibraryFragment songs = open(tab(library, 0, 1001), m -> "Evening Mix".equals(m.getPlaylistName()));
        // The expected playlist order is not alphabetical, so the rows keep the playlist's own
        // order.
        assertEquals(Arrays.asList("Night Bus", "Morning Walk", "Slow River"), songNames(songs));
        tap(row(songs, m -> "Morning Walk".equals(m.getSongName())));
        assertChordScreenStarts();
    }

    @Test
    public void renameRulesGiveTheirMessages() throws Exception {
        // A valid name maps to error message id -1.
        assertEquals(FileNameCheckResult.valid, FileNameChecker.checkFileName("Take 1"));
        assertEquals(-1, FileNameCheckResult.valid.getErrorMessageId());
        assertEquals(R.string.sample_name_only_space_error, FileNameChecker.checkFileName("   ").getErrorMessageId());
        // Each of these characters, the yen sign among them, is refused as invalid. The name is
        // passed as the assert message, so a failure shows which one.
        for (String bad : new String[]{"a/b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "a\\b", "a\u00A5b"}) {
            assertEquals(bad, R.string.sample_name_invalid_char_error, FileNameChecker.checkFileName(bad).getErrorMessageId());
        }
        // A period at the start or the end of the name is refused.
        assertEquals(R.string.sample_name_period_error, FileNameChecker.checkFileName(".take").getErrorMessageId());
        assertEquals(R.string.sample_name_period_error, FileNameChecker.checkFileName("take.").getErrorMessageId());
        // 200 ASCII letters pass, while 67 copies of a non-ASCII character fail the length check.
        // Length is therefore not measured by the count of characters alone.
        assertEquals(FileNameCheckResult.valid, FileNameChecker.checkFileName(new String(new char[200]).replace('\0', 'a')));
        assertEquals(R.string.sample_name_length_error,
                FileNameChecker.checkFileName(new String(new char[67]).replace('\0', '\u3042')).getErrorMessageId());

        // A name another of My songs has: the rename is refused with the code's alert.
        RecyclerView list = openMySongs("Slow River", "Night Bus");
        startEditingMySongs();
        rename(list, 0, titles((UserSongAdapter) list.getAdapter()).get(1));
        AlertDialogFragment alert = waitFor(() -> (AlertDialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag"));
        // The alert carries the MSG_SONG_EXISTS string as its message argument.
        assertEquals(home.getString(R.string.MSG_SONG_EXISTS), alert.requireArguments().getString("message"));
    }
}
