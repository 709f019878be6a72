/*
 * Runs on a fresh thread after the first chord analysis reports back, so the follow-up never
 * blocks the analysis callback.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ScoreCreateSeqCtr$1$1$1
        implements Runnable {
    public final ScoreCreateSeqCtr$1$1 callback;
    public final ChordDefine.ScoreCreatorResCode code;

    public ScoreCreateSeqCtr$1$1$1(ScoreCreateSeqCtr$1$1 callback, ChordDefine.ScoreCreatorResCode code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        ScoreCreateSeqCtr seqCtr = callback.task.seqCtr;
        // Success always skips arrange analysis here; any other code ends the run through finish.
        if (code.isSuccess()) {
            seqCtr.prepareScore(true);
        } else {
            seqCtr.finish(code);
        }
    }
}
