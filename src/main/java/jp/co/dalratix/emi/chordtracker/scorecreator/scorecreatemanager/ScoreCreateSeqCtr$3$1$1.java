/*
 * Handles the section-analysis result on its own thread and decides whether the run goes on to
 * chromaprintGenerate with progress 6.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ScoreCreateSeqCtr$3$1$1
        implements Runnable {
    public final ScoreCreateSeqCtr$3$1 callback;
    public final ChordDefine.ScoreCreatorResCode code;

    public ScoreCreateSeqCtr$3$1$1(ScoreCreateSeqCtr$3$1 callback, ChordDefine.ScoreCreatorResCode code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        ScoreCreateSeqCtr seqCtr = callback.task.seqCtr;
        if (code.isSuccess()) {
            // A successful section analysis rebuilds the score file, and a failure of that rebuild
            // ends the run with its code.
            ChordDefine.ScoreCreatorResCode result = seqCtr.createScoreFile();
            if (!result.isSuccess()) {
                seqCtr.finish(result);
            } else {
                seqCtr.setState(ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chromaprintGenerate);
                seqCtr.notifyProgress(6);
                seqCtr.advance();
            }
        } else if (code.getId() == ChordDefine.ScoreCreatorResCode.sectionAnalyzeErr.getId()) {
            seqCtr.setState(ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chromaprintGenerate);
            seqCtr.notifyProgress(6);
            seqCtr.advance();
        } else {
            seqCtr.finish(code);
        }
    }
}
