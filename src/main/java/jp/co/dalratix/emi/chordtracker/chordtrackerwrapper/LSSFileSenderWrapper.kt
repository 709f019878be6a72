/*
 * Sends analyzed song data through a native sender object created in init and deleted in finalize.
 * sendData stores the caller's completion lambda, builds a MIDI path in the application cache and
 * starts the native send. The result arrives through onSendDataCompletion, which posts a
 * FileSenderTask to the main thread; the companion's invokeSendDataCompletion then converts the
 * code with MRFileSenderError.fromCode. Because the handler field is replaced on every sendData,
 * overlapping sends report to the most recently supplied lambda.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import java.io.File

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * LSSファイル送信ラッパークラス
 */
class LSSFileSenderWrapper {

    private val handle: Long
    /**
     * Defaults to a no-op, so a completion before any sendData does nothing.
     */
    private var completionHandler: (MRFileSenderError, Long) -> Unit = { _, _ -> }

    /**
     * データ送信
     *
     * @param analyzedInfoWrapper 楽曲パラメータオブジェクト
     * @param isOverWrite 上書き送信なら true, 新規送信なら false
     */
    fun sendData(analyzedInfoWrapper: AnalyzedInfoWrapper, name: String, isOverWrite: Boolean, completion: (MRFileSenderError, Long) -> Unit) {
        completionHandler = completion
        var filePath = ChordTrackerApplication.sharedInstance.cacheDir.absolutePath;
        // The same fixed file name in the cache is reused by every send from any instance.
        filePath +=  File.separator + "LeadSheet.mid";
        native_lssSendData(handle, analyzedInfoWrapper.handle, name, filePath, isOverWrite)
    }

    /**
     * コンストラクタ
     */
    init {
        handle = native_initLSSFileSender()
    }

    fun finalize() {
        native_deleteLSSFileSender(handle)
    }

    fun onSendDataCompletion(error: Int, msdErr: Long) {
        // The 0 selects the task kind; msdErr passes through unchanged to the handler.
        CommonUtility.runOnMainThread(FileSenderTask(error, 0, msdErr, this))
    }

    companion object {
        /**
         * Runs on the main thread (FileSenderTask kind 0): hands the result to the current handler.
         */
        @JvmStatic
        fun invokeSendDataCompletion(wrapper: LSSFileSenderWrapper, error: Int, msdErr: Long) {
            wrapper.completionHandler.invoke(MRFileSenderError.fromCode(error), msdErr)
        }
    }

        // ---- Native functions ----

    private external fun native_initLSSFileSender(): Long

    private external fun native_deleteLSSFileSender(handle: Long)

    private external fun native_lssSendData(
        handle: Long,
        analyzedInfoWrapperHandle: Long,
        fileName: String,
        midiFilePath: String,
        isOverWrite: Boolean
    )

}
