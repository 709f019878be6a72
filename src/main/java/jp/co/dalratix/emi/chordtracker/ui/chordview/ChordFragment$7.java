package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.ViewTreeObserver;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;

/**
 * Initializes the chord list before its first draw.
 */
class ChordFragment$7 implements ViewTreeObserver.OnPreDrawListener {
    public final ChordFragment f;

    public ChordFragment$7(ChordFragment f) {
        this.f = f;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener is removed first so this setup runs only once, before the first draw.
        this.f.binding.chordList.getViewTreeObserver().removeOnPreDrawListener(this);
        AnalyzedInfoWrapper analyzedInfo = this.f.getAnalyzedInfo();
        // Returning true lets the frame draw even without a live analysis.
        if (analyzedInfo == null || !analyzedInfo.isNotDestructed())
            return true;
        ChordFragment.CellRangeData cellRangeData = this.f.buildPlaybackRange(analyzedInfo);
        this.f.listAdapter.cellRange = cellRangeData;
        f.refreshCellRanges(cellRangeData);
        ChordFragment.updateLocator(f, false, analyzedInfo);
        // The event sender is bound to this analysis before the play position is sent.
        f.eventSender.setAnalyzedData(analyzedInfo.getHandle());
        f.sendPlayPosition(true);
        ChordFragment.focusCurrentBeat(f, analyzedInfo);
        return true;
    }
}
