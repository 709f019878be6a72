/*
 * Completion callback given to startAnalyzeAudio: each result code is handed to a new
 * ScoreCreateSeqCtr$1$1$1 thread and invoke returns at once, so the controller's next steps run
 * off the thread that delivered the result.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ScoreCreateSeqCtr$1$1 implements Function1<ChordDefine.ScoreCreatorResCode, Unit> {
    public final ScoreCreateSeqCtr$1 task;

    @Override
    public final Unit invoke(ChordDefine.ScoreCreatorResCode code) {
        Unit unit = null;
        new Thread(new ScoreCreateSeqCtr$1$1$1(this, code)).start();
        return unit;
    }

    public ScoreCreateSeqCtr$1$1(ScoreCreateSeqCtr$1 scoreCreateSeqCtr$1) {
        task = scoreCreateSeqCtr$1;
    }
}
