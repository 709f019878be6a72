/*
 * Started by advance in sectionAnalyze once a wave file is ready; it checks cancellation and
 * starts section analysis while holding the controller's lock.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ScoreCreateSeqCtr$3
        implements Runnable {
    public final ScoreCreateSeqCtr seqCtr;

    @Override
    public final void run() {
        synchronized (seqCtr.lock) {
            if (seqCtr.checkCancelled()) {
                // checkCancelled has already called finish(cancelled), which clears
                // completionListener, so this second finish notifies nobody.
                seqCtr.finish(ChordDefine.ScoreCreatorResCode.cancelled);
                return;
            }
            seqCtr.audioDataControl.startAnalyzeSections(new ScoreCreateSeqCtr$3$1(this));
            return;
        }
    }

    public ScoreCreateSeqCtr$3(ScoreCreateSeqCtr seqCtr) {
        this.seqCtr = seqCtr;
    }
}
