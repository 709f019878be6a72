/*
 * Click handler for Delete. It replaces every chord in the selected beat range with a neighbouring
 * chord, so the range merges into the chord around it. It searches backward from the beat before
 * the range for the nearest chord; when the range starts at beat 0, it searches forward past the
 * range instead. A backup is taken first. After editing, the list is redrawn, score creation is
 * marked pending and retried, and the play position is resent.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.util.Pair;
import android.view.View;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;

class ChordFragment$18 implements View.OnClickListener {
    public final ChordFragment fragment;
    public final SimpleTooltip tooltip;

    @Override
    public final void onClick(View v) {
        this.fragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.fragment.editMenuState, v.getId());

        // startIndex, endIndex設定
        int startIndex = this.fragment.rangeStartBeat;
        int endIndex = this.fragment.rangeEndBeat;
        // The selection stays highlighted and the menu button visible regardless of whether
        // analysis is available.
        this.fragment.highlightedBeats = Pair.create(startIndex, endIndex);
        this.fragment.menuButtonImageView.setVisibility(View.VISIBLE);

        // 変更の前に、バックアップを用意しておく
        ChordFragment.rebuildChordBackup(this.fragment);

        AnalyzedChordDataWrapper unknownChord = null;

        AnalyzedInfoWrapper analyzedInfo = this.fragment.getAnalyzedInfo();
        if (analyzedInfo != null && analyzedInfo.isNotDestructed())
        {
            // 選択範囲の前にさかのぼって、最初に見つかったコードを保持
            AnalyzedChordDataWrapper modelChord = null;
            // For example, with a range of 5 to 8 where beats 4 and 3 are empty and beat 2 holds
            // G, beats 5 through 8 all become G.
            if (startIndex != 0)
            {
                int idx = startIndex - 1;
                while (idx >= 0)
                {
                    modelChord = analyzedInfo.chordDataOfBeatAtIndex(idx);
                    if (modelChord != null)
                    {
                        break;
                    }
                    idx--;
                }
            }
            else
            {
                // インデックス0が選択された場合は選択範囲の後ろから最初に見つかったコードを使う
                int idx2 = endIndex + 1;
                // The forward search is bounded by the beat count. For a range of 0 to 3 with the
                // next chord at beat 6, that chord fills beats 0 through 3.
                while (idx2 < analyzedInfo.numberOfBeats()){
                    unknownChord = analyzedInfo.chordDataOfBeatAtIndex(idx2);
                    if (unknownChord != null)
                    {
                        break;
                    }
                    idx2++;
                }
                modelChord = unknownChord;
            }

            // 選択範囲をすべてそのコードで更新
            if (modelChord != null)
            {
                int beat = startIndex;
                while (beat <= endIndex)
                {
                    analyzedInfo.setChordData(modelChord, beat);
                    beat++;
                }
            }

            // グリッドを更新(再レンダリング)
            this.fragment.listAdapter.notifyDataSetChanged();
            SongSetupWrapper songSetup = this.fragment.songSetup;
            songSetup.setScoreCreatePending(true);
            songSetup.retryScoreCreate();
            // Play position更新
            this.fragment.sendPlayPosition(true);
        }

        // Tooltip閉じる
        this.tooltip.dismiss();
        FIRAnalyticsWrapper.INSTANCE.logEvent("Delete", null);
    }

    public ChordFragment$18(ChordFragment fragment, SimpleTooltip simpleTooltip) {
        this.fragment = fragment;
        this.tooltip = simpleTooltip;
    }
}
