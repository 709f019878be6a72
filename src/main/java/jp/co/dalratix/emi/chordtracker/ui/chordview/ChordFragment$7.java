/*
 * Runs once, just before the chord list is first drawn. It unregisters itself, then, if an
 * analysis is live, builds the playback cell range and hands it to the adapter and the cell
 * refresh. It then updates the locator, gives the analysis handle to the event sender, sends the
 * play position and focuses the current beat.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.ViewTreeObserver;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;

/**
 * Initializes the chord list before its first draw.
 */
class ChordFragment$7 implements ViewTreeObserver.OnPreDrawListener {
    public final ChordFragment fragment;

    public ChordFragment$7(ChordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first, so the setup runs only once even when it returns early below.
        this.fragment.binding.chordList.getViewTreeObserver().removeOnPreDrawListener(this);
        AnalyzedInfoWrapper analyzedInfo = this.fragment.getAnalyzedInfo();
        // Returning true lets the draw go ahead whether or not the setup ran.
        if (analyzedInfo == null || !analyzedInfo.isNotDestructed())
            return true;
        ChordFragment.CellRangeData cellRangeData = this.fragment.buildPlaybackRange(analyzedInfo);
        this.fragment.listAdapter.cellRange = cellRangeData;
        fragment.refreshCellRanges(cellRangeData);
        ChordFragment.updateLocator(fragment, false, analyzedInfo);
        fragment.eventSender.setAnalyzedData(analyzedInfo.getHandle());
        fragment.sendPlayPosition(true);
        ChordFragment.focusCurrentBeat(fragment, analyzedInfo);
        return true;
    }
}
