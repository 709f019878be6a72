package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.util.ArrayMap;
import android.view.View;

import java.util.Map;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;

/**
 * Undo Button.
 *
 */
class ChordFragment$4 implements View.OnClickListener {
    public final ChordFragment f;

    @Override
    public final void onClick(View view) {
        ChordFragment f = this.f;
        // Undo always runs in range-editing mode, so the flag is set before the menu state is
        // advanced.
        if (!f.isRangeEditing) {
            f.setRangeEditing(true);
        }
        f.editMenuState = ChordFragment.EditMenuState.nextMenuState(f.editMenuState, view.getId());
        AnalyzedInfoWrapper analyzedInfo = f.getAnalyzedInfo();
        ArrayMap<Integer, AnalyzedChordDataWrapper> chordBackup = f.chordBackup;
        // Backup chords are written back only while the analysis exists and is not destroyed;
        // otherwise the backup is still discarded below.
        if (analyzedInfo != null && analyzedInfo.isNotDestructed()) {
            ChordFragment.pasteChordMap(f, analyzedInfo, 0, chordBackup);
        }
        f.listAdapter.notifyDataSetChanged();
        int beatStart = (Integer) f.highlightedBeats.first;
        int beatEnd = (Integer) f.highlightedBeats.second;
        ChordFragment.CellRangeData range = f.buildCellRange(beatStart, beatEnd);
        f.rangeStartBeat = beatStart;
        f.rangeEndBeat = beatEnd;
        f.listAdapter.selectedRange = range;
        f.updateCellStates(range);
        // Backup entries are destroyed only after applyChordMap has read them. Null values are
        // skipped, and clearing leaves nothing for a repeated undo.
        for (Map.Entry<Integer, AnalyzedChordDataWrapper> entry : chordBackup.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().destruction();
            }
        }
        chordBackup.clear();
        SongSetupWrapper songSetup = f.songSetup;
        songSetup.setScoreCreatePending(true);
        songSetup.retryScoreCreate();
        f.menuButtonImageView.setVisibility(View.GONE);
        f.sendPlayPosition(true);
        f.binding.chordList.setSelection(range.startIndex);
        f.postUiUpdate(true);
        FIRAnalyticsWrapper.INSTANCE.logEvent("Undo", null);
    }

    public ChordFragment$4(ChordFragment f) {
        this.f = f;
    }
}
