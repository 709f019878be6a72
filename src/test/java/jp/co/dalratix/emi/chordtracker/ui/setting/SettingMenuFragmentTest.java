/*
 * Opens the settings screen from the home fragment and checks its sub-screens, which open as child
 * fragments of SettingMenuFragment and close through their back buttons. row lays out a menu list
 * so a given row can be clicked or read. The recording-format and privacy choices must be stored
 * and shown again on return. The chord-simplification tests analyse a generated G7-C song with
 * AudioDataControl before and after a choice, and compare the chord types found per beat. Before
 * any sign-in, the Dropbox row must read "Sign in".
 */
package jp.co.dalratix.emi.chordtracker.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.AudioDataControl;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import stubs.device.PlaceholderSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.dalratix.emi.chordtracker.ui.UiSteps.tap;

@RunWith(RobolectricTestRunner.class)
public class SettingMenuFragmentTest {
    private MainActivity activity;
    private SettingMenuFragment settings;

    @Before
    public void openSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeMenuFragment home = (HomeMenuFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeMenuFragment).findFirst().get();
        home.showContentFragment(home.createFragment(SongLocalData.ListCellKinds_SongSelect.kSetting));
        ShadowLooper.idleMainLooper();
        settings = (SettingMenuFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingMenuFragment).findFirst().get();
    }

    /**
     * Lays out the fragment's menuList at 1080×4000 after an UNSPECIFIED measure, so the holder at
     * the given position is bound.
     */
    private static View row(Fragment fragment, int position) {
        RecyclerView list = fragment.requireView().findViewById(R.id.menuList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks a settings row and returns the first child fragment of the requested type. If none
     * opened, findFirst().get() throws NoSuchElementException.
     */
    private <T extends Fragment> T openRow(int position, Class<T> type) {
        row(settings, position).performClick();
        ShadowLooper.idleMainLooper();
        return type.cast(settings.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    private static void back(Fragment sub) {
        sub.requireView().findViewById(R.id.backButtonImageView).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordingFormatChoiceIsKeptAndShownOnReturn() {
        RecordingFormatSelectFragment formats = openRow(SettingMenuFragment.SettingMenuItems.RecordingFormat.ordinal(), RecordingFormatSelectFragment.class);
        // Choosing the second format row stores 2 in ParamID_AudioRecFormat.
        tap(row(formats, 1));
        assertEquals(2, ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat));
        RecyclerView list = formats.requireView().findViewById(R.id.menuList);
        // Forces a rebind so the check marks are drawn from the newly stored value.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(formats, 1).findViewById(R.id.checkMarkImageView).getVisibility());
        assertEquals(View.INVISIBLE, row(formats, 0).findViewById(R.id.checkMarkImageView).getVisibility());

        back(formats);
        // After going back, the main menu's Recording format row must show "WAV".
        TextView shown = row(settings, SettingMenuFragment.SettingMenuItems.RecordingFormat.ordinal()).findViewById(R.id.indicateTextView);
        assertEquals("WAV", shown.getText().toString());
    }

    @Test
    public void privacySwitchTurnsAnalyticsAndAdjustOffAndIsKept() {
        PrivacyFragment privacy = openRow(SettingMenuFragment.SettingMenuItems.Privacy.ordinal(), PrivacyFragment.class);
        SwitchCompat allow = row(privacy, PrivacyFragment.PrivacyMenuItems.AllowDataToBeSent.ordinal()).findViewById(R.id.contentSwitch);
        assertTrue(allow.isChecked());
        // The defaults given to getBoolean are the opposite of the expected values, so a key that
        // was never written fails these checks. Adjust itself must report disabled.
        allow.setChecked(false);
        assertTrue(ChordTrackerSharedPreferences.getPreferences().getBoolean("FB_optOut", false));
        assertFalse(ChordTrackerSharedPreferences.getPreferences().getBoolean("Adjust_enabled", true));
        assertFalse(Adjust.isEnabled());

        back(privacy);
        // Reopening the screen must show the switch off, which shows the choice is stored and not
        // only held by the view.
        privacy = openRow(SettingMenuFragment.SettingMenuItems.Privacy.ordinal(), PrivacyFragment.class);
        allow = row(privacy, PrivacyFragment.PrivacyMenuItems.AllowDataToBeSent.ordinal()).findViewById(R.id.contentSwitch);
        assertFalse(allow.isChecked());
    }

    /** Chord types per beat of a G7-C song analysed with the simplification chosen now. */
    private static int[] analysedTypes(File wav, String id) throws Exception {
        // A one-element array lets the callback lambda pass back its result code.
        final ChordDefine.ScoreCreatorResCode[] done = new ChordDefine.ScoreCreatorResCode[1];
        // The callback is a Kotlin function type, so the lambda returns kotlin.Unit.INSTANCE.
        AudioDataControl.shared.startAnalyzeAudio(id, wav.getPath(), code -> {
            done[0] = code;
            return kotlin.Unit.INSTANCE;
        });
        // Waits up to 400 × 50 ms for the result code. There is no assertion, so on timeout the
        // info that follows is read anyway.
        for (int i = 0; i < 400 && done[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        AnalyzedInfoWrapper info = AudioDataControl.shared.analyzedAudioInfo();
        // Builds one entry per beat: the chord's type id, or -1 where the beat has no chord data.
        int[] types = new int[info.numberOfBeats()];
        for (int b = 0; b < types.length; b++) {
            types[b] = info.chordDataOfBeatAtIndex(b) == null ? -1 : info.chordDataOfBeatAtIndex(b).getType();
        }
        return types;
    }

    private static File g7cSong() throws Exception {
        File wav = new File(ChordTrackerApplication.getSharedInstance().getCacheDir(), "g7c.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // Writes generated audio of G7 and C alternating three times over the same cache file
            // on each call.
            out.write(PlaceholderSong.wav(Arrays.asList("G7", "C", "G7", "C", "G7", "C"), 120, 4, 1));
        }
        return wav;
    }

    @Test
    public void simpleFormChoiceNamesTheSeventhAsATriad() throws Exception {
        File wav = g7cSong();
        int seventh = ChordDefine.CIChordType.CIChordType_7.getId();
        // With the default setting, at least one beat must be analysed as a seventh.
        assertTrue(Arrays.stream(analysedTypes(wav, "off")).anyMatch(t -> t == seventh));

        SimplificationSelectFragment choice = openRow(SettingMenuFragment.SettingMenuItems.ChordSimplify.ordinal(), SimplificationSelectFragment.class);
        // Chooses the simple form, goes back, and checks that the menu shows its title before
        // analysing again.
        tap(row(choice, SimplificationSelectFragment.ChordSimplificationMenuItems.SimpleForm.ordinal()));
        back(choice);
        TextView shown = row(settings, SettingMenuFragment.SettingMenuItems.ChordSimplify.ordinal()).findViewById(R.id.indicateTextView);
        assertEquals(settings.getString(R.string.common_simplification_simple_form_title), shown.getText().toString());

        int[] simple = analysedTypes(wav, "simple");
        // After that choice, no beat may be a seventh and at least one must be a major triad.
        assertFalse(Arrays.stream(simple).anyMatch(t -> t == seventh));
        assertTrue(Arrays.stream(simple).anyMatch(t -> t == ChordDefine.CIChordType.CIChordType_Maj.getId()));
    }

    @Test
    public void simpleChordsKeepTheSeventhOnlyWhenSeventhsAreAllowed() throws Exception {
        File wav = g7cSong();
        int seventh = ChordDefine.CIChordType.CIChordType_7.getId();
        SimplificationSelectFragment choice = openRow(SettingMenuFragment.SettingMenuItems.ChordSimplify.ordinal(), SimplificationSelectFragment.class);
        View simpleChords = row(choice, SimplificationSelectFragment.ChordSimplificationMenuItems.SimpleChord.ordinal());
        tap(simpleChords);
        // Chooses Simple chords, then opens its chord-type list through the row's info icon.
        simpleChords.findViewById(R.id.infoDetailsImageView).performClick();
        ShadowLooper.idleMainLooper();
        SimpleChordFragment types = (SimpleChordFragment) settings.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SimpleChordFragment).findFirst().get();

        // With the Mm7M7m7 option a seventh must still be found. Switching to Mm must turn it into
        // a major triad.
        tap(row(types, SimpleChordFragment.SimpleChordMenuItems.Mm7M7m7.ordinal()));
        assertTrue(Arrays.stream(analysedTypes(wav, "sevenths")).anyMatch(t -> t == seventh));
        tap(row(types, SimpleChordFragment.SimpleChordMenuItems.Mm.ordinal()));
        int[] triads = analysedTypes(wav, "triads");
        assertFalse(Arrays.stream(triads).anyMatch(t -> t == seventh));
        assertTrue(Arrays.stream(triads).anyMatch(t -> t == ChordDefine.CIChordType.CIChordType_Maj.getId()));
    }

    @Test
    public void dropboxRowAsksToSignInBeforeAnySignIn() {
        // The Dropbox row's indicator must read "Sign in" while no sign-in has happened.
        TextView shown = row(settings, SettingMenuFragment.SettingMenuItems.DropBox.ordinal()).findViewById(R.id.indicateTextView);
        assertEquals("Sign in", shown.getText().toString());
    }
}
