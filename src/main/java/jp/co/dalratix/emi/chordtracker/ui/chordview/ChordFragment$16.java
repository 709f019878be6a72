/*
 * Click handler for the Copy item of the edit tooltip. It advances the edit menu state, then
 * copies the chords of the beats rangeStartBeat through rangeEndBeat into chordBackupSecondary,
 * keyed by beat index, where the Paste handler ChordFragment$17 reads them. The tooltip is
 * dismissed and a Copy analytics event is logged even when no analysis is available.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.util.ArrayMap;
import android.view.View;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.Map;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;

class ChordFragment$16 implements View.OnClickListener {
    public final ChordFragment fragment;
    public final SimpleTooltip tooltip;

    @Override
    public final void onClick(View v) {
        this.fragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.fragment.editMenuState, v.getId());

        final AnalyzedInfoWrapper analyzedInfo = this.fragment.getAnalyzedInfo();
        if (analyzedInfo != null && analyzedInfo.isNotDestructed()) {
            ArrayMap<Integer, AnalyzedChordDataWrapper> buffer = this.fragment.chordBackupSecondary;
            int startBeat = this.fragment.rangeStartBeat;
            int endBeat = this.fragment.rangeEndBeat;
            // The range must satisfy 0 ≤ start ≤ end ≤ numberOfBeats. Otherwise the exception is
            // thrown before the tooltip is dismissed or the event is logged.
            if (startBeat < 0 || endBeat < startBeat || analyzedInfo.numberOfBeats() < endBeat) {
                throw new IllegalArgumentException();
            }

            // 以前のコピー内容を破棄する
            for (Map.Entry<Integer, AnalyzedChordDataWrapper> entry : buffer.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().destruction();
                }
            }
            // The map owns its wrappers, so each is destroyed before the entries are dropped.
            buffer.clear();

            // 先頭Beatにコードが無ければ、前にさかのぼって見つかったコードを使う
            AnalyzedChordDataWrapper chordData = analyzedInfo.chordDataOfBeatAtIndex(startBeat);
            // A start beat without a chord takes the nearest earlier chord, which can still be
            // null if no earlier beat has one.
            if (chordData == null) {
                for (int i = startBeat - 1; i >= 0; i--) {
                    chordData = analyzedInfo.chordDataOfBeatAtIndex(i);
                    if (chordData != null) {
                        break;
                    }
                }
            }
            buffer.put(startBeat, chordData);
            // startBeat is a local copy, so the fragment's range is unchanged. Later beats are
            // stored as is, null when empty. For example, a range of 4 to 7 gives the keys 4, 5, 6
            // and 7.
            while (++startBeat <= endBeat) {
                AnalyzedChordDataWrapper beatChordData = analyzedInfo.chordDataOfBeatAtIndex(startBeat);
                buffer.put(startBeat, beatChordData);
            }
        }
        this.tooltip.dismiss();
        FIRAnalyticsWrapper.INSTANCE.logEvent("Copy", null);
    }

    public ChordFragment$16(ChordFragment fragment, SimpleTooltip simpleTooltip) {
        this.fragment = fragment;
        this.tooltip = simpleTooltip;
    }
}
