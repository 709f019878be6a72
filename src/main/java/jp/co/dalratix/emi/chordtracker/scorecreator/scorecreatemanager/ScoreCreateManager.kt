/*
 * Drives chord analysis and score creation for an audio song through one ScoreCreateSeqCtr and
 * reports progress as local broadcasts. startChordAnalyze sets up the sequencer and advances it.
 * Its completion callback hands each result map through ScoreCreateResultNotifier to notifyResult,
 * which broadcasts the map and returns actSts or pendingActSts to idol when a process finishes.
 * state and setupKind are accessed under the sequencer's own monitor, while the cancel flag is set
 * under seqCtr.lock. The instance constructed last becomes shared.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.util.ArrayMap

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper
import jp.co.dalratix.emi.chordtracker.model.audiodemo._SongAnalyzedDataDeletableInternal
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine.ScoreCreatorResCode

class ScoreCreateManager : _SongAnalyzedDataDeletableInternal {

    val seqCtr = ScoreCreateSeqCtr() // シーケンサ制御
    /**
     * actSts follows the running setup, and pendingActSts follows a score renewal. notifyResult
     * resets each one separately, depending on the notification name.
     */
    var actSts = ScoreCreateActSts.idol
    var pendingActSts = ScoreCreateActSts.idol

    enum class ScoreCreateActSts {
        idol,
        smfSetup,
        audioSetup,
        audioReanalyze,
        renewScoreInfo;

        companion object

    }

    fun cancelSetup() {

        var resCode: ScoreCreatorResCode
        val seqCtrSts = synchronized(seqCtr) { seqCtr.state }
        // Cancelling is requested only while the sequencer has not reached completed. The flag and
        // the analyzer's cancel are set together under seqCtr.lock.
        if (seqCtrSts !== ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.completed) {
            // シーケンサ用キャンセルフラグ設定
            synchronized(seqCtr.lock) {
                seqCtr.cancelled = true
                seqCtr.audioDataControl.cancelAnalyze()
            }
            resCode = ScoreCreatorResCode.success
        } else {
            resCode = ScoreCreatorResCode.notAcceptedErr
        }
    }


    fun getAnalyzedInfo(): AnalyzedInfoWrapper? {
        val seqCtrSts: ScoreCreateSeqCtr.ScoreCreateSeqCtrSts
        synchronized(seqCtr) { seqCtrSts = seqCtr.state }
        // Null is returned during chordAnalyze. In any other state the result is whatever the
        // audio data control currently holds, which may itself be null.
        if (seqCtrSts === ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chordAnalyze) {
            return null
        }
        return seqCtr.audioDataControl.analyzedAudioInfo()
    }

    fun reset() {
        seqCtr.reset()
        seqCtr.audioDataControl.reset()
    }

    /**
     * Drops the score files of the current song and resets the sequencer (tempo mode, before
     * another song is selected).
     */
    fun clear() {
        synchronized(seqCtr) {
            seqCtr.deleteTempFile()
        }
        reset()
    }

    /**
     * The song setup has finished loading the song: nothing stays pending behind it.
     */
    fun onSongSetupReady() {
        pendingActSts = ScoreCreateActSts.idol
    }


    fun isNeedAnalyzeAudio(id: String, audioName: String?): Boolean {
        return seqCtr.audioDataControl.isNeedAnalyzeAudio(id, audioName ?: "")
    }

    fun removeAnalyzeInfo(songId: String?) {
        // A null songId returns without removing anything.
        seqCtr.audioDataControl.removeAnalyzeInfoFile(songId ?: return)
    }

    fun saveAudioInfo(newInfo: AnalyzedInfoWrapper, isRenewLSS: Boolean): ScoreCreatorResCode {
        var code: ScoreCreatorResCode

        val setupKind = synchronized(seqCtr) { seqCtr.setupKind }
        // 音声楽曲準備済みの場合のみ保存する。
        if (setupKind === ScoreCreateSeqCtr.ScoreCreateSeqCtrSetupKind.audio) {
            val seqCtrSts = synchronized(seqCtr) { seqCtr.state }
            // 楽曲準備中の場合は受け付けない。
            if (seqCtrSts === ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chordAnalyze) {
                code = ScoreCreatorResCode.notAcceptedErr
            } else {
                code = seqCtr.audioDataControl.updateAnalyzedAudioInfo(newInfo)
                if (code.isSuccess()) {
                    code = seqCtr.audioDataControl.saveAudioInfo()
                    // LSSファイル更新指定の場合
                    if (code.isSuccess() && isRenewLSS) {
                        code = synchronized(seqCtr) {
                            seqCtr.createScoreFile()
                        }
                        code.isSuccess()
                    }
                }
            }
        } else {
            code = ScoreCreatorResCode.notAcceptedErr
        }
        return code
    }

    /**
     * Broadcasts ProcessSts and the ResultCode id under the ntfName action. When neither key is
     * present, nothing is sent.
     */
    fun notifyResult(resultMap: ArrayMap<String, Any>, ntfName: String = "NtfName_SetupAudio") {
        val bundle = Bundle()

        val keyProcessSts = resultMap["ProcessSts"] as Int?
        if (keyProcessSts != null){
            bundle.putInt("ProcessSts", keyProcessSts)
        }

        val keyResultCode = resultMap["ResultCode"] as ScoreCreatorResCode?
        if (keyResultCode != null){
            bundle.putInt("ResultCode", keyResultCode.id)
        }

        // A map with neither key sends nothing and leaves both state fields as they were.
        if (bundle.size() == 0) {
            return
        }

        // 実行中処理完了通知の場合
        if (keyProcessSts != null && keyProcessSts == 0) {
            if (ntfName == "NtfName_RenewScore") {
                pendingActSts = ScoreCreateActSts.idol
            } else {
                actSts = ScoreCreateActSts.idol
            }
        }

        val intent = Intent(ntfName)
        intent.putExtras(bundle)
        ChordTrackerApplication.broadcastManager.sendBroadcast(intent)
    }

    init {
        // Each new instance replaces shared, so readers of shared see the instance created last.
        shared = this
    }

    companion object {
        lateinit var shared: ScoreCreateManager
        // スコア作成クラスの生成
        fun startChordAnalyze(manager: ScoreCreateManager, currentSongAudioPath: String, currentSongAudioName: String) {
            // This lowers the priority of the calling thread itself, not of a new thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            val completionCallback = ScoreCreateCompletionCallback(manager, 0)

            val seqCtr = manager.seqCtr
            // The sequencer and analyzer are reset before the new song's path, name and listener
            // are set, so no earlier run's data or callback carries over.
            seqCtr.reset()
            seqCtr.audioDataControl.reset()

            // ミュージックデータ設定
            seqCtr.audioPath = currentSongAudioPath
            seqCtr.audioName = currentSongAudioName
            seqCtr.completionListener = completionCallback

            synchronized(seqCtr) {
                seqCtr.setupKind =  ScoreCreateSeqCtr.ScoreCreateSeqCtrSetupKind.audio
            }

            seqCtr.state = ScoreCreateSeqCtr.ScoreCreateSeqCtrSts.chordAnalyze

            seqCtr.advance()
        }
    }



}
