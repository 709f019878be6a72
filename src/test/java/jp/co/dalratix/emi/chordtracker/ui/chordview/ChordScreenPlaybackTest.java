/*
 * Exercises playback from the chord screen's own controls under Robolectric on a 600 by 960 dp
 * screen with native graphics. Before each test the setup writes a placeholder WAV to the external
 * directory, selects it from the home screen, waits for the analysis to complete and only then
 * opens the ChordActivity from the started intent. It keeps both activity controllers so a test
 * can pause and stop them. Tests drive the play button, seek bar, fast-forward and rewind buttons,
 * beat views and setting sliders with synthetic touch events, advance the main looper in 50 ms
 * slices, and check the play position, CommonSongController.instance.playStatus and
 * ParameterManager values.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.ChordActivity;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.UiSteps;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;
import stubs.device.PlaceholderSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback driven by the chord screen's own controls: seek bar, ff/rew, beat taps, title, play settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h960dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChordScreenPlaybackTest {
    /**
     * Controllers rather than bare activities, so goingToTheBackgroundStopsPlayback can drive both
     * through pause and stop.
     */
    private ActivityController<MainActivity> home;
    private ActivityController<ChordActivity> screen;
    /**
     * First fragment of the chord screen, holding the transport buttons, seek bar and settings
     * panel; chords is its chord grid fragment.
     */
    private ChordMainFragment main;
    private ChordFragment chords;

    /** Picks a 40 s WAV song from the home screen and opens the chord screen it starts once the analysis is complete. */
    @Before
    public void openAnalysedSong() throws Exception {
        home = UiSteps.openController(MainActivity.class, null);
        ShadowLooper.idleMainLooper();
        PlaceholderSong song = new PlaceholderSong("Long", "Tester", "Album", "Pop", "C G Am F", 120.0, 4, 5);
        String dir = FileLocation.INSTANCE.getDirectoryPath(FileLocation.DirectoryType.externalDirectory);
        song.write(new File(dir, "long.wav"), 2);
        // System.nanoTime gives each setup run a different song id.
        SongDataInfo info = new SongDataInfo("user-long-" + System.nanoTime(), 2, song.title, song.title, song.artist, song.artist,
                "long.wav", AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE.ordinal(), new Date(), null, false, false);
        home.get().selectSong(info, null);
        Intent open = UiSteps.waitFor(() -> shadowOf(home.get()).getNextStartedActivity());
        assertNotNull(open);
        // The screen opens on this song once its analysis is complete.
        for (int i = 0; i < 600 && SongSetupWrapper.instance.getAnalyzeStatus() != SongSetupWrapper.AnalyzeStatus.Complete; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The loop allows up to 600 rounds of 50 ms looper time plus 50 ms of real sleep; failing
        // here means the analysis did not finish within them.
        assertEquals(SongSetupWrapper.AnalyzeStatus.Complete, SongSetupWrapper.instance.getAnalyzeStatus());
        screen = UiSteps.openController(ChordActivity.class, open);
        // Assumes the first fragment of the chord screen is the ChordMainFragment.
        main = (ChordMainFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        chords = main.getChordFragment();
        idle(100);
        // A non-empty grid shows that the analysis results reached the chord fragment.
        assertTrue(chords.binding.chordList.getCount() > 0);
    }

    @After
    public void closeScreens() {
        UiSteps.closeAll();
    }

    /**
     * Advances the main looper clock in 50 ms slices, sleeping 5 ms of real time between them so
     * work on other threads can progress, then runs whatever is still due. The slice count rounds
     * up: idle(100) runs two slices, idle(30) one and idle(0) none.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Play position in milliseconds, as the tests compare it with the song length and with beat
     * times converted by 1000 over the sampling frequency.
     */
    private static int position() {
        return AudioManagerWrapper.Companion.getPlayPosition();
    }

    /**
     * Dispatches one touch event straight to the view at x and half its height, with the down time
     * equal to the event time.
     */
    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
    }

    /**
     * Clicks the play button, which toggles playback, then polls for up to 40 rounds of idle(50)
     * until the controller reports the expected status, and fails if it never does.
     */
    private void togglePlay(CommonSongController.SongPlayStatus expected) throws InterruptedException {
        main.getBinding().drawnButton3.performClick();
        for (int i = 0; i < 40 && CommonSongController.instance.playStatus != expected; i++) idle(50);
        assertEquals(expected, CommonSongController.instance.playStatus);
    }

    /**
     * Converts milliseconds to a sample index, rounding up, and asks the analysis which measure
     * holds it; at a rate of 44100 Hz, 1500 ms gives sample 66150.
     */
    private int measureAt(int ms) {
        AnalyzedInfoWrapper info = chords.getAnalyzedInfo();
        return info.measureIndexOfSample((int) Math.ceil(ms / 1000.0 * info.getSamplingFreq()));
    }

    @Test
    public void seekBarTitleAndBeatTapMoveThePlayPosition() throws Exception {
        int length = AudioManagerWrapper.Companion.getShared().getPlaySongLengthJNI();
        View bar = main.getBinding().seekBar;
        // A tap near the end of the seek bar seeks there.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.9f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.9f);
        idle(100);
        // The assertion accepts a band from 75% of the length up to the end rather than exactly
        // 90%.
        assertTrue("position " + position() + " of " + length, position() > length * 0.75 && position() < length);

        // The title brings the row of the play position into view.
        chords.binding.chordList.setSelection(0);
        idle(100);
        // Row of the grid that holds the play position; after scrolling to the top it lies below
        // the visible rows, so the title click has something to bring into view.
        int row = (Integer) chords.getLocatorPosition(chords.getAnalyzedInfo()).first;
        assertTrue("row " + row, row > chords.binding.chordList.getLastVisiblePosition());
        chords.binding.titleText.performClick();
        idle(100);
        assertTrue(chords.binding.chordList.getFirstVisiblePosition() <= row && row <= chords.binding.chordList.getLastVisiblePosition());

        // Tapping a beat seeks to its start.
        AnalyzedInfoWrapper info = chords.getAnalyzedInfo();
        // Beat index at the play position plus one, so the tap seeks forward to the start of the
        // next beat.
        int beat = info.beatIndexOfSample((int) (position() / 1000.0 * info.getSamplingFreq())) + 1;
        UiSteps.tapBeat(chords, chords.findBeatViewByIndex(beat));
        idle(100);
        // The expected position is the beat's first sample in milliseconds, with 5 ms allowed
        // either way.
        assertEquals(info.sampleOfBeatAtIndex(beat) * 1000.0 / info.getSamplingFreq(), position(), 5);
    }

    @Test
    public void aQuickSecondTapOnABeatWhilePlayingOpensNoRangeEditing() throws Exception {
        togglePlay(CommonSongController.SongPlayStatus.play);
        UiSteps.tapBeat(chords, chords.findBeatViewByIndex(4));
        idle(100);
        // The second tap lifts within the suppressor's 250 ms; its long press must not fire later.
        UiSteps.tapBeat(chords, chords.findBeatViewByIndex(4));
        // 600 ms gives a long press still pending after the second tap time to fire before the
        // assertions.
        idle(600);
        assertTrue("range editing opened after the finger lifted", !chords.isRangeEditing);
        assertEquals(CommonSongController.SongPlayStatus.play, CommonSongController.instance.playStatus);
        togglePlay(CommonSongController.SongPlayStatus.stop);
    }

    @Test
    public void fastForwardAndRewindStepAMeasureWhilePlaying() throws Exception {
        View ff = main.getBinding().drawnButton4;
        View rew = main.getBinding().drawnButton2;
        View bar = main.getBinding().seekBar;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.3f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.3f);
        // fast-forward is refused for 250 ms after a seek during playback (the mashing suppressor)
        idle(300);
        togglePlay(CommonSongController.SongPlayStatus.play);
        // Measure holding the play position before fast-forward; fast-forward must move exactly
        // one measure on and rewind back to this one.
        int measure = measureAt(position());

        touch(ff, MotionEvent.ACTION_DOWN, 1);
        touch(ff, MotionEvent.ACTION_UP, 1);
        idle(300);
        assertEquals(measure + 1, measureAt(position()));
        touch(rew, MotionEvent.ACTION_DOWN, 1);
        touch(rew, MotionEvent.ACTION_UP, 1);
        idle(100);
        assertEquals(measure, measureAt(position()));
        togglePlay(CommonSongController.SongPlayStatus.stop);
    }

    @Test
    public void vocalCancelWirelessVolumeAndDoubleTapsOnTheSettingSliders() throws Exception {
        // Over a network (RTP) connection the volume slider sets the wireless audio volume.
        UiSteps.connectInstrument();
        idle(300);
        // Opens the settings panel, whose song switch, sliders and labels are looked up from the
        // main fragment's view.
        main.getBinding().bottomButton.performClick();
        View panel = main.getView();
        panel.findViewById(R.id.songSwitch).performClick();
        idle(100);
        // The song switch turns the melody suppression parameter on.
        assertEquals(Boolean.TRUE, ParameterManager.getParamValue(ParamID.ParamID_AudioMelodySuppress));

        // Tempo 80, transpose 3 and wireless volume 40 are set directly, giving the double taps
        // below non-default values to reset.
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioTempo, 80, null);
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioTranspose, 3, null);
        ParameterManager.instance.setParamValue(ParamID.ParamID_VolumeWirelessAudio, 40, null);
        // The play settings read the parameters again when playback starts and stops.
        togglePlay(CommonSongController.SongPlayStatus.play);
        togglePlay(CommonSongController.SongPlayStatus.stop);
        // Playing and stopping must keep the values set above rather than replace them.
        assertEquals(80, ParameterManager.getParamValue(ParamID.ParamID_AudioTempo));
        assertEquals(40, ParameterManager.getParamValue(ParamID.ParamID_VolumeWirelessAudio));
        // A drag writes the value that its label shows when the finger is let go, and a later tap writes again.
        slideAndTap(panel.findViewById(R.id.balanceSeekBar), panel.findViewById(R.id.balanceLabelText), ParamID.ParamID_AudioTempo, "%");
        slideAndTap(panel.findViewById(R.id.centralSeekBar), panel.findViewById(R.id.centralLabelText), ParamID.ParamID_VolumeWirelessAudio, "");
        doubleTap(panel.findViewById(R.id.balanceSeekBar));
        doubleTap(panel.findViewById(R.id.volumeSeekBar));
        doubleTap(panel.findViewById(R.id.centralSeekBar));
        idle(300);
        // Together the three double taps return tempo to its declared default, transpose to 0 and
        // wireless volume to 100.
        assertEquals(ParameterManager.instance.getParamInfo(ParamID.ParamID_AudioTempo).defaultValue,
                ParameterManager.getParamValue(ParamID.ParamID_AudioTempo));
        assertEquals(0, ParameterManager.getParamValue(ParamID.ParamID_AudioTranspose));
        assertEquals(100, ParameterManager.getParamValue(ParamID.ParamID_VolumeWirelessAudio));

        // While playing, letting go of the volume slider restarts playback at the new volume.
        togglePlay(CommonSongController.SongPlayStatus.play);
        // Letting go halfway along the bar must give a wireless volume of 50 while playback stays
        // on.
        drag(panel.findViewById(R.id.centralSeekBar), 0.5f);
        idle(500);
        assertEquals(50, ParameterManager.getParamValue(ParamID.ParamID_VolumeWirelessAudio));
        assertEquals(CommonSongController.SongPlayStatus.play, CommonSongController.instance.playStatus);
        togglePlay(CommonSongController.SongPlayStatus.stop);
    }

    /** Where the thumb's centre stands now, in the bar's own coordinates. */
    private static float thumbX(DualOrientationSeekBar bar) {
        // Left bound of the thumb centre: half the thumb's width plus the bar's thumb offset.
        float thumb = bar.getThumb().getIntrinsicWidth() / 2f + bar.getThumbOffset();
        // Interpolates linearly by progress over max; with width 500, thumb width 40, offset 0 and
        // progress 50 of 100, the bound is 20 and the centre is 20 + (500 - 40 - 20) * 0.5 = 240.
        return thumb + (bar.getWidth() - bar.getThumb().getIntrinsicWidth() - thumb) * bar.getProgress() / bar.getMax();
    }

    /** Takes the thumb and lets it go at the given fraction of the bar's width. */
    private static void drag(DualOrientationSeekBar bar, float to) {
        float x = thumbX(bar);
        touch(bar, MotionEvent.ACTION_DOWN, x);
        // A one-pixel move at the thumb comes before the jump to the target, so the gesture starts
        // as a drag on the thumb.
        touch(bar, MotionEvent.ACTION_MOVE, x + 1);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * to);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * to);
    }

    private static void slideAndTap(DualOrientationSeekBar bar, TextView label, ParamID id, String unit) throws InterruptedException {
        // Values are compared with equals, so boxed numbers from ParameterManager compare by
        // value.
        Object before = ParameterManager.getParamValue(id);
        drag(bar, 0.9f);
        idle(100);
        Object dragged = ParameterManager.getParamValue(id);
        assertTrue(before + " -> " + dragged, !before.equals(dragged));
        assertEquals(dragged + unit, label.getText().toString());

        // Taps left of the thumb centre by half of its left bound; the value must change from the
        // dragged one and the label must match the new value.
        float thumb = bar.getThumb().getIntrinsicWidth() / 2f + bar.getThumbOffset();
        float x = thumbX(bar);
        touch(bar, MotionEvent.ACTION_DOWN, x - thumb / 2);
        touch(bar, MotionEvent.ACTION_UP, x - thumb / 2);
        idle(100);
        assertTrue(dragged + " -> " + ParameterManager.getParamValue(id), !dragged.equals(ParameterManager.getParamValue(id)));
        assertEquals(ParameterManager.getParamValue(id) + unit, label.getText().toString());
    }

    /**
     * Two 50 ms presses near the left edge, the second starting 120 ms after the first, all
     * dispatched at once without advancing the looper in between.
     */
    private static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = 2;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 170, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void goingToTheBackgroundStopsPlayback() throws Exception {
        togglePlay(CommonSongController.SongPlayStatus.play);
        // Both activities are paused and stopped, as when the app goes to the background; playback
        // must end both in the controller and in the native player.
        home.pause().stop();
        screen.pause().stop();
        idle(300);
        assertEquals(CommonSongController.SongPlayStatus.stop, CommonSongController.instance.playStatus);
        assertTrue(!AudioManagerWrapper.Companion.getShared().isPlayingJNI());
    }
}
