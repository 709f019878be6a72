/*
 * Tests the parameter manager's write and read paths and which values outlive a restart. Each
 * write goes through setParamValue, which reports success or an error type on a PMCompletion. Each
 * read goes through the static getParamValue on the current singleton. The second test waits for a
 * background Realm commit, then reruns the application's onCreate so a new manager is built from
 * the stored file, and it checks which values come back.
 */
package jp.co.dalratix.emi.chordtracker.model.managers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import io.realm.Realm;
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel;
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParameterManagerTest {

    /**
     * Runs one write and returns the completion that setParamValue filled in. Callers read
     * completed and result straight after the call, so they rely on the completion being set
     * before setParamValue returns.
     */
    private static PMCompletion set(ParamID id, Object value) {
        PMCompletion completion = new PMCompletion();
        ParameterManager.instance.setParamValue(id, value, completion);
        return completion;
    }

    @Test
    public void setAndReadWithRangeAndTypeChecks() {
        // Before any write, the tempo reads 120, the value a fresh manager is expected to start
        // with.
        assertEquals(120, ParameterManager.getParamValue(ParamID.ParamID_SongTempo));

        // A tempo of 500 is accepted and 501 refused, so 500 is the highest value the range check
        // lets through.
        PMCompletion ok = set(ParamID.ParamID_SongTempo, 500);
        assertTrue(ok.completed);
        assertEquals(500, ok.result);
        assertEquals(500, ParameterManager.getParamValue(ParamID.ParamID_SongTempo));

        PMCompletion outOfRange = set(ParamID.ParamID_SongTempo, 501);
        assertFalse(outOfRange.completed);
        assertEquals(KotlinErrorType.ERROR_TYPE_INVALID_VALUE_ERROR, outOfRange.result);
        // A string for a parameter that reads back as a boolean fails with the same invalid-value
        // error as a range failure.
        PMCompletion wrongType = set(ParamID.ParamID_SongScorePartLeft, "on");
        assertFalse(wrongType.completed);
        assertEquals(KotlinErrorType.ERROR_TYPE_INVALID_VALUE_ERROR, wrongType.result);
        // Neither refused write changed anything: the tempo stays at 500 and the left score part
        // stays true.
        assertEquals(500, ParameterManager.getParamValue(ParamID.ParamID_SongTempo));
        assertEquals(true, ParameterManager.getParamValue(ParamID.ParamID_SongScorePartLeft));

        // A parameter the database does not keep is refused before any check.
        PMCompletion notStored = set(ParamID.ParamID_MasterTune, 10);
        assertFalse(notStored.completed);
        assertEquals(KotlinErrorType.ERROR_TYPE_INVALID_PARAMETER_ERROR, notStored.result);
    }

    @Test
    public void flaggedParametersSurviveARestart() throws Exception {
        // Of these three writes, only audio recording format and score size come back after the
        // restart. Tempo reads 140 at once but is 120 again once the manager is rebuilt.
        assertTrue(set(ParamID.ParamID_AudioRecFormat, 2).completed);
        assertTrue(set(ParamID.ParamID_SongScoreSize, 2).completed);
        assertTrue(set(ParamID.ParamID_SongTempo, 140).completed);
        assertEquals(140, ParameterManager.getParamValue(ParamID.ParamID_SongTempo));

        // The flagged ones are written by a background transaction: wait for the commit.
        long end = System.currentTimeMillis() + 20_000;
        // The loop polls until the stored audioRecFormat is 2 or 20 s have passed. Each round
        // idles the main looper so posted work can run, and it opens and closes its own Realm
        // instance.
        int stored = 0;
        while (stored != 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            try (Realm realm = Realm.getDefaultInstance()) {
                // findFirst reads the master row. The loop watches only audioRecFormat and takes
                // it as the sign that the commit landed.
                CNPMasterParamModel row = realm.where(CNPMasterParamModel.class).findFirst();
                stored = row.systemParam.audioRecFormat;
            }
        }
        assertEquals(2, stored);
        File realmFile = new File(Realm.getDefaultConfiguration().getPath());
        // A non-empty file shows the data reached disk, which the rebuild below reads from.
        assertTrue(realmFile.length() > 0);

        // A new process: the application builds its managers again from the realm file.
        ParameterManager before = ParameterManager.instance;
        ((ChordTrackerApplication) RuntimeEnvironment.getApplication()).onCreate();
        ShadowLooper.idleMainLooper();
        // assertNotSame proves onCreate replaced the singleton, so the reads below come from the
        // rebuilt manager and not from the old one's memory.
        assertNotSame(before, ParameterManager.instance);

        assertEquals(2, ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat));
        assertEquals(2, ParameterManager.getParamValue(ParamID.ParamID_SongScoreSize));
        // The tempo is back at 120, so it was not among the stored parameters.
        assertEquals(120, ParameterManager.getParamValue(ParamID.ParamID_SongTempo));
    }
}
