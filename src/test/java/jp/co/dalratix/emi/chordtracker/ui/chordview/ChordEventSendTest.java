/*
 * Checks, under Robolectric with native graphics, that playback on the chord screen sends one
 * chord event per beat to a connected instrument. The test connects the instrument, writes an
 * eight-chord WAV into the cache directory, imports it through the shared MediaFileManager,
 * selects the first user song on the home screen and opens the ChordActivity that the selection
 * starts. It then waits for the play button to be enabled and for the analysis to complete, clears
 * the recorded messages, starts playback and advances the main looper before reading back the sent
 * events.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.ui.ChordActivity;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import stubs.device.PlaceholderSong;
import stubs.natives.SentMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.UiSteps;

import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.tap;
import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.waitFor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChordEventSendTest {

    /**
     * Depth-first search for the first fragment of the given type, checking each fragment before
     * its children; it returns null when nothing in the tree matches, so callers can poll it until
     * the screen has attached its fragments.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @After
    public void closeScreens() {
        UiSteps.closeAll();
    }

    @Test
    public void duringPlaybackTheChordOfEachBeatGoesToTheInstrument() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        UiSteps.connectInstrument();
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.wav");
        Files.write(wav.toPath(), PlaceholderSong.wav(Arrays.asList("C", "G", "Am", "F", "C", "G", "Am", "F"), 120, 2, 2));
        MediaFileManager.Companion.getSharedInstance().importSongFile(wav.getPath(), AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE, new Date(), null);
        ShadowLooper.idleMainLooper();

        home.selectSong(MediaFileManager.Companion.getUserSongList().get(0), null);
        Intent chord = waitFor(() -> shadowOf(home).getNextStartedActivity());
        ChordActivity screen = UiSteps.open(ChordActivity.class, chord);
        ChordMainFragment main = waitFor(() -> {
            ChordMainFragment f = find(screen.getSupportFragmentManager().getFragments(), ChordMainFragment.class);
            // Returns null until the fragment exists, its binding is set and the play button is
            // enabled, which keeps waitFor polling.
            return f != null && f.getBinding() != null && f.getBinding().drawnButton3.isEnabled() ? f : null;
        });
        // once the analysis is complete: a replaced analysis (sections, styles) sends the chord at the play position again
        waitFor(() -> SongSetupWrapper.instance.getAnalyzeStatus() == SongSetupWrapper.AnalyzeStatus.Complete ? true : null);
        // Clearing here drops any chord events sent before playback, so only those from the click
        // onward are counted.
        SentMessages.clear();
        main.getBinding().drawnButton3.performClick();
        // 40 steps of 100 ms advance the main looper clock by 4 s in total.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // four seconds at 120 bpm are eight beats, each sent once though the position moves every 100 ms
        List<String> events = SentMessages.find("chordEvent");
        Set<String> beats = new HashSet<>();
        // The second space-separated token of each event identifies its beat, and the set
        // collapses repeats.
        for (String event : events) beats.add(event.split(" ")[1]);
        // A window of 6 to 10 around the expected 8 allows for a beat more or less at either edge
        // of the 4 s span.
        assertTrue(events.toString(), events.size() >= 6 && events.size() <= 10);
        // Equal sizes mean no beat token appears twice, so no beat was sent more than once.
        assertEquals(events.toString(), events.size(), beats.size());
    }
}
