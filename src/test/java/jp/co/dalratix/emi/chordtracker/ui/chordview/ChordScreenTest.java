/*
 * Covers the chord grid screen after an analysis: section marks and measure numbers, tab choice
 * and the chord shown at the play position, chord choice from a popup, range copy, paste, delete
 * and undo, range edge dragging, re-analysis from the song settings, and closing the song. Unlike
 * the playback tests, the setup opens the ChordActivity as soon as the selection starts it and
 * then waits for the analysis to complete. Tests act through views, popup windows recorded by
 * Robolectric, the range tooltip and direct calls on ChordFragment fields, and read results back
 * from its AnalyzedInfoWrapper.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.Intent;
import android.view.View;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import java.io.File;
import java.util.Date;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.ui.ChordActivity;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.UiSteps;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;
import stubs.device.PlaceholderSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h960dp")
// Chord labels size their text from font metrics, which only native graphics gives.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChordScreenTest {
    private ChordActivity activity;
    private ChordMainFragment main;
    private ChordFragment chords;

    /** Picks a WAV song from the home menu as the app does and opens the chord screen it starts. */
    @Before
    public void openAnalysedSong() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PlaceholderSong song = new PlaceholderSong("Placeholder", "Tester", "Album", "Pop", "C G Am F", 120.0, 4, 2);
        String dir = FileLocation.INSTANCE.getDirectoryPath(FileLocation.DirectoryType.externalDirectory);
        song.write(new File(dir, "placeholder.wav"), 2);
        SongDataInfo info = new SongDataInfo("user-placeholder", 2, song.title, song.title, song.artist, song.artist,
                "placeholder.wav", AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE.ordinal(), new Date(), null, false, false);
        home.selectSong(info, null);

        Intent open = UiSteps.waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertNotNull("analysis opens the chord screen", open);
        activity = UiSteps.open(ChordActivity.class, open);
        // Assumes the first fragment of the chord screen is the ChordMainFragment; the grid is its
        // chord fragment.
        main = (ChordMainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        chords = main.getChordFragment();
        SongSetupWrapper setup = SongSetupWrapper.instance;
        // The screen is already open, so this wait of up to 400 rounds of looper idle and 50 ms
        // sleep also runs the screen's own updates while the analysis finishes.
        for (int i = 0; i < 400 && setup.getAnalyzeStatus() != SongSetupWrapper.AnalyzeStatus.Complete; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        idle(100);
        assertEquals(SongSetupWrapper.AnalyzeStatus.Complete, setup.getAnalyzeStatus());
    }

    @After
    public void closeScreens() {
        UiSteps.closeAll();
    }

    /**
     * Same slicing as in the playback tests: the time is rounded up to 50 ms looper slices with 5
     * ms real sleeps, then a final idle runs anything still due.
     */
    private void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reduces key indexes, moved by shift, to pitch classes 0 to 11; adding 120 keeps the sum
     * non-negative for shifts down to -120 minus the key, and the TreeSet sorts and collapses
     * octaves. For example key 62 with shift 5 gives (62 + 5 + 120) % 12 = 7.
     */
    private static Set<Integer> pitchClasses(List<Integer> keys, int shift) {
        Set<Integer> out = new TreeSet<>();
        for (int k : keys) out.add((k + shift + 120) % 12);
        return out;
    }

    @Test
    public void gridShowsTheAnalysedChordsAfterTheProgressBar() {
        assertEquals(View.VISIBLE, chords.binding.chordList.getVisibility());
        // Once the grid is shown the progress bar is hidden but keeps its space.
        assertEquals(View.INVISIBLE, chords.binding.progressBar.getVisibility());
        AnalyzedInfoWrapper analysed = chords.getAnalyzedInfo();
        // The placeholder song must analyse into at least 28 beats.
        assertTrue(analysed.numberOfBeats() >= 28);
        assertTrue(chords.binding.chordList.getChildCount() > 0);
        // Each progression info of the adapter is one list row.
        assertEquals(chords.listAdapter.progressionInfos.size(), chords.binding.chordList.getCount());

        // Sections and measure numbers come from the analysis: the first measure opens section A,
        // its first beat carries the mark and the next one only the colour.
        ChordProgressionBeatView opening = chords.findBeatViewByIndex(analysed.beatIndexOfMeasureAtIndex(0));
        ChordProgressionBeatView next = chords.findBeatViewByIndex(analysed.beatIndexOfMeasureAtIndex(0) + 1);
        assertEquals(ChordDefine.MRSection.MRSectionA, opening.getSection());
        assertEquals(View.VISIBLE, opening.sectionStartView.getVisibility());
        assertEquals("A", opening.sectionStartView.sectionName);
        assertEquals(ChordDefine.MRSection.MRSectionA, next.getSection());
        assertEquals(View.INVISIBLE, next.sectionStartView.getVisibility());
        // The first text of the opening beat's cell shows measure number 1.
        assertEquals("1", ((ChordProgressionViewCell) opening.getParent()).getTextView(0).getText().toString());
    }

    @Test
    public void tabsAreKeptAndShowTheChordAtThePlayPosition() throws Exception {
        main.getView().findViewById(R.id.topCenterButton).performClick();
        // Each tab choice is stored under chordSelectedTab: 1 for the centre tab with the score, 2
        // for the right tab with the keyboard.
        assertEquals(1, ChordTrackerSharedPreferences.getPreferences().getInt("chordSelectedTab", -1));
        assertEquals(View.VISIBLE, chords.binding.chordScore.getVisibility());
        main.getView().findViewById(R.id.topRightButton).performClick();
        assertEquals(2, ChordTrackerSharedPreferences.getPreferences().getInt("chordSelectedTab", -1));
        assertEquals(View.VISIBLE, chords.binding.keyboard.getVisibility());

        // Playback runs into the second chord (G from 2.75 s); the keyboard and the score follow it.
        main.getView().findViewById(R.id.drawnButton3).performClick();
        // Plays until the position reaches 3700 ms or 200 rounds of idle(50) have passed; the next
        // click stops playback.
        for (int i = 0; i < 200 && AudioManagerWrapper.Companion.getPlayPosition() < 3700; i++) idle(50);
        main.getView().findViewById(R.id.drawnButton3).performClick();
        idle(200);
        List<Integer> keys = chords.binding.keyboard.getSelectedKeyIndexes();
        // After shifting by 5, the selected keys must reduce to exactly pitch classes 2, 7 and 11,
        // the notes of a G major triad.
        assertEquals(new TreeSet<>(Arrays.asList(7, 11, 2)), pitchClasses(keys, 5));
        assertNotNull(chords.binding.chordScore.notePositions);
        // Clearing the selection and drawing into a 400 by 100 bitmap makes the test fail if the
        // keyboard cannot draw with no keys selected.
        chords.binding.keyboard.setSelectedKeyIndexes(null);
        chords.binding.keyboard.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tappingTheSelectedBeatOffersChoicesAndWritesTheChosenOne() throws Exception {
        int beat = 6;
        AnalyzedChordDataWrapper before = chords.getAnalyzedInfo().chordDataAppliedToBeatAtIndex(beat);
        ChordProgressionBeatView view = chords.findBeatViewByIndex(beat);
        // The first tap selects beat 6 and the second, on the now selected beat, opens the choice
        // popup read back below.
        tap(view);
        tap(view);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ChordProgressionBeatView second = content.findViewById(R.id.chord_view_popup_choice_2);
        second.performClick();
        AnalyzedChordDataWrapper written = chords.getAnalyzedInfo().chordDataAppliedToBeatAtIndex(beat);
        // The written chord counts as different when either its root or its type changed.
        assertTrue(written.getRoot() != before.getRoot() || written.getType() != before.getType());
        content.findViewById(R.id.chord_view_popup_no_chord).performClick();
        // The no-chord button empties the beat, leaving the None root.
        assertEquals(ChordDefine.CIChordRoot.CIChordRoot_None.rawValue(),
                chords.getAnalyzedInfo().chordDataAppliedToBeatAtIndex(beat).getRoot());
    }

    /**
     * Each tap is followed by 300 ms of looper time before the next step.
     */
    private void tap(View beat) throws InterruptedException {
        UiSteps.tapBeat(chords, beat);
        idle(300);
    }

    @Test
    public void rangeCopyPasteDeleteAndUndo() throws Exception {
        AnalyzedInfoWrapper analysed = chords.getAnalyzedInfo();
        // Root of beat 12 before editing, which both undos must restore.
        int before = analysed.chordDataAppliedToBeatAtIndex(12).getRoot();
        // A long press on beat 4 (G) selects it; the range menu copies it.
        longPress(4);
        assertTrue(chords.isRangeEditing);
        menuButton(R.id.chord_view_edit_copy).performClick();
        assertEquals(ChordFragment.EditMenuState.CopyPasteDelete, chords.editMenuState);

        // Paste onto beat 12 (F): the G is written there and Undo shows.
        longPress(12);
        menuButton(R.id.chord_view_edit_paste).performClick();
        assertEquals(analysed.chordDataAppliedToBeatAtIndex(4).getRoot(), analysed.chordDataAppliedToBeatAtIndex(12).getRoot());
        // menuButtonImageView acts as the undo button once an edit has been made.
        assertEquals(View.VISIBLE, chords.menuButtonImageView.getVisibility());
        chords.menuButtonImageView.performClick();
        assertEquals(before, analysed.chordDataAppliedToBeatAtIndex(12).getRoot());

        // Delete empties the selected beats; Undo brings them back.
        longPress(12);
        menuButton(R.id.chord_view_edit_delete).performClick();
        assertEquals(ChordDefine.CIChordRoot.CIChordRoot_None.rawValue(), analysed.chordDataAppliedToBeatAtIndex(12).getRoot());
        chords.menuButtonImageView.performClick();
        assertEquals(before, analysed.chordDataAppliedToBeatAtIndex(12).getRoot());
    }

    @Test
    public void rangeEdgesFollowTheFingerOverTheGrid() throws Exception {
        longPress(4);
        // The right half of a one-beat range grabs its end, which follows the finger to beat 6.
        touch(MotionEvent.ACTION_DOWN, 4, 0.75f);
        touch(MotionEvent.ACTION_MOVE, 6, 0.5f);
        assertEquals(6, chords.rangeEndBeat);
        touch(MotionEvent.ACTION_UP, 6, 0.5f);
        // The start cannot be dragged past the end.
        touch(MotionEvent.ACTION_DOWN, 4, 0.5f);
        touch(MotionEvent.ACTION_MOVE, 7, 0.5f);
        assertEquals(4, chords.rangeStartBeat);
        touch(MotionEvent.ACTION_MOVE, 5, 0.5f);
        touch(MotionEvent.ACTION_UP, 5, 0.5f);
        assertEquals(5, chords.rangeStartBeat);
        assertEquals(6, chords.rangeEndBeat);
    }

    /** Sends a touch to the grid at the given fraction of a beat's width. */
    private void touch(int action, int beat, float across) {
        View view = chords.findBeatViewByIndex(beat);
        // Converts the beat view's window position into list coordinates, because the event goes
        // to the list rather than to the beat view.
        int[] at = new int[2];
        int[] list = new int[2];
        view.getLocationInWindow(at);
        chords.binding.chordList.getLocationInWindow(list);
        long now = SystemClock.uptimeMillis();
        chords.binding.chordList.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] - list[0] + view.getWidth() * across, at[1] - list[1] + view.getHeight() / 2f, 0));
        // Each event is followed by an idle so the grid handles it before the next one.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the beat view on the long-press completion and runs it directly, so the range selection
     * starts without waiting for a real long press.
     */
    private void longPress(int beat) throws InterruptedException {
        idle(100);
        chords.longPressCompletion.value = chords.findBeatViewByIndex(beat);
        chords.longPressCompletion.run();
    }

    private View menuButton(int id) {
        // The range menu's buttons are looked up in the tooltip held by tooltipRef.
        return ((SimpleTooltip) chords.tooltipRef.get()).findViewById(id);
    }

    @Test
    public void songSettingsReanalyseAtTheChosenTempoAndTimeSignature() throws Exception {
        int beats = chords.getAnalyzedInfo().numberOfBeats();
        main.getView().findViewById(R.id.sectionButton).performClick();
        idle(100);
        // The song settings button sits in the popup that the section button opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSongSettings).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found by its class name used as the tag.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(AnalysisDialogFragment.class.getName());
        AnalysisSettingsView settings = (AnalysisSettingsView) ((AnalysisDialogFragment) dialog).contentView;

        // Double tempo in 3/4: about twice the beats, three to a measure, in the grid too.
        settings.findViewById(R.id.tenth_segment).performClick();
        settings.findViewById(R.id.second_segment).performClick();
        settings.binding.sixthButton.performClick();
        SongSetupWrapper setup = SongSetupWrapper.instance;
        // Waits while a song is still loading or the new analysis is incomplete, for up to 400
        // rounds of idle(50).
        for (int i = 0; i < 400 && (setup.songLoaded || setup.getAnalyzeStatus() != SongSetupWrapper.AnalyzeStatus.Complete); i++) idle(50);
        idle(100);
        AnalyzedInfoWrapper analysed = chords.getAnalyzedInfo();
        // Allows a quarter of the old beat count either way: with 32 beats before, 56 to 72 beats
        // pass.
        assertEquals(beats * 2, analysed.numberOfBeats(), beats / 4.0);
        // Measures 1 and 2 start three beats apart.
        assertEquals(3, analysed.beatIndexOfMeasureAtIndex(2) - analysed.beatIndexOfMeasureAtIndex(1));
        assertEquals(View.VISIBLE, chords.binding.chordList.getVisibility());
        ChordProgressionBeatView beat = chords.findBeatViewByIndex(analysed.beatIndexOfMeasureAtIndex(1));
        ChordProgressionViewCell row = (ChordProgressionViewCell) beat.getParent();
        // Each row holds three beat views per beat group.
        assertEquals(3 * row.info.beatGroups.size(), row.views.size());
    }

    @Test
    public void closingTheSongStopsPlaybackAndClosesTheScreen() throws Exception {
        main.getView().findViewById(R.id.drawnButton3).performClick();
        // 500 ms of looper time lets playback start before the close button is pressed.
        idle(500);
        assertEquals(CommonSongController.SongPlayStatus.play, CommonSongController.instance.playStatus);
        main.getView().findViewById(R.id.closeButton).performClick();
        idle(500);
        assertEquals(CommonSongController.SongPlayStatus.stop, CommonSongController.instance.playStatus);
        // The close button both stops playback and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
