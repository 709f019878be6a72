/*
 * Drives score creation as a state machine around AudioDataControl: advance reads state under the
 * object's monitor and either starts one worker thread or sets the next state and calls itself.
 * Each worker's callback continues on a new thread, sets the next state and calls advance again,
 * so a full run goes chordAnalyze, prepareScore, sectionAnalyze, chromaprintGenerate,
 * styleAnalyze, complete, sending progress codes 3 to 8 and then a result to completionListener.
 * Since advance ignores the initial completed state, a caller sets the listener, setupKind, audio
 * path and name and a starting state before calling it.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager;

import android.util.ArrayMap;
import android.util.Pair;

import java.io.File;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRMakeTemporaryWaveFileWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.SmfDataCtrIfJavaWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.SmfDataObjWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.AudioDataControl;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CrowdChordManager;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordInfoWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;

/**
 * Sequence control of the Score creation.
 */
public class ScoreCreateSeqCtr {
    /**
     * コンストラクタ
     */
    public ScoreCreateSeqCtr() {
        // Field initializers, cachePath included, have already run here, so reset and the delete
        // below see the cache directory.
        reset();
        deleteFile(cachePath + "ScoreBaseFilName");
    }

    /**
     * 完了通知リスナ
     */
    public ScoreCreateManagerCompletionInterface completionListener = null;
    /**
     * Absolute cache directory path with a trailing separator, so file names are appended
     * directly, e.g. cachePath + "tmpFilName.mid".
     */
    public final String cachePath = ChordTrackerApplication.getSharedInstance().getApplicationContext().getCacheDir().getAbsolutePath() + File.separator;
    // 破棄
    @Override
    public final void finalize() throws Throwable {
        if (smfDataObj != null) {
            smfDataObj.destruction();
        }
        smfDataObj = null;
        super.finalize();
    }
    /** パラメータマネージャー */
    public final ParameterManager parameterManager = ParameterManager.instance;
    /** コード検出状態 */
    public ScoreCreateSeqCtrSts state = ScoreCreateSeqCtrSts.completed;
    /** スレッドロック用オブジェクト */
    public final Object lock = new Object();
    /** セットアップ種別 */
    public ScoreCreateSeqCtrSetupKind setupKind = ScoreCreateSeqCtrSetupKind.notSet;
    /** SMF　データオブジェクト */
    public SmfDataObjWrapper smfDataObj;
    /** オーディオファイルパス */
    public String audioPath;
    /** オーディオファイル名 */
    public String audioName;
    /** 再解析用BPM */
    public ChordDefine.MahaTempoType tempoType;
    /** 再解析用拍子 */
    public ChordDefine.MRACATimeSignature timeSignature;
    /** 一時ファイルパス */
    public String tmpFilePath;
    /** オーディオ解析コントローラ */
    public final AudioDataControl audioDataControl = AudioDataControl.shared;
    /** キャンセル */
    public boolean cancelled = false;
    /** アレンジ解析をスキップするか */
    public boolean skipAudioCheck = false;

    /**
     * 譜面作成状態
     */
    public enum ScoreCreateSeqCtrSts {
        /**
         * complete is the pending success step that advance turns into the final result; completed
         * is the idle state set by finish, reset and that step, and advance has no case for it.
         */
        complete,
        completed,
        chordAnalyze,
        sectionAnalyze,
        chromaprintGenerate,
        styleAnalyze
    }

    /**
     * セットアップ種別
     */
    public enum ScoreCreateSeqCtrSetupKind {
        /**
         * Only smf changes behaviour in this class: prepareOutputPath gives it a temp name without
         * .mid, while notSet and audio both get .mid.
         */
        notSet,        // 未設定
        smf,        // smf
        audio        // audio
    }

    public final void reset() {
        // Back to idle with no listener; tempoType and timeSignature keep their values.
        setState(ScoreCreateSeqCtrSts.completed);
        setupKind = ScoreCreateSeqCtrSetupKind.notSet;
        completionListener = null;
        // cancelled is cleared only here; once set, every later advance, startReAnalyze or section
        // and style worker ends the run.
        cancelled = false;
        skipAudioCheck = false;
        // 譜面作成関連
        if (smfDataObj != null) {
            smfDataObj.destruction();
        }
        smfDataObj = null;
        audioPath = null;
        audioName = null;
        // deleteTempFile reads tmpFilePath, so it must run before the path is nulled or the old
        // temp file would stay; its result is ignored.
        deleteTempFile();
        tmpFilePath = null;
        deleteFile(cachePath + "LssFilName.mid");
    }

    /**
     * WAVEファイルの準備
     * @return 結果
     */
    public static boolean prepareWaveFile() {
        if (SongSetupWrapper.instance.songData == null) {
            return false;
        }
        // 解析中の一時wavファイルがあればそれを使用
        if (!AudioDataControl.shared.getCurrentAnalyzeTempWaveFilepath().isEmpty()) {
            return true;
        }
        String tmpWavPath = CommonSongController.instance.tempFilePath;
        if (tmpWavPath.isEmpty())
        {
            return false;
        }
        // The Pair's second element is the success flag; the first is not used here.
        Pair<?, Boolean> result = MRMakeTemporaryWaveFileWrapper.makeTemporaryWaveFile(tmpWavPath);
        return result.second;
    }

    /**
     * Delete the file from the specified file path.
     * @param filePath  File Path for delete.
     */
    public static void deleteFile(String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * キャンセル判定
     * @return キャンセル判定結果。trueでキャンセル
     */
    public final boolean checkCancelled() {
        // On true, finish(cancelled) has already run, so the listener has its result and state is
        // completed.
        if (cancelled) {
            finish(ChordDefine.ScoreCreatorResCode.cancelled);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 譜面生成を行う。
     * @param skipArrangeAnalyze アレンジ解析のスキップ有無
     */
    public final void prepareScore(boolean skipArrangeAnalyze) {
        // With false, the analysed info must exist and not yet be destructed, or the run ends with
        // otherErr; with true this block is skipped entirely.
        if (!skipArrangeAnalyze) {
            AnalyzedInfoWrapper analyzedInfo = audioDataControl.analyzedAudioInfo();
            if(analyzedInfo == null) {
                finish(ChordDefine.ScoreCreatorResCode.otherErr);
                return;
            }
            if (!analyzedInfo.isNotDestructed()) {
                finish(ChordDefine.ScoreCreatorResCode.otherErr);
                return;
            }
            analyzedInfo.getArrangePattern();
            analyzedInfo.getArrangeType();
            analyzedInfo.getArrangeVariation();

            // Released once its arrange values are read; nothing below uses it.
            analyzedInfo.destruction();
        }

        // アレンジ設定保存（キーシグ）
        int currentKey = ChordInfoWrapper.getCurrentKeySignatureForModel();
        Integer keySig = currentKey;
        parameterManager.setParamValue(ParamID.ParamID_SongScoreKeySig, keySig, null);

        // sectionAnalyze is set only after createScoreFile succeeds, so a failed build goes to
        // finish without moving the state forward.
        ScoreCreateSeqCtrSts beforeSts = ScoreCreateSeqCtrSts.sectionAnalyze;
        ChordDefine.ScoreCreatorResCode result = createScoreFile();
        if (!result.isSuccess()) {
            finish(result);
            return;
        }
        setState(beforeSts);
        notifyProgress(4);
        advance();
    }


    /**
     * 完了通知
     * @param result 完了結果
     */
    public final void finish(ChordDefine.ScoreCreatorResCode result) {
        // Temp wave files are removed before the listener hears the result, unlike the complete
        // branch of advance, which removes them afterwards.
        MRMakeTemporaryWaveFileWrapper.removeAllTemporaryFiles();
        Integer msg = 0;
        // The listener is read once and the field cleared after the call, so a second finish
        // reaches nobody; the map holds ProcessSts 0 and the given ResultCode.
        ScoreCreateManagerCompletionInterface _listener = completionListener;
        ArrayMap<String, Object> resultKeyValue = new ArrayMap<>();
        resultKeyValue.put("ProcessSts", msg);
        resultKeyValue.put("ResultCode", result);

        if (_listener != null) {
            _listener.onResult(resultKeyValue);
        }
        completionListener = null;
        // 状態遷移
        setState(ScoreCreateSeqCtrSts.completed);
    }

    /**
     * 再解析開始
     */
    public final void startReAnalyze() {
        // Only a controller in chordAnalyze re-analyses; any other state, including idle
        // completed, makes this a no-op, so a caller sets chordAnalyze, tempoType and
        // timeSignature first.
        if (checkCancelled()) {
            return;
        }

        ScoreCreateSeqCtrSts currentState;
        synchronized (this) {
            currentState = state;
        }

        if (currentState == ScoreCreateSeqCtrSts.chordAnalyze) {
            notifyProgress(3);
            new Thread(new ScoreCreateSeqCtr$2(this)).start();
        }
    }

    /**
     * Seqコントローラ状態遷移制御
     */
    public final void advance() {
        // A cancelled run ends here through checkCancelled before state is read.
        if (checkCancelled()) { // キャンセル
            return;
        }

        ScoreCreateSeqCtrSts currentState;
        synchronized (this) {
            currentState = state;
        }

        // completed has no case, so advance on an idle controller does nothing.
        switch (currentState) {
            case complete: {
                Integer msg = 0;
                ChordDefine.ScoreCreatorResCode result = ChordDefine.ScoreCreatorResCode.success;
                ScoreCreateManagerCompletionInterface listener = completionListener;
                ArrayMap<String, Object> resultKeyValue = new ArrayMap<>();
                resultKeyValue.put("ProcessSts", msg);
                resultKeyValue.put("ResultCode", result);
                if (listener != null) {
                    listener.onResult(resultKeyValue);
                }
                completionListener = null;
                // 状態遷移
                setState(ScoreCreateSeqCtrSts.completed);
                MRMakeTemporaryWaveFileWrapper.removeAllTemporaryFiles();
                break;
            }
            case chordAnalyze: {
                MRMakeTemporaryWaveFileWrapper.removeAllTemporaryFiles();
                ChordDefine.ScoreCreatorResCode result;
                boolean needAnalyze = audioDataControl.isNeedAnalyzeAudio(audioPath, audioName);
                notifyProgress(3);
                // Saved analysis for this path and name is reused when no new analysis is needed;
                // if loading it fails, full analysis runs after all, on the same worker as the
                // first branch.
                if (needAnalyze) {
                    new Thread(new ScoreCreateSeqCtr$1(this)).start();
                } else {
                    result = audioDataControl.loadAudioAnalyzedInfoFile(audioPath, audioName);
                    if (!result.isSuccess()) {
                        new Thread(new ScoreCreateSeqCtr$1(this)).start();
                    } else {
                        // Loaded info counts as fresh analysis: false makes prepareScore read its
                        // arrange values, and this runs on the calling thread.
                        prepareScore(false);
                    }
                }
                break;
            }
            case sectionAnalyze:
                // Runs section analysis only when the enableSectionEstimator preference, default
                // true, and isNeedAnalyzeSection both hold; otherwise neither progress 5 nor 6 is
                // sent.
                boolean sectionEstimation = ChordTrackerSharedPreferences.getPreferences()
                        .getBoolean("enableSectionEstimator", true);
                boolean isNeed = audioDataControl.isNeedAnalyzeSection();
                if(isNeed && sectionEstimation){
                    notifyProgress(5);
                    // A wave file that cannot be prepared ends the run as cancelled, not with an
                    // error code.
                    if (!prepareWaveFile()) {
                        finish(ChordDefine.ScoreCreatorResCode.cancelled);
                        break;
                    }
                    new Thread(new ScoreCreateSeqCtr$3(this)).start();
                } else {
                    setState(ScoreCreateSeqCtrSts.chromaprintGenerate);
                    advance();
                }
                break;
            case chromaprintGenerate:
                // Whatever the outcome, ScoreCreateSeqCtr$5 moves on to styleAnalyze. The look-up
                // reads the analysis that the main thread takes in on progress code 4 or 6, so it
                // runs there, after the progress broadcast before it.
                CommonUtility.runOnMainThread(() -> CrowdChordManager.storeAnalyzedInfoAndFetchAfpSongID(new ScoreCreateSeqCtr$5(this)));
                break;
            case styleAnalyze:
                // When no recommended style needs analysing, complete follows directly, with
                // neither progress 7 nor 8.
                if (audioDataControl.isNeedAnalyzeRecommendedStyle()) {
                    // Styleがある場合のみスタイル選択を行う
                    notifyProgress(7);
                    if (!prepareWaveFile()) {
                        finish(ChordDefine.ScoreCreatorResCode.cancelled);
                        break;
                    }
                    new Thread(new ScoreCreateSeqCtr$4(this)).start();
                } else {
                    setState(ScoreCreateSeqCtrSts.complete);
                    advance();
                }
                break;
        }
    }

    /**
     * 一時ファイル削除
     * @return 結果
     */
    public final ChordDefine.ScoreCreatorResCode deleteTempFile() {
        // A null path, or one naming no file, returns success; only an existing file whose delete
        // fails gives fileOpErr.
        if (tmpFilePath == null) {
            return ChordDefine.ScoreCreatorResCode.success;
        } else {
            File file = new File(tmpFilePath);
            boolean isExist = false;
            if (tmpFilePath != null && !tmpFilePath.equals("")) {
                File file2 = new File(tmpFilePath);
                isExist = file2.exists();
            }
            if (isExist) {
                if (file.delete()) {
                    return ChordDefine.ScoreCreatorResCode.success;
                } else {
                    return ChordDefine.ScoreCreatorResCode.fileOpErr;
                }
            } else {
                return ChordDefine.ScoreCreatorResCode.success;
            }
        }
    }

    /**
     * Score書き込み用のファイルを作成する
     * @return 作成結果
     */
    public final ChordDefine.ScoreCreatorResCode createScoreFile() {
        synchronized (this) {
            // prepareOutputPath runs under the monitor because it reads setupKind and sets
            // tmpFilePath, which the steps below use outside it.
            ChordDefine.ScoreCreatorResCode result = prepareOutputPath();
            if (!result.isSuccess()) {
                return result;
            }
        }
        ChordDefine.ScoreCreatorResCode result = audioDataControl.createLeedSheetSongFile(tmpFilePath);
        if (!result.isSuccess()) {
            return result;
        }
        SmfDataCtrIfJavaWrapper smfDataCtrIfJavaWrapper = new SmfDataCtrIfJavaWrapper();
        SmfDataObjWrapper newSmfDataObj = new SmfDataObjWrapper();
        // The old object is destroyed and replaced before parsing, so after a parse failure
        // smfDataObj holds the new object handed to exeAnaSmfFil.
        if(smfDataObj != null) {
            smfDataObj.destruction();
        }
        smfDataObj = newSmfDataObj;
        result = smfDataCtrIfJavaWrapper.exeAnaSmfFil(tmpFilePath, newSmfDataObj);
        if(result.isSuccess())
        {
            result = ChordDefine.ScoreCreatorResCode.success;
        }
        if (!result.isSuccess()) {
            return result;
        } else {
            return ChordDefine.ScoreCreatorResCode.success;
        }

    }

    /**
     * 途中経過通知
     * @param progress 途中経過コード
     */
    public final void notifyProgress(Integer progress) {
        // Progress maps carry ProcessSts only, codes 3 to 8 from this class, while final results
        // carry ProcessSts 0 plus ResultCode.
        ScoreCreateManagerCompletionInterface listener = completionListener;
        ArrayMap<String, Object> resultKeyValue = new ArrayMap<>();
        resultKeyValue.put("ProcessSts", progress);
        if (listener != null) {
            listener.onResult(resultKeyValue);
            // The 10 ms sleep runs on the caller's thread, only when a listener is set; an
            // interrupt is printed and not rethrown.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 状態設定
     * @param state 設定状態
     */
    public final void setState(ScoreCreateSeqCtrSts state) {
        synchronized (this) {
            // Each state write in this class goes through here under the object's monitor,
            // matching the synchronized reads in advance and startReAnalyze.
            this.state = state;
        }
    }

/**
 * 出力ファイルのセットアップ
 * @return 処理結果
 */
public final ChordDefine.ScoreCreatorResCode prepareOutputPath() {
    ScoreCreateSeqCtrSetupKind setupKind;
    synchronized (this) {
        setupKind = this.setupKind;
    }
    // smf gives cachePath + "tmpFilName"; notSet and audio give the same name ending in .mid.
    if (setupKind == ScoreCreateSeqCtrSetupKind.smf) {
        tmpFilePath = cachePath + "tmpFilName";
    } else {
        String filePath = cachePath + "tmpFilName.mid";
        tmpFilePath = filePath;
    }
    // Any file left at the chosen path is deleted first, so a failing delete returns fileOpErr
    // before anything is written.
    ChordDefine.ScoreCreatorResCode result = deleteTempFile();
    if (!result.isSuccess()) {
        return result;
    } else {
        return ChordDefine.ScoreCreatorResCode.success;
    }
}

/**
 * Scoreクラスの完了通知リスナ
 */
public interface ScoreCreateManagerCompletionInterface {
    /**
     * 完了通知
     * @param result Key-Value
     */
    void onResult(ArrayMap<String, Object> result);
}

}
