/*
 * Callback that the chromaprintGenerate step hands to CrowdChordManager; it ignores the Boolean
 * and moves the controller to styleAnalyze.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ScoreCreateSeqCtr$5
        implements Function1<Boolean, Unit> {
    public final ScoreCreateSeqCtr seqCtr;

    public ScoreCreateSeqCtr$5(ScoreCreateSeqCtr seqCtr) {
        this.seqCtr = seqCtr;
    }

    @Override
    public final Unit invoke(Boolean success) {
        // 結果に関わらず次の状態へ進む
        seqCtr.setState(ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.styleAnalyze);
        // advance runs on whichever thread invokes this callback.
        seqCtr.advance();
        return null;
    }
}
