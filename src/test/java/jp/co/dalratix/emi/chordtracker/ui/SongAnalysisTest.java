/*
 * Robolectric tests of song analysis against a stub crowd-chord server that runs for the whole
 * class. A library song is fed to the app as a stream built from a generated WAV, chosen through
 * MainActivity.selectSong, and awaited until SongSetupWrapper reports Complete. The first test
 * checks the detected roots and types beat by beat and that an edit, once saved, is read back
 * instead of a fresh analysis. The second checks the server lookup, then edits a chord through the
 * screen and checks that closing sends it under the looked-up ids. The third presses back during a
 * re-analysis and requires that nothing is kept and that the next song still analyses. Screens
 * opened through UiSteps are closed after each test, because the app's singletons outlive it.
 */
package jp.co.dalratix.emi.chordtracker.ui;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateManager;
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateSeqCtr;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalysisDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordFragment;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordMainFragment;
import stubs.device.MediaStoreProvider;
import stubs.device.PlaceholderSong;
import stubs.servers.CrowdChordServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// The chord screen's labels size their text from font metrics, which only native graphics gives.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongAnalysisTest {
    /**
     * Type values compared with AnalyzedChordDataWrapper.getType().
     */
    private static final int MAJOR = 0;
    private static final int MINOR = 8;

    @BeforeClass
    public static void startServer() throws Exception {
        // A single server serves all tests, so the tests below compare record and request counts
        // against baselines rather than absolute sizes.
        CrowdChordServer.start();
    }

    @After
    public void closeScreens() {
        UiSteps.closeAll();
    }

    @AfterClass
    public static void stopServer() {
        CrowdChordServer.stop();
    }

    @Test
    public void chosenSongIsAnalysedIntoItsChordsAndTheSavedEditIsReadBackOnTheSecondChoice() throws Exception {
        // Registers the stub music library under its authority so the app's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // the first row of the music library: C Am F G, four beats each, twice, at 100 bpm
        PlaceholderSong placeholder = MediaStoreProvider.SONGS.get("Morning Walk.wav");
        byte[] wav = placeholder.wav(2);
        // the song's file, handed over as a plain stream (closing the provider's file descriptor
        // needs java.io opened to Robolectric)
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), () -> new ByteArrayInputStream(wav));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongSetupWrapper setup = SongSetupWrapper.instance;
        SongDataInfo song = new SongDataInfo("1", 1, placeholder.title, placeholder.title, placeholder.artist,
                placeholder.artist, "", -1, null, null, false, true);

        // The same SongDataInfo is chosen again below, so the analysis and the read-back go by the
        // id "1".
        home.selectSong(song, null);
        awaitSetup(setup);
        AnalyzedInfoWrapper info = setup.getAnalyzedInfo();
        // Roots count semitones up from C, so C Am F G give 0, 9, 5 and 7; the edit below uses 2
        // for D.
        int[][] expected = {{0, MAJOR}, {9, MINOR}, {5, MAJOR}, {7, MAJOR}};
        // With four beats per chord at 100 bpm, each chord lasts 4 × 60 / 100 = 2.4 s.
        double chordSeconds = placeholder.beatsPerChord * 60.0 / placeholder.bpm;
        List<String> chords = placeholder.chords();
        int checked = 0;
        for (int beat = 0; beat < info.numberOfBeats(); beat++) {
            // Each beat's time in seconds, shifted 0.25 s earlier before it is placed in a chord.
            double seconds = info.sampleOfBeatAtIndex(beat) / (double) info.getSamplingFreq() - 0.25;
            // The beat's fraction through its chord: a beat at 3.85 s gives 3.6 / 2.4 = 1.5, so
            // index 1 and inChord 0.5, and Am is expected.
            double inChord = seconds / chordSeconds - Math.floor(seconds / chordSeconds);
            int index = (int) Math.floor(seconds / chordSeconds);
            // beats next to a chord change may fall either side of it
            if (index < 0 || index >= chords.size() || inChord < 0.1 || inChord > 0.9) {
                continue;
            }
            AnalyzedChordDataWrapper chord = info.chordDataAppliedToBeatAtIndex(beat);
            // index % 4 maps the repeated progression onto the four expected chords, so index 5
            // checks against Am again.
            assertEquals("root at beat " + beat, expected[index % 4][0], chord.getRoot());
            assertEquals("type at beat " + beat, expected[index % 4][1], chord.getType());
            checked++;
        }
        // At least two confident beats per chord must have been checked, so the test cannot pass
        // by skipping nearly every beat.
        assertTrue(checked >= chords.size() * 2);
        // The finished analysis is stored under the song id.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "analyzeAudio/1.json").isFile());

        // the user changes the first chord to D and the edit is saved
        info.setChordData(new AnalyzedChordDataWrapper(2, MAJOR, 127), 0);
        // The edited analysis must be written successfully before the song is chosen again.
        assertEquals(ChordDefine.ScoreCreatorResCode.success, ScoreCreateManager.shared.saveAudioInfo(info, false));

        // a new analysis would find C again: the saved one is read back
        home.selectSong(song, null);
        awaitSetup(setup);
        // Root 2 can only come from the saved edit, since a fresh analysis would give C, which is
        // 0.
        assertEquals(2, setup.getAnalyzedInfo().chordDataAppliedToBeatAtIndex(0).getRoot());
    }

    @Test
    public void firstAnalysisLooksTheSongUpAndClosingTheChordScreenSendsTheEditUnderItsIds() throws Exception {
        PlaceholderSong walk = MediaStoreProvider.SONGS.get("Morning Walk.wav");
        SongDataInfo song = librarySong(1, walk.wav(2));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongSetupWrapper setup = SongSetupWrapper.instance;
        // The record count before this test's analysis.
        int looked = CrowdChordServer.recordEntities.size();
        home.selectSong(song, null);
        ChordActivity screen = openChordScreen(home);
        // the main thread stays busy until the chords are made, as a device's may: the steps after wait for it
        ScoreCreateSeqCtr sequence = ScoreCreateManager.shared.getSeqCtr();
        // Polls for up to 600 × 50 ms while the sequence is still in the chord or section
        // analysis; a timeout is not treated as a failure here, and awaitSetup then waits for the
        // outcome.
        for (int i = 0; i < 600 && (sequence.state == ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chordAnalyze
                || sequence.state == ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.sectionAnalyze); i++) {
            Thread.sleep(50);
        }
        awaitSetup(setup);

        // the analysis looked the song up by its fingerprint, name and duration, and keeps the ids
        CrowdChordServer.RecordEntity record;
        // The record list is read under CrowdChordServer.class's lock, as the request wait below
        // also does.
        synchronized (CrowdChordServer.class) {
            // Exactly one lookup was made for this analysis.
            assertEquals(looked + 1, CrowdChordServer.recordEntities.size());
            record = CrowdChordServer.recordEntities.get(looked);
        }
        assertFalse(record.params.get("fingerprint").isEmpty());
        assertEquals(walk.title, record.params.get("songName"));
        // The reported duration may differ from the WAV's by up to 0.1 s.
        assertEquals(walk.durationSeconds(), Double.parseDouble(record.params.get("recordDuration")), 0.1);
        // The analysis keeps the server's song and record ids, which the close below must send
        // back.
        assertEquals(record.songId, setup.getAnalyzedInfo().getAfpSongID());
        assertEquals(record.recordEntityId, setup.getAnalyzedInfo().getAfpRecEntityID());

        // the user taps the first beat twice and picks the second chord offered, then closes the song
        ChordFragment chords = ((ChordMainFragment) screen.getSupportFragmentManager().getFragments().get(0)).getChordFragment();
        for (int tap = 0; tap < 2; tap++) {
            UiSteps.tapBeat(chords, chords.findBeatViewByIndex(0));
            // Gives the touch listener's delayed handling 300 ms of looper time after each tap.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        ((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chord_view_popup_choice_2)).performClick();
        // Read after the choice, so it is whatever chord the popup applied.
        AnalyzedChordDataWrapper edited = chords.getAnalyzedInfo().chordDataAppliedToBeatAtIndex(0);
        // A baseline, so the wait below sees only the request sent by the close.
        int sent = CrowdChordServer.chordInfoRequests.size();
        screen.findViewById(R.id.closeButton).performClick();
        // Returns the first entry of the new request's data array, and null until that request
        // arrives, which keeps UiSteps.waitFor polling.
        JsonObject entry = UiSteps.waitFor(() -> {
            synchronized (CrowdChordServer.class) {
                return CrowdChordServer.chordInfoRequests.size() > sent
                        ? CrowdChordServer.chordInfoRequests.get(sent).getAsJsonArray("data").get(0).getAsJsonObject() : null;
            }
        });
        assertTrue(screen.isFinishing());
        assertEquals(record.songId, entry.getAsJsonObject("song").get("songId").getAsString());
        assertEquals(record.recordEntityId, entry.getAsJsonObject("song").get("recordEntityId").getAsString());
        JsonObject chord = entry.getAsJsonObject("cluster").getAsJsonArray("chords").get(0).getAsJsonObject();
        assertEquals(0, chord.get("beatIdx").getAsInt());
        // The sent chord carries the edited root in CCR and its type in CCT.
        assertEquals(edited.getRoot(), chord.get("CCR").getAsInt());
        assertEquals(edited.getType(), chord.get("CCT").getAsInt());

        // Choosing the song a third time must read back the edit that was sent on close.
        home.selectSong(song, null);
        awaitSetup(setup);
        assertEquals(edited.getRoot(), setup.getAnalyzedInfo().chordDataAppliedToBeatAtIndex(0).getRoot());
    }

    @Test
    public void backDuringAReanalysisCancelsItAndTheNextSongIsAnalysed() throws Exception {
        // a long recording, so that the re-analysis is still running when back is pressed
        PlaceholderSong walk = MediaStoreProvider.SONGS.get("Morning Walk.wav");
        SongDataInfo song = librarySong(1, new PlaceholderSong(walk.title, walk.artist, walk.album, walk.genre,
                walk.progression, walk.bpm, walk.beatsPerChord, 12).wav(1));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongSetupWrapper setup = SongSetupWrapper.instance;
        home.selectSong(song, null);
        ChordActivity screen = openChordScreen(home);
        // The first analysis must finish before its re-analysis can be started from the song
        // settings.
        awaitSetup(setup);

        // the song settings' re-analysis
        ChordMainFragment main = (ChordMainFragment) screen.getSupportFragmentManager().getFragments().get(0);
        main.getView().findViewById(R.id.sectionButton).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSongSettings).performClick();
        ShadowLooper.idleMainLooper();
        ((AnalysisDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(AnalysisDialogFragment.class.getName()))
                .contentView.findViewById(R.id.acsSixthButton).performClick();
        // Polls for up to 400 × 10 ms until the re-analysis is under way, so that back lands while
        // it runs.
        for (int i = 0; i < 400 && setup.getAnalyzeStatus() != SongSetupWrapper.AnalyzeStatus.CodeAnalyze; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        screen.onBackPressed();
        // Waits for up to 20 s for the cancelled setup to unload.
        for (int i = 0; i < 400 && setup.songLoaded; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        // A cancelled re-analysis must keep neither the analysis nor the song, and must write no
        // file for it.
        assertNull(setup.getAnalyzedInfo());
        assertNull(setup.songData);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "analyzeAudio/1.json").exists());

        SongDataInfo next = librarySong(2, MediaStoreProvider.SONGS.get("Harbour Lights.wav").wav(2));
        // A second library row, which shows that the cancel left the analysis able to run again.
        home.selectSong(next, null);
        awaitSetup(setup);
        assertTrue(setup.getAnalyzedInfo().numberOfBeats() > 0);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "analyzeAudio/2.json").isFile());
    }

    /** The music library's row id, its song's file handed over as a plain stream. */
    private static SongDataInfo librarySong(int id, byte[] wav) {
        // Registered on every call, so each test can use this helper without setting the library
        // up first.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // Only this row's id is served, from a fresh ByteArrayInputStream each time it is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), () -> new ByteArrayInputStream(wav));
        // The SongDataInfo is built from the library row itself, as the app would build it, rather
        // than by hand.
        return MediaFileManager.Companion.toSongDataInfo(MediaLibraryReader.findMusicInfo(String.valueOf(id)));
    }

    /** The chord screen that the analysis opens. */
    private static ChordActivity openChordScreen(MainActivity home) {
        // getNextStartedActivity consumes the intent, and UiSteps.open records the controller so
        // that closeAll shuts the screen after the test.
        return UiSteps.open(ChordActivity.class, UiSteps.waitFor(() -> shadowOf(home).getNextStartedActivity()));
    }

    /** Runs the main looper until the song setup has ended. */
    private static void awaitSetup(SongSetupWrapper setup) {
        // Runs the posted work first so that setup has started before its flags are polled.
        ShadowLooper.idleMainLooper();
        // UiSteps.waitFor stops on any non-null value, so an unfinished setup must give null, not
        // false; after 200 rounds it throws an AssertionError.
        UiSteps.waitFor(() -> !setup.songLoaded && setup.getAnalyzedInfo() != null
                && setup.getAnalyzeStatus() == SongSetupWrapper.AnalyzeStatus.Complete ? true : null);
    }
}
