/*
 * Dismiss listener that cleans up after a tooltip closes. When the wrapped historyGroupID flag is
 * false, it retries score creation, stops and releases the local audio track, and detaches the
 * audio IO from MRAudioManager. In every case it re-enables clicks on the overlay, removes the
 * anchor view, destroys and empties the temporary chord list, and clears isTooltipShown. It logs
 * the PlaybackView screen only when no other tooltip is pending.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.media.AudioTrack;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;

class ChordFragment$26 implements SimpleTooltip.OnDismissListener {
    public final ChordFragment fragment;
    public final ParameterManager.WrappedVariable historyGroupID;
    public final ConstraintLayout layout;
    public final View toolTipAnchor;
    public final ArrayList temporaryChordData;

    @Override
    public final void onDismiss(SimpleTooltip tip) {
        // value must hold a non-null Boolean, or the unboxing throws.
        boolean cond = ((Boolean) this.historyGroupID.value).booleanValue();
        if (!cond) {
            this.fragment.songSetup.retryScoreCreate();
            // ローカル再生を停止して解放する
            LocalAudioIO audioIO = MRAudioManager.INSTANCE.getAudioIO();
            if (audioIO != null) {
                AudioTrack track = audioIO.getAudioTrack();
                // The track is stopped before it is released. The audio IO is then set to null
                // even when none was present.
                track.stop();
                track.release();
            }
            MRAudioManager.INSTANCE.setAudioIO(null);
        }

        // オーバーレイのタッチ受付復帰
        this.fragment.overlayView.setClickable(true);
        layout.removeView(this.toolTipAnchor);
        // 一時記憶領域をクリーンアップ
        for (AnalyzedChordDataWrapper wrapper : (ArrayList<AnalyzedChordDataWrapper>) this.temporaryChordData) {
            wrapper.destruction();
        }
        this.temporaryChordData.clear();

        this.fragment.isTooltipShown = false;
        boolean cond2 = this.fragment.isTooltipPending;
        if (!cond2) {
            FIRAnalyticsWrapper.INSTANCE.logScreen("PlaybackView");
        }
    }

    public ChordFragment$26(ChordFragment fragment, ParameterManager.WrappedVariable wrappedVariable, ConstraintLayout constraintLayout, View view, ArrayList arrayList) {
        this.fragment = fragment;
        this.historyGroupID = wrappedVariable;
        this.layout = constraintLayout;
        this.toolTipAnchor = view;
        this.temporaryChordData = arrayList;
    }
}
