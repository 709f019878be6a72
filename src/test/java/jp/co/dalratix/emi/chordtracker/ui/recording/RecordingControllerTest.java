package jp.co.dalratix.emi.chordtracker.ui.recording;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android;
import jp.co.dalratix.emi.chordtracker.media.NotifyMidiNetworkPortInfo;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData;
import stubs.natives.VirtualInstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordingControllerTest {

    private MainActivity home;

    @Before
    public void openMySongs() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView menu = home.findViewById(R.id.home_list);
        View card = menu.findViewHolderForAdapterPosition(SongLocalData.ListCellKinds_SongSelect.kUserSong.ordinal()).itemView;
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private void tapRecord() {
        home.findViewById(R.id.recordButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withNoInstrumentRecordingIsRefusedWithTheConnectMessage() {
        tapRecord();

        assertFalse(AudioManagerWrapper.Companion.isRecording());
        TextView message = home.findViewById(R.id.alertBackContainer).findViewById(R.id.message);
        assertEquals(home.getString(R.string.rec_alert_message_connect_request), message.getText().toString());
    }

    @Test
    public void aRecordingIsSavedInTheChosenFormatAndListedInMySongs() {
        NotifyMidiNetworkPortInfo port = new NotifyMidiNetworkPortInfo();
        port.portName = VirtualInstrument.name();
        port.uuid = VirtualInstrument.uuid();
        port.ipAddress = VirtualInstrument.ip();
        port.port = VirtualInstrument.midiPort();
        port.type = VirtualInstrument.portType();
        MidiIOManagerWrapper_Android.getInstance().connectNetworkPort(port);
        ParameterManager.instance.setParamValue(ParamID.ParamID_AudioRecFormat, 2, null);
        ShadowLooper.idleMainLooper();
        // Settings writes 1 for AAC and 2 for WAV
        assertEquals(RecordingController.RecordingFormat.wav, RecordingController.getRecordingFormat());

        tapRecord();
        assertTrue(AudioManagerWrapper.Companion.isRecording());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("0:02", ((TextView) home.findViewById(R.id.recordDuration)).getText().toString());

        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AudioManagerWrapper.Companion.isRecording());

        tapRecord();
        for (int i = 0; i < 200 && MediaFileManager.Companion.getUserSongList().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        List<SongDataInfo> songs = MediaFileManager.Companion.getUserSongList();
        assertEquals(1, songs.size());
        assertTrue(songs.get(0).fileName, songs.get(0).fileName.endsWith(".wav"));
        RecyclerView list = home.findViewById(R.id.songList);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
