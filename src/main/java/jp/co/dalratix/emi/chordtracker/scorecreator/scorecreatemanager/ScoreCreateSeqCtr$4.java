/*
 * Started by advance in styleAnalyze once a wave file is ready; under the controller's lock it
 * either ends a cancelled run or starts recommended-style analysis.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ScoreCreateSeqCtr$4
        implements Runnable {
    public final ScoreCreateSeqCtr seqCtr;

    @Override
    public final void run() {
        synchronized (seqCtr.lock) {
            if (seqCtr.checkCancelled()) {
                // The listener already heard cancelled from checkCancelled, so this call only
                // repeats the cleanup and state change.
                seqCtr.finish(ChordDefine.ScoreCreatorResCode.cancelled);
                return;
            }
            seqCtr.audioDataControl.startAnalyzeRecommendedStyle(new ScoreCreateSeqCtr$4$1(this));
            return;
        }
    }

    public ScoreCreateSeqCtr$4(ScoreCreateSeqCtr seqCtr) {
        this.seqCtr = seqCtr;
    }
}
