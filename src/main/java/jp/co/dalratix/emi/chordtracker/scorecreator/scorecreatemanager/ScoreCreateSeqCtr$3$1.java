/*
 * Completion callback given to startAnalyzeSections; it forwards each result code to a new
 * ScoreCreateSeqCtr$3$1$1 thread and returns at once, so handling never runs on the thread that
 * delivered it.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ScoreCreateSeqCtr$3$1 implements Function1<ChordDefine.ScoreCreatorResCode, Unit> {
    public final ScoreCreateSeqCtr$3 task;

    @Override
    public final Unit invoke(ChordDefine.ScoreCreatorResCode code) {
        Unit unit = null;
        new Thread(new ScoreCreateSeqCtr$3$1$1(this, code)).start();
        return unit;
    }

    public ScoreCreateSeqCtr$3$1(ScoreCreateSeqCtr$3 scoreCreateSeqCtr$3) {
        task = scoreCreateSeqCtr$3;
    }
}
