/*
 * Plays a user WAV song through the shared CommonSongController singleton and checks the results
 * in the audio and parameter layers. Before each test, loadSong writes the audio file, builds a
 * SongDataInfo for it and loads it. The load and toggle helpers start an asynchronous controller
 * call, then hand a flag to waitFor, which keeps idling the Robolectric main looper until the
 * call's completion callback reports success. The tests check that the play position advances and
 * holds, that an A-B loop jumps back to A, and that transpose and tempo changes land in
 * ParameterManager.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.MRCommonUIDefinitions;
import jp.co.dalratix.emi.chordtracker.ui.common.JavaErrorCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;
import jp.co.dalratix.emi.chordtracker.ui.utility.trancepose.TransposeController;
import stubs.device.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback through CommonSongController on a user song ("My songs"), as the chord screen drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlTest {

    /**
     * Holds CommonSongController.instance, a process-wide singleton, so its state is shared with
     * everything else that uses it rather than created per test.
     */
    private CommonSongController controller;
    private SongDataInfo song;

    @Before
    public void loadSong() throws Exception {
        File wav = new File(FileLocation.getDirectoryPath(FileLocation.DirectoryType.externalDirectory), "Morning Walk.wav");
        // The external directory may not exist yet in a fresh Robolectric sandbox, so it is
        // created before the file is written into it.
        wav.getParentFile().mkdirs();
        MediaStoreProvider.SONGS.get("Morning Walk.wav").write(wav, 2);
        // Only the file's name is passed, not its path. The format is passed as the ordinal of
        // SongFileFormat_WAVE, so reordering that enum changes the number stored here.
        song = new SongDataInfo("user-1", 2, "Morning Walk", "Morning Walk", "", "", wav.getName(),
                AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE.ordinal(), null, null, false, false);
        controller = CommonSongController.instance;
        // Loading in setup means every test starts with the song already loaded and stopped.
        load();
    }

    private void load() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        // The completion counts as success only when its value is null. Any non-null value leaves
        // the flag false, and waitFor then fails once its deadline passes.
        controller.loadSong(song, true, new GenericCompletion<Object, Object, Object>() {
            @Override
            public void run() {
                loaded.set(value == null);
            }
        });
        waitFor(loaded::get);
    }

    private void toggle() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        controller.togglePlayback(new GenericCompletion<Object, Object, Object>() {
            @Override
            public void run() {
                // Success for togglePlayback is judged by owner being null, not by value as in
                // load.
                done.set(owner == null);
            }
        });
        waitFor(done::get);
    }

    /**
     * Polls against a 20 000 ms wall-clock deadline. Each pass idles the main looper and then
     * sleeps 10 ms, so that both main-thread posts and background work can finish. The condition
     * is checked once more after the loop, so a timeout fails the test instead of returning
     * quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void playMovesThePositionStopHoldsItAndALoadWhilePlayingCompletes() throws Exception {
        // The first toggle after a load starts playback, so the status must read play.
        toggle();
        assertEquals(CommonSongController.SongPlayStatus.play, controller.playStatus);
        // idleFor advances the looper's clock by 2 s. The position is in milliseconds, so at least
        // 1900 is required, which leaves 100 ms of slack for the start-up delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int position = AudioManagerWrapper.Companion.getPlayPosition();
        assertTrue("position " + position, position >= 1900);
        toggle();
        assertEquals(CommonSongController.SongPlayStatus.stop, controller.playStatus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After stopping and a further simulated second, the position may differ from the stopped
        // value by at most 150 (the assertEquals delta). A position that kept running would read
        // about 1000 more.
        assertEquals(position, AudioManagerWrapper.Companion.getPlayPosition(), 150);

        // Starts playback again and reloads the song while it plays. The load must still complete,
        // and once the status is synced it reads stop.
        toggle();
        load();
        controller.syncPlayStatus();
        assertEquals(CommonSongController.SongPlayStatus.stop, controller.playStatus);
    }

    @Test
    public void abLoopReturnsToA() throws Exception {
        // Sets A to 1000 and B to 3000. The looper is idled so the parameter change reaches the
        // controller before getLoopState is read.
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioABRepeatA, 1000, null);
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioABRepeatB, 3000, null);
        ShadowLooper.idleMainLooper();
        assertEquals(MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateLooping, controller.getLoopState());
        toggle();
        // 3500 ms is past B at 3000. A position inside [1000, 3000) shows that playback jumped
        // back to A, whereas without the loop it would be about 3500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        int position = AudioManagerWrapper.Companion.getPlayPosition();
        assertTrue("position " + position, position >= 1000 && position < 3000);
        // Writing -1 to both points clears the loop. Because ParameterManager.instance is shared,
        // this also stops the loop from carrying into later tests.
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioABRepeatA, -1, null);
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioABRepeatB, -1, null);
        assertEquals(MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal, controller.getLoopState());
    }

    @Test
    public void transposeAndTempoReachTheSongParameters() throws Exception {
        AtomicBoolean heard = new AtomicBoolean();
        // Registers a handler on the singleton's list that only records that it was called. It is
        // never removed, so it stays registered for later tests.
        TransposeController.instance.handlers.add((TransposeController.TransposeControllerHandler) type -> heard.set(true));
        AtomicBoolean done = new AtomicBoolean();
        // setTranspose succeeds when errorType is null. The handler must have fired and
        // ParamID_AudioTranspose must read 3.
        TransposeController.instance.setTranspose(3, new JavaErrorCompletion() {
            @Override
            public void run() {
                done.set(errorType == null);
            }
        });
        waitFor(done::get);
        assertTrue(heard.get());
        assertEquals(3, ParameterManager.getParamValue(ParamID.ParamID_AudioTranspose));
        // A tempo write goes straight to ParameterManager and is read back after the looper has
        // run.
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioTempo, 80, null);
        ShadowLooper.idleMainLooper();
        assertEquals(80, ParameterManager.getParamValue(ParamID.ParamID_AudioTempo));
    }
}
