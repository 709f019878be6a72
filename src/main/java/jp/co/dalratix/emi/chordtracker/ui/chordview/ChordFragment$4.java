/*
 * Restores the chords saved in the fragment's backup map when clicked. It turns on range editing
 * if it is off and moves the edit menu to its next state. If the analysis is still live, it pastes
 * the backup back in, then reselects the highlighted beat range and refreshes the list cells. It
 * then destroys and clears the backup and asks the song setup to build the score again. Last, it
 * hides the menu button, sends the play position, scrolls to the range and logs the event.
 */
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
    public final ChordFragment fragment;

    @Override
    public final void onClick(View view) {
        ChordFragment fragment = this.fragment;
        // setRangeEditing is called only when editing is off, so repeated clicks don't call it
        // again.
        if (!fragment.isRangeEditing) {
            fragment.setRangeEditing(true);
        }
        fragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(fragment.editMenuState, view.getId());
        AnalyzedInfoWrapper analyzedInfo = fragment.getAnalyzedInfo();
        ArrayMap<Integer, AnalyzedChordDataWrapper> chordBackup = fragment.chordBackup;
        // When the analysis is missing or destroyed, nothing is pasted, but the backup is still
        // released and cleared below.
        if (analyzedInfo != null && analyzedInfo.isNotDestructed()) {
            ChordFragment.pasteChordMap(fragment, analyzedInfo, 0, chordBackup);
        }
        fragment.listAdapter.notifyDataSetChanged();
        // Both ends of the highlighted pair are unboxed to ints, so a null end would throw
        // NullPointerException.
        int beatStart = (Integer) fragment.highlightedBeats.first;
        int beatEnd = (Integer) fragment.highlightedBeats.second;
        ChordFragment.CellRangeData range = fragment.buildCellRange(beatStart, beatEnd);
        fragment.rangeStartBeat = beatStart;
        fragment.rangeEndBeat = beatEnd;
        fragment.listAdapter.selectedRange = range;
        fragment.updateCellStates(range);
        // Each saved chord is destroyed and the map cleared, so the next edit starts with an empty
        // backup.
        for (Map.Entry<Integer, AnalyzedChordDataWrapper> entry : chordBackup.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().destruction();
            }
        }
        chordBackup.clear();
        SongSetupWrapper songSetup = fragment.songSetup;
        // The pending flag is set before the retry call.
        songSetup.setScoreCreatePending(true);
        songSetup.retryScoreCreate();
        fragment.menuButtonImageView.setVisibility(View.GONE);
        fragment.sendPlayPosition(true);
        // Selects the row at the start index of the restored range.
        fragment.binding.chordList.setSelection(range.startIndex);
        fragment.postUiUpdate(true);
        FIRAnalyticsWrapper.INSTANCE.logEvent("Undo", null);
    }

    public ChordFragment$4(ChordFragment fragment) {
        this.fragment = fragment;
    }
}
