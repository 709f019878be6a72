/*
 * Prepares the sequencer for a re-analysis of an audio song on a background thread and starts it
 * with startReAnalyze. Kind 0 starts from a base song: it resets everything and takes tempo and
 * time signature from that song's stored analysis, or uses defaults, and its results go out as
 * "NtfName_RenewScore". Any other kind re-analyzes a song already set up as audio, using the
 * caller's tempo and time signature, and reports under "NtfName_SetupAudio". A failure ends the
 * sequence through seqCtr.finish with a result code instead of starting it.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager

import android.os.Process

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine.ScoreCreatorResCode

internal class ScoreCreateSetupRunnable(private val manager: ScoreCreateManager, private val id: String, private val tgUrl: String, private val arg1: Any?, private val arg2: Any?, private val kind: Int): Runnable {

    override fun run() {

       when (kind) {
           0 -> {

               // For kind 0, arg1 and arg2 must be the base song id and URL as strings; any other
               // type makes the cast throw.
               val baseSongId = this.arg1 as String
               val baseSongUrl = this.arg2 as String
               Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
               val completionCallback = ScoreCreateCompletionCallback(manager, 2)

               val seqCtr = manager.seqCtr

               seqCtr.reset()
               seqCtr.audioDataControl.reset()

               // ミュージックデータ設定
               seqCtr.audioPath = id
               seqCtr.audioName = tgUrl
               seqCtr.completionListener = completionCallback
               synchronized(seqCtr) {
                   seqCtr.setupKind = ScoreCreateSeqCtr.ScoreCreateSeqCtrSetupKind.audio
               }
               // When isNeedAnalyzeAudio returns true for the base song, no stored analysis is
               // loaded and the run uses normal tempo in 4/4. Otherwise both values come from the
               // loaded file.
               seqCtr.skipAudioCheck = seqCtr.audioDataControl.isNeedAnalyzeAudio(baseSongId, baseSongUrl)
               if (seqCtr.skipAudioCheck) {
                   seqCtr.tempoType = ChordDefine.MahaTempoType.MahaTempoType_NormalTempo
                   seqCtr.timeSignature = ChordDefine.MRACATimeSignature.MRACATimeSignature_4_4
               } else {
                   val code = seqCtr.audioDataControl.loadAudioAnalyzedInfoFile(baseSongId, baseSongUrl)
                   // 解析済み音声情報ファイルの読み込みに失敗した場合
                   if (!code.isSuccess()) {
                       seqCtr.finish(code)
                       return
                   }
                   val analyzeInfo = seqCtr.audioDataControl.analyzedAudioInfo()
                   // 一応内部状態不整合チェックする。
                   if (analyzeInfo == null || !analyzeInfo.isNotDestructed) {
                       seqCtr.finish(ScoreCreatorResCode.otherErr)
                       return
                   }

                   seqCtr.tempoType = analyzeInfo.getTempoType()
                   seqCtr.timeSignature = ChordDefine.MRACATimeSignature.getEnum(analyzeInfo.chordAnalyzeTimeSig())
                   // The loaded info is destructed only after its tempo type and time signature
                   // have been copied into seqCtr.
                   analyzeInfo.destruction()
               }
               seqCtr.state = ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chordAnalyze
               seqCtr.startReAnalyze()
           }
           else -> {
               // For other kinds, arg1 must be a MahaTempoType and arg2 an MRACATimeSignature, or
               // the cast throws.
               var tempoType = this.arg1 as ChordDefine.MahaTempoType
               val timeSignatureType = this.arg2 as ChordDefine.MRACATimeSignature
               Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
               val completionCallback = ScoreCreateCompletionCallback(manager, 1)

               val seqCtr = manager.seqCtr

               seqCtr.completionListener = completionCallback

               var currentScoreCreateSeqCtrSetupKind: ScoreCreateSeqCtr.ScoreCreateSeqCtrSetupKind?
               synchronized(seqCtr) {
                   currentScoreCreateSeqCtrSetupKind = seqCtr.setupKind
               }

               // This path does not reset the audio data control, so it is refused with
               // notAcceptedErr unless an audio setup is already in place.
               if (currentScoreCreateSeqCtrSetupKind != ScoreCreateSeqCtr.ScoreCreateSeqCtrSetupKind.audio) {
                   seqCtr.finish(ScoreCreatorResCode.notAcceptedErr)
               } else {

                   // 音声楽曲準備済み
                   synchronized(seqCtr) {
                       seqCtr.setupKind = ScoreCreateSeqCtr.ScoreCreateSeqCtrSetupKind.audio
                   }

                   // シーケンサ用キャンセルフラグ設定
                   seqCtr.cancelled = false

                   // 残っているシーケンスデータを破棄する。
                   seqCtr.smfDataObj?.destruction()
                   seqCtr.smfDataObj = null

                   seqCtr.deleteTempFile()
                   seqCtr.tmpFilePath = null

                   ScoreCreateSeqCtr.deleteFile(seqCtr.cachePath + "LssFilName.mid")
                   // ミュージックデータ設定
                   seqCtr.audioPath = id
                   seqCtr.audioName = tgUrl
                   seqCtr.tempoType = tempoType
                   seqCtr.timeSignature = timeSignatureType
                   seqCtr.skipAudioCheck = seqCtr.audioDataControl.isNeedAnalyzeAudio(id, tgUrl)
                   seqCtr.state = ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chordAnalyze
                   seqCtr.startReAnalyze()
               }
           }
       }

    }
}
