/*
 * Robolectric tests of MediaFileManager's user songs: import into the user song directory and
 * database, newest-first listing, renaming from the My songs screen, favourites and deletion. take
 * writes small throwaway files into the app cache for importSongFile to pick up. The first test
 * drives the real MainActivity to reach the rename action, so the main looper is idled after each
 * step that posts work. Two tests set up the stub MediaStoreProvider so the media library can be
 * read next to the user songs.
 */
package jp.co.dalratix.emi.chordtracker.media.songfilemanage;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.ChordTrackerDBManager;
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectUserSongsFragment;
import jp.co.dalratix.emi.chordtracker.ui.select.UserSongAdapter;
import stubs.device.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaFileManagerTest {

    /**
     * Writes eight bytes, the letters RIFF and four zero bytes, to a cache file of the given name
     * and returns its path. The name decides the imported title and extension.
     */
    private static String take(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0});
        return file.getPath();
    }

    /**
     * Titles in list order, so one assertion checks both contents and order.
     */
    private static List<String> titles(List<SongDataInfo> songs) {
        List<String> titles = new ArrayList<>();
        for (SongDataInfo song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /**
     * Returns the first fragment of the given class, or null.
     */
    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void userSongsAreStoredListedNewestFirstRenamedAndDeleted() throws Exception {
        // Registers the stub provider under its authority so that content queries to it resolve
        // under Robolectric.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        MediaFileManager manager = MediaFileManager.Companion.getSharedInstance();
        AppCommonTypeDefine.SongFileFormat wave = AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE;
        // The songs are imported out of date order (1,000,000 ms, 2,000,000 ms, 1,500,000 ms), so
        // only a newest-first sort yields New, Mid, Old.
        String oldId = manager.importSongFile(take("Old.WAV"), wave, new Date(1_000_000L), null);
        String newId = manager.importSongFile(take("New.wav"), wave, new Date(2_000_000L), null);
        String midId = manager.importSongFile(take("Mid.wav"), wave, new Date(1_500_000L), null);

        List<SongDataInfo> songs = MediaFileManager.Companion.getUserSongList();
        assertEquals(List.of("New", "Mid", "Old"), titles(songs));
        assertEquals(newId, songs.get(0).id);
        // The stored extension is lower case, so Old.WAV is kept as Old.wav; the title drops the
        // extension.
        assertEquals("Old.wav", MediaFileManager.Companion.findSongById(oldId).fileName);
        assertTrue(ChordTrackerDBManager.Companion.getInstance().hasSongFileName("Old.wav"));
        assertTrue(new File(manager.getDirectoryPath(false), "Old.wav").exists());

        // Renamed from the My songs screen: file, record and list follow the new title.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted, so the home fragment is in the fragment manager
        // before find looks for it.
        ShadowLooper.idleMainLooper();
        HomeMenuFragment home = (HomeMenuFragment) find(activity.getSupportFragmentManager().getFragments(), HomeMenuFragment.class);
        home.showContentFragment(home.createFragment(SongLocalData.ListCellKinds_SongSelect.kUserSong));
        ShadowLooper.idleMainLooper();
        SongSelectUserSongsFragment mySongs = (SongSelectUserSongsFragment) find(activity.getSupportFragmentManager().getFragments(), SongSelectUserSongsFragment.class);
        RecyclerView list = mySongs.requireView().findViewById(R.id.songList);
        UserSongAdapter adapter = (UserSongAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Measuring and laying out the list at 4000 px height binds all three rows, so
        // findViewHolderForAdapterPosition(2) returns the oldest song's row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        UserSongAdapter.ViewHolder oldRow = (UserSongAdapter.ViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("Old", oldRow.titleView.getText().toString());
        // Calls the row action as the screen would, passing the new title.
        adapter.listener.onItemAction(oldRow, 2, "Renamed");
        ShadowLooper.idleMainLooper();
        SongDataInfo renamed = MediaFileManager.Companion.findSongById(oldId);
        assertEquals("Renamed", renamed.getTitle());
        assertEquals("Renamed.wav", renamed.fileName);
        assertTrue(new File(manager.getDirectoryPath(false), "Renamed.wav").exists());
        assertFalse(new File(manager.getDirectoryPath(false), "Old.wav").exists());
        // After the rename the song is listed first, ahead of New and Mid.
        assertEquals(List.of("Renamed", "New", "Mid"), titles(MediaFileManager.Companion.getUserSongList()));

        // getAllSongList then holds only the song just marked as a favourite.
        MediaFileManager.Companion.setFavorite(midId, 2, true);
        assertTrue(MediaFileManager.Companion.findSongById(midId).isFavorite);
        assertEquals(List.of("Mid"), titles(MediaFileManager.Companion.getAllSongList()));

        // Deleting removes the lookup by id, the database record, the file and the list entry.
        manager.deleteSong(renamed);
        assertNull(MediaFileManager.Companion.findSongById(oldId));
        assertFalse(ChordTrackerDBManager.Companion.getInstance().hasSongFileName("Renamed.wav"));
        assertFalse(new File(manager.getDirectoryPath(false), "Renamed.wav").exists());
        assertEquals(List.of("New", "Mid"), titles(MediaFileManager.Companion.getUserSongList()));
    }

    @Test
    public void aSongWhoseNameHasAHashKeepsItsFullName() throws Exception {
        String id = MediaFileManager.Companion.getSharedInstance().importSongFile(take("Take #1.wav"),
                AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE, null, null);
        SongDataInfo song = MediaFileManager.Companion.findSongById(id);
        // The text after '#' stays in both the file name and the title.
        assertEquals("Take #1.wav", song.fileName);
        assertEquals("Take #1", song.getTitle());
    }

    @Test
    public void deletingAUserSongLeavesTheLibrarySongOfTheSameName() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        MediaFileManager manager = MediaFileManager.Companion.getSharedInstance();
        String id = manager.importSongFile(take("Morning Walk.wav"), AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE, null, null);
        manager.deleteSong(MediaFileManager.Companion.findSongById(id));
        // The stub library still returns its entry with id "1" under the same file name after the
        // user song is deleted.
        MusicInfo librarySong = MediaLibraryReader.findMusicInfo("1");
        assertNotNull("the library's Morning Walk.wav is gone", librarySong);
        assertEquals("Morning Walk.wav", librarySong.getDisplayName());
    }
}
