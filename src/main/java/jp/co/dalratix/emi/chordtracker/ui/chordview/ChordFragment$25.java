/*
 * Callback from the analysis settings view when chords change. It rebuilds the chord list, marks
 * score creation pending without retrying it here, and resends the play position.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

class ChordFragment$25 implements AnalysisSettingsView.ChordUpdateCallback {
    public final ChordFragment fragment;

    public ChordFragment$25(ChordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChordUpdate() {
        // コード表を更新
        this.fragment.rebuildChordList();
        this.fragment.songSetup.setScoreCreatePending(true);
        // Play positionは更新しておく
        this.fragment.sendPlayPosition(true);
    }
}
