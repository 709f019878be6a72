/*
 * Worker body started on a new thread by advance in the chordAnalyze state; it starts full audio
 * analysis for the controller's audioPath and audioName.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

class ScoreCreateSeqCtr$1
        implements Runnable {
    public final ScoreCreateSeqCtr seqCtr;

    @Override
    public final void run() {
        seqCtr.audioDataControl
                .startAnalyzeAudio(seqCtr.audioPath, seqCtr.audioName, new ScoreCreateSeqCtr$1$1(this));
    }

    public ScoreCreateSeqCtr$1(ScoreCreateSeqCtr seqCtr) {
        this.seqCtr = seqCtr;
    }
}
