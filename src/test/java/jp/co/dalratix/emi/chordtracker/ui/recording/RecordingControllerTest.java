/*
 * Drives recording from the My songs screen of MainActivity, reached in setup by tapping the
 * kUserSong card on the home list. Recording without an instrument must be refused with the
 * connect-request message. With UiSteps.connectInstrument, a take must be saved in the chosen
 * format and listed, a second take must become a song of its own, and a recording started from the
 * chord screen must carry on after that activity stops. Recording length and save completion are
 * driven by idling the main looper for set spans of simulated time, then polling the user song
 * list.
 */
package jp.co.dalratix.emi.chordtracker.ui.recording;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.ChordActivity;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordMainFragment;
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData;
import jp.co.dalratix.emi.chordtracker.ui.UiSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RecordingControllerTest {

    private ActivityController<MainActivity> homeController;
    private MainActivity home;

    @Before
    public void openMySongs() {
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeController.get();
        ShadowLooper.idleMainLooper();
        RecyclerView menu = home.findViewById(R.id.home_list);
        // The card is looked up by the kUserSong ordinal, so the home list's order must match that
        // enum.
        View card = menu.findViewHolderForAdapterPosition(SongLocalData.ListCellKinds_SongSelect.kUserSong.ordinal()).itemView;
        long t = SystemClock.uptimeMillis();
        // The touch is at (1, 1) in the card's own coordinates, because it is dispatched to the
        // card directly and not through its parent.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private void tapRecord() {
        // The looper is idled after the click so work the click posts runs before the caller
        // asserts.
        home.findViewById(R.id.recordButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withNoInstrumentRecordingIsRefusedWithTheConnectMessage() {
        tapRecord();

        // Without a connected instrument, recording must not start and the alert container's
        // message view must show the connect request.
        assertFalse(AudioManagerWrapper.Companion.isRecording());
        TextView message = home.findViewById(R.id.alertBackContainer).findViewById(R.id.message);
        assertEquals(home.getString(R.string.rec_alert_message_connect_request), message.getText().toString());
    }

    /**
     * Records for 3 s of looper time, stops, then polls up to 200 × 100 ms until a song is saved.
     * The loop makes no assertion, so callers check the list themselves.
     */
    private void recordAndSave() {
        tapRecord();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        tapRecord();
        for (int i = 0; i < 200 && MediaFileManager.Companion.getUserSongList().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aRecordingIsSavedInTheChosenFormatAndListedInMySongs() throws Exception {
        UiSteps.connectInstrument();
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioRecFormat, 2, null);
        ShadowLooper.idleMainLooper();
        // Settings writes 1 for AAC and 2 for WAV
        assertEquals(RecordingController.RecordingFormat.wav, RecordingController.getRecordingFormat());

        tapRecord();
        assertTrue(AudioManagerWrapper.Companion.isRecording());
        // After 2.5 s the label reads "0:02", so it shows whole elapsed seconds and drops the
        // fraction.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("0:02", ((TextView) home.findViewById(R.id.recordDuration)).getText().toString());

        // Pressing back must not stop an ongoing recording.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AudioManagerWrapper.Companion.isRecording());

        tapRecord();
        // Saving finishes asynchronously, so the user song list is polled for up to 200 steps of
        // 100 ms.
        for (int i = 0; i < 200 && MediaFileManager.Companion.getUserSongList().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        List<SongDataInfo> songs = MediaFileManager.Companion.getUserSongList();
        assertEquals(1, songs.size());
        // The saved file's name must end in ".wav" to match the format chosen above. The name
        // itself is the failure message.
        assertTrue(songs.get(0).fileName, songs.get(0).fileName.endsWith(".wav"));
        RecyclerView list = home.findViewById(R.id.songList);
        assertEquals(1, list.getAdapter().getItemCount());
        // Once the list holds a song, the empty-list text is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.emptyText).getVisibility());

        // a second take a second later is a song of its own
        Thread.sleep(1000);
        tapRecord();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        tapRecord();
        // Polls until the list reaches two, because the second save also finishes asynchronously.
        for (int i = 0; i < 200 && MediaFileManager.Companion.getUserSongList().size() < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, MediaFileManager.Companion.getUserSongList().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chord screen's labels size their text from font metrics
    public void overTheRecordingConnectionARecordingWithPlaybackGoesOnInTheBackground() {
        // The instrument is connected first, since recording is refused without it.
        UiSteps.connectInstrument();
        recordAndSave();
        // The suppliers given to UiSteps.waitFor here return null while their condition is unmet.
        // This one waits until selecting the song has started an activity and returns that intent.
        home.selectSong(MediaFileManager.Companion.getUserSongList().get(0), null);
        Intent open = waitFor(() -> shadowOf(home).getNextStartedActivity());
        homeController.pause().stop();
        // Stops the home activity, then builds ChordActivity from the captured intent, as a screen
        // change would.
        ActivityController<ChordActivity> chordController = Robolectric.buildActivity(ChordActivity.class, open).setup();
        // Waits for the chord screen's main fragment and for its third drawn button to become
        // enabled, which marks the screen as ready to be pressed.
        ChordMainFragment main = waitFor(() -> {
            for (Fragment f : chordController.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof ChordMainFragment && ((ChordMainFragment) f).getBinding().drawnButton3.isEnabled()) {
                    return (ChordMainFragment) f;
                }
            }
            return null;
        });

        main.getBinding().drawnButton1.performClick();
        main.getBinding().drawnButton3.performClick();
        // Presses the first and then the third drawn button, and waits until recording has
        // started.
        waitFor(() -> AudioManagerWrapper.Companion.isRecording() ? true : null);
        // Stops the chord activity and runs a further second of looper time. Recording must still
        // be on afterwards.
        chordController.pause().stop();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(AudioManagerWrapper.Companion.isRecording());
    }
}
