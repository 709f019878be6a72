/*
 * Click handler for Paste. After advancing the edit menu state and rebuilding the chord backup, it
 * writes the chords copied into chordBackupSecondary onto the beats starting at rangeStartBeat,
 * redraws the list and reselects the pasted span. It then marks score creation pending, retries it
 * and resends the play position. Without analysis, only the menu state, backup, tooltip and
 * analytics steps run.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;

class ChordFragment$17 implements View.OnClickListener {
    public final ChordFragment fragment;
    public final SimpleTooltip tooltip;

    @Override
    public final void onClick(View v) {
        this.fragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.fragment.editMenuState, v.getId());
        // The backup is taken before pasteChordMap changes any beat.
        ChordFragment.rebuildChordBackup(this.fragment);

        // startIndex, endIndex設定
        int startIndex = this.fragment.rangeStartBeat;
        ArrayMap<Integer, AnalyzedChordDataWrapper> buffer = this.fragment.chordBackupSecondary;
        // The end index spans as many beats as were copied. For example, 4 copied beats at start
        // 10 give an end of 10+4-1 = 13. An empty buffer gives start-1.
        int endIndex = buffer.keySet().size() - 1 + startIndex;

        AnalyzedInfoWrapper analyzedInfo = this.fragment.getAnalyzedInfo();
        if (analyzedInfo != null && analyzedInfo.isNotDestructed())
        {
            // Chordのコピペ
            ChordFragment.pasteChordMap(this.fragment, analyzedInfo, startIndex, buffer);

            // グリッドを更新(再レンダリング)
            this.fragment.listAdapter.notifyDataSetChanged();

            // 選択範囲を保持する
            this.fragment.highlightedBeats = Pair.create(startIndex, endIndex);
            this.fragment.menuButtonImageView.setVisibility(View.VISIBLE);

            // The new range replaces the old selection on both the fragment and the adapter, so
            // the highlighted cells match the pasted length rather than the earlier selection.
            ChordFragment.CellRangeData rangeData = this.fragment.buildCellRange(startIndex, endIndex);
            this.fragment.rangeStartBeat = startIndex;
            this.fragment.rangeEndBeat = endIndex;

            // Setup range
            this.fragment.listAdapter.selectedRange = rangeData;
            // 範囲選択状態を設定し直す
            this.fragment.updateCellStates(rangeData);
            // Score creation is flagged pending before the retry.
            SongSetupWrapper songSetup = this.fragment.songSetup;
            songSetup.setScoreCreatePending(true);
            songSetup.retryScoreCreate();
            // Play position更新
            this.fragment.sendPlayPosition(true);
        }

        // Tooltip閉じる
        this.tooltip.dismiss();
        FIRAnalyticsWrapper.INSTANCE.logEvent("Paste", null);
    }

    public ChordFragment$17(ChordFragment fragment, SimpleTooltip simpleTooltip) {
        this.fragment = fragment;
        this.tooltip = simpleTooltip;
    }
}
