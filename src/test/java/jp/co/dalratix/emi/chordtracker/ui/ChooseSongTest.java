package jp.co.dalratix.emi.chordtracker.ui;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.ui.common.FileNameChecker;
import jp.co.dalratix.emi.chordtracker.ui.common.FileNameChecker.FileNameCheckResult;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.medialibrary.MusicAdapter;
import jp.co.dalratix.emi.chordtracker.ui.medialibrary.MusicFoundationFragment;
import jp.co.dalratix.emi.chordtracker.ui.medialibrary.MusicLibraryFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongAdapter;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectSearchResultListFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectSongsFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectUserSongsFragment;
import stubs.device.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.tap;
import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ChooseSongTest {

    private MainActivity home;
    private File music;

    @Before
    public void startHome() throws Exception {
        music = MediaStoreProvider.prepare(new File(RuntimeEnvironment.getApplication().getCacheDir(), "music"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Closing a provider's ParcelFileDescriptor needs java.io opened to Robolectric on this JDK
        // (surefire argLine --add-opens java.base/java.io=ALL-UNNAMED); until then the song files
        // are handed to the content resolver directly.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) {
                File song = new File(music, c.getString(1));
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0)), () -> {
                            try { return new FileInputStream(song); } catch (IOException e) { throw new RuntimeException(e); }
                        });
            }
        }
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void openCard(SongLocalData.ListCellKinds_SongSelect card) {
        RecyclerView menu = home.findViewById(R.id.home_list);
        tap(menu.findViewHolderForAdapterPosition(card.ordinal()).itemView);
    }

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

    private static RecyclerView filled(RecyclerView list) {
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 6000);
        return list;
    }

    private void assertChordScreenStarts() {
        Intent started = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(ChordActivity.class.getName(), started.getComponent().getClassName());
    }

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
        for (int i = 0; i < adapter.getMusicInfoWrappers().size(); i++) {
            MusicAdapter.MusicInfoWrapper row = adapter.getMusicInfoWrappers().get(i);
            if (row.getMusicInfo().getInitial() != 0) initials.append(row.getMusicInfo().getInitial());
            else if (row.getMusicInfo().getSongName() != null && firstSong < 0) firstSong = i;
        }
        assertEquals("CHMNS", initials.toString().trim());
        assertEquals("Clockwork", adapter.getMusicInfoWrappers().get(firstSong).getMusicInfo().getSongName());
        RecyclerView.ViewHolder row = songs.findViewHolderForAdapterPosition(firstSong);
        tap(((MusicAdapter.ViewHolderSong) row).getCell());
        assertChordScreenStarts();
    }

    @Test
    public void musicLibraryWithoutPermissionOffersTheAppSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        openCard(SongLocalData.ListCellKinds_SongSelect.kMusic);
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.homeMenuFragment.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        Fragment alert = home.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(alert instanceof AlertDialogFragment);
    }

    @Test
    public void favoritesListInTheSavedOrderAndATapOpensTheChordScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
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
        MediaFileManager.Companion.setFavorite(mediaId("Harbour Lights"), 1, true);
        openCard(SongLocalData.ListCellKinds_SongSelect.kFavorite);
        SongSelectSongsFragment favorites = waitForScreen(SongSelectSongsFragment.class);
        favorites.getView().findViewById(R.id.song_select_manual).performClick();
        ShadowLooper.idleMainLooper();
        EditText query = waitFor(() -> home.searchBarFragment.getView() == null ? null : firstEditText(home.searchBarFragment.getView()));
        query.setText("harbour");
        ShadowLooper.idleMainLooper();
        SongSelectSearchResultListFragment results = waitForScreen(SongSelectSearchResultListFragment.class);
        RecyclerView list = waitFor(() -> filled((RecyclerView) results.getView()));
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell));
        assertChordScreenStarts();
    }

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

    @Test
    public void renameRulesGiveTheirMessages() {
        assertEquals(FileNameCheckResult.valid, FileNameChecker.checkFileName("Take 1"));
        assertEquals(-1, FileNameCheckResult.valid.getErrorMessageId());
        assertEquals(R.string.sample_name_only_space_error, FileNameChecker.checkFileName("   ").getErrorMessageId());
        for (String bad : new String[]{"a/b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "a\\b", "a\u00A5b"}) {
            assertEquals(bad, R.string.sample_name_invalid_char_error, FileNameChecker.checkFileName(bad).getErrorMessageId());
        }
        assertEquals(R.string.sample_name_period_error, FileNameChecker.checkFileName(".take").getErrorMessageId());
        assertEquals(R.string.sample_name_period_error, FileNameChecker.checkFileName("take.").getErrorMessageId());
        assertEquals(FileNameCheckResult.valid, FileNameChecker.checkFileName(new String(new char[200]).replace('\0', 'a')));
        assertEquals(R.string.sample_name_length_error,
                FileNameChecker.checkFileName(new String(new char[67]).replace('\0', '\u3042')).getErrorMessageId());
    }
}
