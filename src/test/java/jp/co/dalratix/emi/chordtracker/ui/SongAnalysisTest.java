package jp.co.dalratix.emi.chordtracker.ui;

import android.content.ContentUris;
import android.provider.MediaStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateManager;
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper;
import stubs.device.MediaStoreProvider;
import stubs.device.PlaceholderSong;
import stubs.servers.CrowdChordServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongAnalysisTest {
    private static final int MAJOR = 0;
    private static final int MINOR = 8;

    @BeforeClass
    public static void startServer() throws Exception {
        CrowdChordServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CrowdChordServer.stop();
    }

    @Test
    public void chosenSongIsAnalysedIntoItsChordsAndTheSavedEditIsReadBackOnTheSecondChoice() throws Exception {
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

        home.selectSong(song, null);
        awaitSetup(setup);
        AnalyzedInfoWrapper info = setup.getAnalyzedInfo();
        int[][] expected = {{0, MAJOR}, {9, MINOR}, {5, MAJOR}, {7, MAJOR}};
        double chordSeconds = placeholder.beatsPerChord * 60.0 / placeholder.bpm;
        List<String> chords = placeholder.chords();
        int checked = 0;
        for (int beat = 0; beat < info.numberOfBeats(); beat++) {
            double seconds = info.sampleOfBeatAtIndex(beat) / (double) info.getSamplingFreq() - 0.25;
            double inChord = seconds / chordSeconds - Math.floor(seconds / chordSeconds);
            int index = (int) Math.floor(seconds / chordSeconds);
            // beats next to a chord change may fall either side of it
            if (index < 0 || index >= chords.size() || inChord < 0.1 || inChord > 0.9) {
                continue;
            }
            AnalyzedChordDataWrapper chord = info.chordDataAppliedToBeatAtIndex(beat);
            assertEquals("root at beat " + beat, expected[index % 4][0], chord.getRoot());
            assertEquals("type at beat " + beat, expected[index % 4][1], chord.getType());
            checked++;
        }
        assertTrue(checked >= chords.size() * 2);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "analyzeAudio/1.json").isFile());

        // the user changes the first chord to D and the edit is saved
        info.setChordData(new AnalyzedChordDataWrapper(2, MAJOR, 127), 0);
        assertEquals(ChordDefine.ScoreCreatorResCode.success, ScoreCreateManager.shared.saveAudioInfo(info, false));

        // a new analysis would find C again: the saved one is read back
        home.selectSong(song, null);
        awaitSetup(setup);
        assertEquals(2, setup.getAnalyzedInfo().chordDataAppliedToBeatAtIndex(0).getRoot());
    }

    /** Runs the main looper until the song setup has ended, for up to 30 s. */
    private static void awaitSetup(SongSetupWrapper setup) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        BooleanSupplier done = () -> !setup.songLoaded && setup.getAnalyzedInfo() != null
                && setup.getAnalyzeStatus() == SongSetupWrapper.AnalyzeStatus.Complete;
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
