/*
 * Wraps a native audio-analysis engine for chord tracking and keeps the analyzed results of each
 * song on disk as a JSON file under the app's files directory. Analyses run asynchronously in the
 * engine. Their progress is rebroadcast as local intents under one action with a per-phase extra
 * key, and their completion codes are translated into ScoreCreatorResCode values for the caller's
 * callback. The field mAnalyzedSongID records which song the engine currently holds. It is cleared
 * whenever the engine is reset and set only after a successful load or analysis, and saving and
 * updating use it to choose the file. Most other methods forward directly to the native wrapper.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.chord

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.File
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AudioDataControl_AndroidWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.SimplificationDataWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.SmfDataObjWrapper
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper

class AudioDataControl private constructor(private val nativeWrapper: AudioDataControl_AndroidWrapper) {
  companion object {
    /**
     * Broadcast action shared by every progress intent; the three extra keys below tell which
     * analysis phase the Float progress belongs to.
     */
    const val kAudioDataControlUpdateAudioAnalyzeProgress = "AudioDataControlUpdateAudioAnalyzeProgress"
    const val kIntentExtraStyleProgress = "IntentExtraStyleProgress"
    const val kIntentExtraSectionProgress = "IntentExtraSectionProgress"
    const val kIntentExtraChordProgress = "IntentExtraChordProgress"
    /**
     * Assigned in init, so it holds the most recently constructed instance; reading it before any
     * instance exists throws, because it is lateinit.
     */
    lateinit var shared: AudioDataControl
    private const val TAG = "AudioDataControl"
  }

  init {
    shared = this
    // Native style-recommendation setup runs during construction, before any analysis call can
    // reach the engine.
    setupStyleRecommendation()
  }

  /*
   オーディオ解析情報を保存するjsonファイルのパス.
  */
  private fun analyzedInfoJsonFullPath(songID: String?): String {
    // Example: songID "abc" gives <filesDir>/analyzeAudio/abc.json, and a null or empty songID
    // gives <filesDir>/analyzeAudio/0.json. The directory is created on demand, so every call may
    // touch the file system.
    var dirPath = ChordTrackerApplication.sharedInstance.filesDir.absolutePath + File.separator + "analyzeAudio"
    val dirFile = File(dirPath)
    if (!dirFile.exists() || !dirFile.isDirectory) {
      dirFile.mkdir()
    }
    val filename: String
    if (!songID.isNullOrEmpty()) {
      filename = "$songID.json"
    } else {
      filename = "0.json"
    }
    return dirPath + File.separator + filename
  }

  private fun getVersionName(context: Context): String {
    val packageManager: PackageManager = context.packageManager
    val packageInfo: PackageInfo
    // Falls back to an empty string when the package lookup fails or versionName is null, so
    // saving still proceeds without a version.
    var versionName = ""
    try {
      packageInfo = packageManager.getPackageInfo(context.packageName, 0)
      versionName = packageInfo.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
    return versionName
  }

  /**
   * Empty means no analyzed song is bound. saveAudioInfo uses it as the file name, and
   * updateAnalyzedAudioInfo refuses to run while it is empty.
   */
  private var mAnalyzedSongID = ""


  /*
   MIDIファイルを解析する処理.
  */
  fun analyzeMIDIFile(smfObj: SmfDataObjWrapper): ChordDefine.ScoreCreatorResCode {
    // Only success is distinguished; every other native code becomes otherErr.
    val err = nativeWrapper.analyzeMIDIFile(smfObj)
    when (err) {
      ChordDefine.AudioDataControlError.AudioDataControlError_Success -> {
        return ChordDefine.ScoreCreatorResCode.success
      }

      else -> {
        return ChordDefine.ScoreCreatorResCode.otherErr
      }
    }
  }

  /*
   LeedSheetSong形式のファイルを書き出す処理.
   */

  fun createLeedSheetSongFile(outputURL: String): ChordDefine.ScoreCreatorResCode {
    // A file write failure is reported separately so callers can tell storage problems from other
    // errors.
    val err = nativeWrapper.writeLSSFile(outputURL)
    when (err) {
      ChordDefine.AudioDataControlError.AudioDataControlError_Success -> {
        return ChordDefine.ScoreCreatorResCode.success
      }

      ChordDefine.AudioDataControlError.AudioDataControlError_FileWriteError -> {
        return ChordDefine.ScoreCreatorResCode.fileWriteErr
      }

      else -> {
        return ChordDefine.ScoreCreatorResCode.otherErr
      }
    }
  }

  /*
   その楽曲でのオーディオ解析情報を保存したjsonファイルがあるか確認し存在しない場合は解析処理を行う必要がある
   戻り値:true => 解析する必要がある.  false => 解析する必要が無い
   */
  fun isNeedAnalyzeAudio(id: String, url: String): Boolean {
    // Only the file's existence decides; its contents are not read, so any file at this path makes
    // the result false.
    val filePath = analyzedInfoJsonFullPath(id)
    val fileObj = File(filePath)
    val hasFile = fileObj.exists()
    return !hasFile
  }

  /*
   その楽曲でのオーディオ解析情報を保存したjsonファイルがある場合にこのオブジェクトの初期化処理してその情報を読み込む
   引数のid,urlの楽曲に対応するオーディオ解析ファイルが見つかるとその読み込みを行う
   */
  fun loadAudioAnalyzedInfoFile(id: String, url: String): ChordDefine.ScoreCreatorResCode {
    val filePath = analyzedInfoJsonFullPath(id)
    // The engine is reset and the id cleared before loading, so a failed load leaves no song
    // marked as analyzed instead of the previous one.
    nativeWrapper.reset()
    mAnalyzedSongID = ""
    val err = nativeWrapper.loadAudioAnalyzedInfoFileWithSongID(id, filePath, url)
    when (err) {
      ChordDefine.AudioDataControlError.AudioDataControlError_Success -> {
        mAnalyzedSongID = id
        return ChordDefine.ScoreCreatorResCode.success
      }

      else -> {
        return ChordDefine.ScoreCreatorResCode.otherErr
      }
    }
  }

  /*
    再解析する処理.
    startAnalyzeAudioとの大きな違いは, 現在保存されたファイルが更新されるようにファイル削除を明示的に行う点と
    解析が成功した場合にbackupしておいた解析情報を復元してからsaveAudioInfo()で保存するところ
   */
  fun reAnalyzeAudio(
    id: String,
    url: String,
    tempoType: ChordDefine.MahaTempoType,
    timeSignatureType: ChordDefine.MRACATimeSignature,
    completion: (ChordDefine.ScoreCreatorResCode) -> Unit
  ) {
    // The backup must be taken before reset, which would otherwise discard the current analysis;
    // it is restored on success and cleared after every outcome.
    nativeWrapper.backupAnalyzedInfoForReanalyze()
    nativeWrapper.reset()
    mAnalyzedSongID = ""
    val sData = SimplificationDataWrapper()
    // Once this delete succeeds, a failed or cancelled re-analysis leaves no file, so
    // isNeedAnalyzeAudio then returns true for this song.
    removeAnalyzeInfoFile(id)
    nativeWrapper.startAnalyzeAudio(id, url, tempoType, timeSignatureType, sData,
                                    object : AudioDataControl_AndroidWrapper.CompletionInterface {
                                      override fun onProgress(pg: Float) {
                                        val intent = Intent(kAudioDataControlUpdateAudioAnalyzeProgress)
                                        intent.putExtra(kIntentExtraChordProgress, pg)
                                        ChordTrackerApplication.broadcastManager.sendBroadcast(intent)
                                      }

                                      override fun onCompletion(error: ChordDefine.AudioDataControlError?) {
                                        // On success the backed-up info is restored into the
                                        // engine before saveAudioInfo writes the file, and the
                                        // save result is what the caller receives.
                                        if (error == ChordDefine.AudioDataControlError.AudioDataControlError_Success) {
                                          this@AudioDataControl.mAnalyzedSongID = id
                                          nativeWrapper.restoreAnalyzedInfoForReanalyze()
                                          val ce = this@AudioDataControl.saveAudioInfo()
                                          completion(ce)
                                        } else if (error == ChordDefine.AudioDataControlError.AudioDataControlError_AnalyzeCancel) {
                                          completion(ChordDefine.ScoreCreatorResCode.cancelled)
                                        } else if (error ==
                                          ChordDefine.AudioDataControlError.AudioDataControlError_AnalyzeFailFromFullStorage) {
                                          completion(ChordDefine.ScoreCreatorResCode.fileWriteErr)
                                        } else {
                                          completion(ChordDefine.ScoreCreatorResCode.otherErr)
                                        }
                                        // Runs after completion has been called, whatever the
                                        // outcome; sData is released only here, so it stays alive
                                        // for the whole asynchronous analysis.
                                        nativeWrapper.clearBackupAnalyzedInfoForReanalyze()
                                        sData.destruction()
                                      }
                                    })
  }


  /*
   再解析機能などにより保存されているオーディオ解析情報を削除する処理.
  */
  fun removeAnalyzeInfoFile(songId: String): ChordDefine.ScoreCreatorResCode {
    val filePath = analyzedInfoJsonFullPath(songId)
    // The existence check and the delete happen under this object's monitor. A missing file counts
    // as success, and only a failed delete yields fileOpErr.
    synchronized(this@AudioDataControl) {
      val f = File(filePath)
      if (f.exists()) {
        val delRes = f.delete()
        if (delRes) {
          return ChordDefine.ScoreCreatorResCode.success
        } else {
          return ChordDefine.ScoreCreatorResCode.fileOpErr
        }
      } else {
        return ChordDefine.ScoreCreatorResCode.success
      }
    }
  }

  /*
 オーディオ解析がされたどうかに限らず条件をすべてリセットする処理
  */
  fun reset() {
    // Clears the bound song together with the engine so the two never disagree.
    mAnalyzedSongID = ""
    nativeWrapper.reset()
  }

  /*
   オーディオ解析情報の保存する処理
  */
  fun saveAudioInfo(): ChordDefine.ScoreCreatorResCode {
    // Nothing is written unless the engine holds analyzed data; that case returns otherErr.
    val isAnalyzed = nativeWrapper.isAnalyzedAudio()
    if (isAnalyzed) {
      val appContext = ChordTrackerApplication.sharedInstance.applicationContext
      val verName: String = getVersionName(appContext)

      // With mAnalyzedSongID empty this path ends in 0.json. The app version name is passed to the
      // engine together with the path.
      val err = nativeWrapper.saveAudioAnalyzedInfoFileWithFullPath(verName, analyzedInfoJsonFullPath(mAnalyzedSongID))
      when (err) {
        ChordDefine.AudioDataControlError.AudioDataControlError_Success -> {
          return ChordDefine.ScoreCreatorResCode.success
        }

        ChordDefine.AudioDataControlError.AudioDataControlError_FileWriteError -> {
          return ChordDefine.ScoreCreatorResCode.fileWriteErr
        }

        else -> {
          return ChordDefine.ScoreCreatorResCode.otherErr
        }
      }
    } else {
      return ChordDefine.ScoreCreatorResCode.otherErr
    }
  }

  /*
   オーディオ解析を開始する処理.
  */
  fun startAnalyzeAudio(id: String, url: String, completion: (ChordDefine.ScoreCreatorResCode) -> Unit) {
    nativeWrapper.reset()
    mAnalyzedSongID = ""
    val sData = SimplificationDataWrapper()
    // A first analysis always uses normal tempo and 4/4; only reAnalyzeAudio lets the caller
    // choose these.
    nativeWrapper.startAnalyzeAudio(
        id,
        url,
        ChordDefine.MahaTempoType.MahaTempoType_NormalTempo,
        ChordDefine.MRACATimeSignature.MRACATimeSignature_4_4,
        sData,
        object : AudioDataControl_AndroidWrapper.CompletionInterface {
          override fun onProgress(pg: Float) {
            val intent = Intent(kAudioDataControlUpdateAudioAnalyzeProgress)
            intent.putExtra(kIntentExtraChordProgress, pg)
            ChordTrackerApplication.broadcastManager.sendBroadcast(intent)
          }

          // Success binds the id, saves, and passes on the save result. Cancel maps to cancelled,
          // full storage to fileWriteErr, and anything else, null included, to otherErr.
          override fun onCompletion(error: ChordDefine.AudioDataControlError?) {
            if (error == ChordDefine.AudioDataControlError.AudioDataControlError_Success) {
              this@AudioDataControl.mAnalyzedSongID = id
              val ce = this@AudioDataControl.saveAudioInfo()
              completion(ce)
            } else if (error == ChordDefine.AudioDataControlError.AudioDataControlError_AnalyzeCancel) {
              completion(ChordDefine.ScoreCreatorResCode.cancelled)
            } else if (error == ChordDefine.AudioDataControlError.AudioDataControlError_AnalyzeFailFromFullStorage) {
              completion(ChordDefine.ScoreCreatorResCode.fileWriteErr)
            } else {
              completion(ChordDefine.ScoreCreatorResCode.otherErr)
            }
            // Released after the callback in every branch, as in reAnalyzeAudio.
            sData.destruction()
          }
        })
  }


  /*
   おすすめスタイルを解析する処理.
  */
  fun startAnalyzeRecommendedStyle(completion: (ChordDefine.ScoreCreatorResCode) -> Unit) {
    // Unlike audio and section analysis, every non-success result, cancellation included, becomes
    // otherErr.
    nativeWrapper.startAnalyzeRecommendedStyle(object : AudioDataControl_AndroidWrapper.CompletionInterface {
      override fun onProgress(pg: Float) {
        val intent = Intent(kAudioDataControlUpdateAudioAnalyzeProgress)
        // Progress goes under the style key so receivers can tell it apart from chord and section
        // progress.
        intent.putExtra(kIntentExtraStyleProgress, pg)
        ChordTrackerApplication.broadcastManager.sendBroadcast(intent)
      }

      override fun onCompletion(error: ChordDefine.AudioDataControlError?) {
        when (error) {
          ChordDefine.AudioDataControlError.AudioDataControlError_Success -> {
            completion(ChordDefine.ScoreCreatorResCode.success)
          }
          else -> {
            completion(ChordDefine.ScoreCreatorResCode.otherErr)
          }
        }
      }
    })
  }

  /*
   A,A',B,B'などの区分け情報を解析する処理.
  */
  fun startAnalyzeSections(completion: (ChordDefine.ScoreCreatorResCode) -> Unit) {
    nativeWrapper.startAnalyzeSection(object : AudioDataControl_AndroidWrapper.CompletionInterface {
      override fun onProgress(pg: Float) {
        val intent = Intent(kAudioDataControlUpdateAudioAnalyzeProgress)
        intent.putExtra(kIntentExtraSectionProgress, pg)
        ChordTrackerApplication.broadcastManager.sendBroadcast(intent)
      }

      // Only AnalyzeFail maps to sectionAnalyzeErr; Unanalyzed and any unlisted or null code fall
      // back to otherErr.
      override fun onCompletion(error: ChordDefine.AudioDataControlError?) {
        when (error) {
          ChordDefine.AudioDataControlError.AudioDataControlError_Success -> {
            completion(ChordDefine.ScoreCreatorResCode.success)
          }

          ChordDefine.AudioDataControlError.AudioDataControlError_AnalyzeCancel -> {
            completion(ChordDefine.ScoreCreatorResCode.cancelled)
          }

          ChordDefine.AudioDataControlError.AudioDataControlError_Unanalyzed -> {
            completion(ChordDefine.ScoreCreatorResCode.otherErr)
          }

          ChordDefine.AudioDataControlError.AudioDataControlError_AnalyzeFail -> {
            completion(ChordDefine.ScoreCreatorResCode.sectionAnalyzeErr)
          }

          else -> {
            completion(ChordDefine.ScoreCreatorResCode.otherErr)
          }
        }
      }
    })
  }

  /*
   解析済みの楽曲の解析データを更新する処理.
  */
  fun updateAnalyzedAudioInfo(newInfo: AnalyzedInfoWrapper): ChordDefine.ScoreCreatorResCode {
    val songID = mAnalyzedSongID
    // Requires a song bound by a successful load or analysis. After the engine is updated,
    // SongSetupWrapper is refreshed from its scoreCreateManager's analyzed info, and success is
    // returned without reading any result from the engine.
    if (songID != "") {
      nativeWrapper.updateAnalyzedData(newInfo, songID)
      val song = SongSetupWrapper.instance
      song.setAnalyzedInfo( song.scoreCreateManager.getAnalyzedInfo(), false )
      return ChordDefine.ScoreCreatorResCode.success
    } else {
      return ChordDefine.ScoreCreatorResCode.otherErr
    }
  }

  private fun setupStyleRecommendation() {
    nativeWrapper.setupStyleRecommendation()
  }


  /*
   現在のオーディオ解析データを返す
  */
  fun analyzedAudioInfo(): AnalyzedInfoWrapper? {
    // Returns whatever object the engine builds for the current analysis, which may be null.
    return nativeWrapper.newCurrentAnalyzedData()
  }

  fun cancelAnalyze() {
    // Asks the engine to stop; an analysis still running then reports its outcome through its own
    // completion callback.
    nativeWrapper.cancelAnalyze()
  }


  /*
   現在のおすすめスタイルを返す
  */
  fun currentRecommendedStyles(): IntArray? {
    // The engine's current recommended styles, possibly null.
    return nativeWrapper.currentRecommendedStyles()
  }

  /*
   オーディオ解析を行なっている一時WAVEファイルのパスを返す.
  */
  fun getCurrentAnalyzeTempWaveFilepath(): String {
    // Path reported by the engine for its temporary WAVE file.
    return nativeWrapper.getCurrentAnalyzeTempWaveFilepath()
  }

  fun isNeedAnalyzeRecommendedStyle(): Boolean {
    // The engine alone decides whether recommended-style analysis is still needed.
    return nativeWrapper.isNeedAnalyzeRecommendedStyle()
  }

  fun isNeedAnalyzeSection(): Boolean {
    // The engine alone decides whether section analysis is still needed.
    return nativeWrapper.isNeedAnalyzeSection()
  }

  fun notifyDidEnterBackgroundToNative() {
    // Forwards the app's move to the background to the engine.
    return nativeWrapper.notifyDidEnterBackgroundToNative()
  }
}
