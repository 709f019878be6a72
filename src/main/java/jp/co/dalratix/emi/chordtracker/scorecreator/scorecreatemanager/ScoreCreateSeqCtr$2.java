/*
 * Worker body that startReAnalyze runs on a new thread; it repeats audio analysis with the
 * controller's tempoType and timeSignature, which must be set beforehand.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

class ScoreCreateSeqCtr$2
        implements Runnable {
    public final ScoreCreateSeqCtr seqCtr;

    @Override
    public final void run() {
        seqCtr.audioDataControl
                .reAnalyzeAudio(seqCtr.audioPath, seqCtr.audioName, seqCtr.tempoType, seqCtr.timeSignature, new ScoreCreateSeqCtr$2$1(this));
    }

    public ScoreCreateSeqCtr$2(ScoreCreateSeqCtr seqCtr) {
        this.seqCtr = seqCtr;
    }
}
