/*
 * Handles the re-analysis result on its own thread, started by ScoreCreateSeqCtr$2$1.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ScoreCreateSeqCtr$2$1$1
        implements Runnable {
    public final ScoreCreateSeqCtr$2$1 callback;
    public final ChordDefine.ScoreCreatorResCode code;

    public ScoreCreateSeqCtr$2$1$1(ScoreCreateSeqCtr$2$1 callback, ChordDefine.ScoreCreatorResCode code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        ScoreCreateSeqCtr seqCtr = callback.task.seqCtr;
        if (code.isSuccess()) {
            // On success the controller's skipAudioCheck flag is passed on as prepareScore's
            // argument, so true skips reading arrange values; failure codes end the run via
            // finish.
            if (seqCtr.skipAudioCheck) {
                seqCtr.prepareScore(true);
            } else {
                seqCtr.prepareScore(false);
            }
        } else {
            seqCtr.finish(code);
        }
    }
}
