package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import java.io.File

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Class : LooperFileSenderWrapper<br/>
 * LooperFileSenderWrapper
 */
class LooperFileSenderWrapper {
    /**
     * native側のMRLooperFileSenderのhandle.
     */
    private val handle: Long = native_initLooperFileSender()

    /**
     * Handler to call when the data transmission is complete
     */
    private var completionHandler: (MRFileSenderError, Long ) -> Unit = { _,_-> }

    /**
     * finalize.
     */
    fun finalize() {
        // Releases the native sender created with this instance. The handle is not reset
        // afterwards, so it must not be used once this has run.
        native_deleteLooperFileSender(handle)
    }

    /**
     * This method sends data to MR
     *
     * @param analyzedInfoWrapper AnalizedInfoWrapper
     * @param startBeat Sending start beat 0-based
     * @param endBeat Sending end beat
     * @param isOverWrite Overwrite if the sent file exists
     * @param completion Handler to call when the data transmission is complete
     */
    fun sendData(analyzedInfoWrapper: AnalyzedInfoWrapper, startBeat: Int, endBeat: Int,
                 isOverWrite: Boolean, completion: (MRFileSenderError, Long ) -> Unit) {
        // Only one handler is kept. A second sendData before the first completes replaces it, and
        // both results then go to the newer handler.
        completionHandler = completion
        // Every send passes the same cache path, so sends share one LeadSheet.mid.
        val midiFilePath = ChordTrackerApplication.sharedInstance.cacheDir
                .absolutePath + File.separator + "LeadSheet.mid"
        native_looperSendData(handle, analyzedInfoWrapper.handle, startBeat, endBeat,
                midiFilePath, isOverWrite)
    }

    /**
     * This method is callback from native when the data transmission is complete.
     * The completion handler is called on the main thread.
     *
     * @param error Error code of MRFileSenderError
     * @param msdErr Error value passed to the completion handler
     */
    @Suppress("unused"/*Called from native*/)
    fun onSendDataCompletion(error: Int, msdErr:Long) {
        // completionHandler is read when the posted block runs, not when native calls back. A
        // handler set in between receives this result.
        CommonUtility.runOnMainThread(FileSenderTask(error, 1, msdErr, this))
    }

    companion object {
        /**
         * Runs on the main thread (FileSenderTask kind 1): hands the result to the current handler.
         */
        @JvmStatic
        fun dispatchSendDataCompletion(wrapper: LooperFileSenderWrapper, error: Int, msdErr: Long) {
            // A code not in MRFileSenderError makes fromCode throw, and it throws on the main
            // thread.
            wrapper.completionHandler(MRFileSenderError.fromCode(error), msdErr)
        }
    }

    /**
     * Create native data and return handle.
     * @return handle
     */
    private external fun native_initLooperFileSender(): Long

    /**
     * Delete native data.
     * @param handle native handle
     */
    private external fun native_deleteLooperFileSender(handle: Long)

    /**
     * this method sends data to MR
     *
     * @param handle native handle
     * @param analyzedInfoWrapperHandle native handle
     * @param startBeat Sending start beat 0-based
     * @param endBeat Sending end beat
     * @param midiFilePath Midi File Path
     * @param isOverWrite  Overwrite if the sent file exists
     */
    private external fun native_looperSendData(handle: Long, analyzedInfoWrapperHandle: Long,
                                               startBeat: Int, endBeat: Int, midiFilePath:String,
                                               isOverWrite: Boolean)
}
