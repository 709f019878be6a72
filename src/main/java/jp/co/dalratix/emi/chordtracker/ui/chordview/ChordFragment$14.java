/*
 * Runnable that refreshes the fragment's keyboard, chord score, chord diagram and chord label for
 * the chord at the current play position. It turns the audio play position into a sample index of
 * the analyzed song, finds that beat's chord or the nearest earlier one, and, unless forceUpdate
 * is set, returns early when that chord equals the one shown last time. The chosen chord is handed
 * to the label and kept in fragment.pendingChordData for the next run, and the previous pending
 * chord is destroyed before it is replaced.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.keyboard.KeyboardRefreshTask;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ChordDataWrapper;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.chordview.keyboard.KeyboardView;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

import kotlin.collections.CollectionsKt;

class ChordFragment$14 implements Runnable {
    public final ChordFragment fragment;
    /**
     * When true, the run skips the same-chord check and redraws even if the chord has not changed.
     */
    public final boolean forceUpdate;

    @Override
    public final void run() {
        // Nothing to show before the fragment's views exist.
        if (this.fragment.binding == null || this.fragment.chordLabel == null) {
            return;
        }
        // Temporary chord data
        AnalyzedChordDataWrapper chordDataTemp = null;
        ChordDataWrapper playedChordData = null;
        ArrayList<Integer> playedChord = null;

        int playedBeats = 0;
        // If analysis is missing or destructed, no chord is found: the keyboard is emptied, the
        // diagram cleared and the label hidden.
        final AnalyzedInfoWrapper analyzedInfo = this.fragment.getAnalyzedInfo();
        if (analyzedInfo != null && analyzedInfo.isNotDestructed())
        {
            // Finding chord data at current time.
            long position = AudioManagerWrapper.Companion.getPlayPosition();
            // The position is divided by 1000 so it can be compared with the song duration as a
            // fraction of the song.
            double playbackTime  = (double)position / 1000.0;

            double songTime = 0;
            SongDataInfo songData = this.fragment.songSetup.songData;
            if (songData != null) {
                songTime = songData.getDuration();
            }

            double time = 0;
            // Scales the played fraction to samples. For example, 30 into a 120 song with
            // 4,000,000 samples gives ceil(4,000,000 × 0.25) = 1,000,000. With no song data or a
            // zero duration, time stays at sample 0.
            if(songTime > 0) {
                // 再生位置をサンプル位置に換算する
                time = Math.ceil(analyzedInfo.getNumberOfSamples() * (playbackTime / songTime));
            }

            // While playing, the lookup runs 11025 samples ahead. It is clamped to the sample
            // count so the index never passes the end.
            if (this.fragment.isPlaying()) {
                time += 11025;
                if (time > analyzedInfo.getNumberOfSamples()) {
                    time = analyzedInfo.getNumberOfSamples();
                }
            }

            int idx = (int) time;
            playedBeats = analyzedInfo.beatIndexOfSample(idx);
            // Walks back from the current beat to the nearest beat that carries a chord. If no
            // beat down to 0 has one, chordDataTemp stays null.
            for (int i = playedBeats; i >= 0; --i) {
                chordDataTemp = analyzedInfo.chordDataOfBeatAtIndex(i);
                if (chordDataTemp != null) {
                    break;
                }
            }
        }

        // ガードチェック（Tempとpendingのコードチェック）
        if (!this.forceUpdate) {
            boolean hasChorCode = false;
            if (this.fragment.pendingChordData != null && chordDataTemp != null) {
                boolean cond1 = (this.fragment.pendingChordData.getRoot() == chordDataTemp.getRoot());
                boolean cond2 = (this.fragment.pendingChordData.getType() == chordDataTemp.getType());
                boolean cond3 = (this.fragment.pendingChordData.getOnBass() == chordDataTemp.getOnBass());
                if (cond1 && cond2 && cond3) {
                    hasChorCode = true;
                }
            }
            // A match in root, type and on-bass means nothing on screen would change. The fresh
            // copy is destroyed because only the pending one is kept, and the pending one stays as
            // it is.
            if (hasChorCode) {
                chordDataTemp.destruction();
                return;
            }
        }

        // ChordDataWrapperに変換
        if (chordDataTemp != null) {
            playedChordData = new ChordDataWrapper(chordDataTemp.getRoot(), chordDataTemp.getType(), chordDataTemp.getOnBass());
            // The first and last entries of this key list set the shift range below.
            playedChord = ChordInfoWrapper.INSTANCE.keysOfChord(playedChordData.getHandler(), true);
        }

        // Onベース情報
        short onBassId = -1;
        if (chordDataTemp != null) {
            // The on-bass is taken with capo transpose. The None root becomes -1, meaning no key
            // is highlighted.
            onBassId = chordDataTemp.onBassDataWithCapoTranspose(true).getIndex();
            if (onBassId == ChordDefine.CIChordRoot.CIChordRoot_None.getId()) {
                onBassId = -1;
            }
        }

        final KeyboardView keyboard = this.fragment.binding.keyboard;
        // 鍵盤のキーサイズ
        int keyNum = keyboard.getNumberOfOctaves() * 12;

        int firstKey = 0;
        int lastKey = 0;
        if ( playedChord != null && playedChord.size() > 0)
        {
            firstKey = ((Number) CollectionsKt.first(playedChord)).intValue();
            lastKey = ((Number) CollectionsKt.last(playedChord)).intValue();
        }

        // 鍵盤上の表示位置へのずらし幅
        int offset = -5;
        // Keys shift by -5 by default, but by +7 when the first key is below 6 or the last key is
        // below keyNum-7. With 2 octaves (keyNum 24) and a first key of 4, the shift is +7.
        if ((firstKey < 6) || (lastKey < keyNum - 7)) {
            offset = 7;
        }

        ArrayList<Integer> keys = new ArrayList<>();
        Iterator<Integer> iterator;
        if (playedChord != null) {
            iterator = playedChord.iterator();

            while (iterator.hasNext()) {
                int key = iterator.next();
                int seq = key + offset;
                // Shifted keys past the end wrap around. For example, key 20 + 7 = 27 ≥ 24 becomes
                // 3.
                if (seq >= keyNum) {
                    seq = key + offset - keyNum;
                }

                keys.add(seq);
            }
        }

        keyboard.setSelectedKeyIndexes(keys);

        // The bass highlight uses the same shift: below 5 it gets +7, otherwise -5. For example, 2
        // becomes 9 and 9 becomes 4. With no selected keys, or no on-bass, -1 is passed.
        if (keys.size() == 0) {
            keyboard.setHighlightedKeyIndex(-1);
        } else if (onBassId >= 0) {
            int index;
            if (onBassId < 5) {
                index = onBassId + 7;
            } else {
                index = onBassId + -5;
            }

            keyboard.setHighlightedKeyIndex(index);
        } else {
            keyboard.setHighlightedKeyIndex(onBassId);
        }

        // The keyboard redraw is posted to the main thread, since this runnable may run elsewhere.
        CommonUtility.runOnMainThread(new KeyboardRefreshTask(keyboard, 2));

        // With no chord, an empty key list is passed so the score shows no notes.
        this.fragment.binding.chordScore.setChordNotes(playedChord != null ? playedChord : new ArrayList<Integer>(), chordDataTemp);

        if (analyzedInfo != null && analyzedInfo.isNotDestructed()) {
            // When analysis exists but no chord was found, the diagram is left as it was. It is
            // cleared only when analysis is missing.
            if (playedChordData != null) {
                // The beat count comes from the size of the feature values.
                final int numberOfBeats = analyzedInfo.getFeaturesValues().size();
                // 以降のBeatがすべて現在のChordと同じか
                boolean allSameChord = true;

                int beat = playedBeats + 1;
                // The lookahead starts at the current beat itself, which may be empty when the
                // shown chord came from an earlier beat. Each fetched wrapper is copied and then
                // destroyed.
                AnalyzedChordDataWrapper beatChordData = analyzedInfo.chordDataOfBeatAtIndex(playedBeats);
                ChordDataWrapper nextChordData = null;
                if (beatChordData != null) {
                    nextChordData = new ChordDataWrapper(beatChordData.getRoot(), beatChordData.getType(), beatChordData.getOnBass());
                    beatChordData.destruction();
                }

                // Chord names with capo transpose are compared until one differs. For example, if
                // beat 3 is C, beat 4 is empty and beat 5 is G, the loop stops at G, and the
                // diagram shows C followed by G.
                while (true) {
                    if (nextChordData != null && !nextChordData.getChordNameWithCapoTranspose(true).equals(playedChordData.getChordNameWithCapoTranspose(true))) {
                        allSameChord = false;
                        break;
                    }
                    int nextBeat = beat + 1;
                    AnalyzedChordDataWrapper followingChordData = analyzedInfo.chordDataOfBeatAtIndex(beat);
                    nextChordData = null;
                    if (followingChordData != null) {
                        nextChordData = new ChordDataWrapper(followingChordData.getRoot(), followingChordData.getType(), followingChordData.getOnBass());
                        followingChordData.destruction();
                    }

                    // The loop stops once nextBeat exceeds the beat count. The chord fetched in
                    // that last pass is never compared, so allSameChord stays true.
                    if (nextBeat > numberOfBeats) {
                        break;
                    }
                    beat = nextBeat;
                }

                if (allSameChord) {
                    this.fragment.binding.chordDiagram.showChords(playedChordData, null);
                } else {
                    this.fragment.binding.chordDiagram.showChords(playedChordData, nextChordData);
                }
            }
        } else {
            this.fragment.binding.chordDiagram.clearChord();
        }

        if (chordDataTemp != null) {
            this.fragment.chordLabel.setChord(chordDataTemp);
            this.fragment.chordLabel.setVisibility(View.VISIBLE);
        } else {
            this.fragment.chordLabel.setVisibility(View.INVISIBLE);
        }

        // 前回のコードデータを破棄する
        if (this.fragment.pendingChordData != null) {
            this.fragment.pendingChordData.destruction();
        }

        // 次回チェック用に保持しておく
        this.fragment.pendingChordData = chordDataTemp;
    }

    public ChordFragment$14(ChordFragment fragment, boolean forceUpdate) {
        this.fragment = fragment;
        this.forceUpdate = forceUpdate;
    }
}
