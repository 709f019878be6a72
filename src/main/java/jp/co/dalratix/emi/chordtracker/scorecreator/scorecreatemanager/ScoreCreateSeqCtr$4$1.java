/*
 * Completion callback given to startAnalyzeRecommendedStyle; each result code goes to a new
 * ScoreCreateSeqCtr$4$1$1 thread and invoke returns at once, keeping the follow-up off the
 * delivering thread.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ScoreCreateSeqCtr$4$1 implements Function1<ChordDefine.ScoreCreatorResCode, Unit> {
    public final ScoreCreateSeqCtr$4 task;

    @Override
    public final Unit invoke(ChordDefine.ScoreCreatorResCode code) {
        Unit unit = null;
        new Thread(new ScoreCreateSeqCtr$4$1$1(this, code)).start();
        return unit;
    }

    public ScoreCreateSeqCtr$4$1(ScoreCreateSeqCtr$4 scoreCreateSeqCtr$4) {
        task = scoreCreateSeqCtr$4;
    }
}
