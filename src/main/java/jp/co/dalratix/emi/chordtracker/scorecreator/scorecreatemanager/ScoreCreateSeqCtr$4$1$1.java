/*
 * Handles the style-analysis result on its own thread, the last analysis step of the run.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ScoreCreateSeqCtr$4$1$1
        implements Runnable {
    public final ScoreCreateSeqCtr$4$1 callback;
    public final ChordDefine.ScoreCreatorResCode code;

    public ScoreCreateSeqCtr$4$1$1(ScoreCreateSeqCtr$4$1 callback, ChordDefine.ScoreCreatorResCode code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        ScoreCreateSeqCtr seqCtr = callback.task.seqCtr;
        if (code.isSuccess()) {
            // Success sets complete, sends progress 8 and lets advance deliver the final success
            // result; failure codes go straight to finish.
            seqCtr.setState(ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.complete);
            seqCtr.notifyProgress(8);
            seqCtr.advance();
        } else {
            seqCtr.finish(code);
        }
    }
}
