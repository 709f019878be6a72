/*
 * Wraps a native audio-analysis engine whose handle comes from init() when the object is built,
 * and passes that handle to every instance-level native call. Long analyses (audio, section,
 * recommended style) store the caller's CompletionInterface in a per-kind slot and then start the
 * native work. The public *ForNative methods take progress values and integer error codes. They
 * relay progress to the slot, and on completion they map the code through
 * AudioDataControlError.getEnum, call onCompletion and empty the slot so another run of that kind
 * can start. The companion holds JvmStatic helpers for paths, locale, parameter access and charset
 * conversion with NFC normalization.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.Normalizer
import java.util.Locale

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper

/**
 * オーディオ分析
 */

class AudioDataControl_AndroidWrapper private constructor() {

    /**
     * Audio slot: non-null while an audio analysis started by startAnalyzeAudio is pending, and
     * cleared only in analyzeCompletionAudioForNative.
     */
    private var mCompAudio: CompletionInterface? = null
    /**
     * LSS and MIDI slots are read by their progress and completion methods and reset to null after
     * completion.
     */
    private var mCompLSSFile: CompletionInterface? = null
    /**
     * Recommended-style slot, filled by startAnalyzeRecommendedStyle.
     */
    private var mCompStyle: CompletionInterface? = null
    private var mCompMidi: CompletionInterface? = null
    /**
     * Section slot, filled by startAnalyzeSection.
     */
    private var mCompSection: CompletionInterface? = null
    /**
     * Native engine handle, obtained once at construction and passed as the first argument to each
     * instance native call.
     */
    private val mHandle: Long = init()

    /**
     * onProgress may fire many times per run, and onCompletion receives the native integer code
     * mapped by getEnum.
     */
    interface CompletionInterface {
        fun onCompletion(error: ChordDefine.AudioDataControlError?)
        fun onProgress(progress: Float)
    }

    /**
     * Backup, restore and clear of the reanalysis copy keep their state on the native side; these
     * methods only forward the handle.
     */
    fun restoreAnalyzedInfoForReanalyze() {
        native_restoreAnalyzedInfoForReanalyze(mHandle)
    }

    fun backupAnalyzedInfoForReanalyze() {
        native_backupAnalyzedInfoForReanalyze(mHandle)
    }

    fun clearBackupAnalyzedInfoForReanalyze() {
        native_clearBackupAnalyzedInfoForReanalyze(mHandle)
    }

    /**
     * Returns whatever array native produces, possibly null.
     */
    fun currentRecommendedStyles(): IntArray? {
        return native_currentRecommendedStyles(mHandle)
    }

    fun setupStyleRecommendation () {
        native_setupStyleRecommendation(mHandle)
    }

    /**
     * Progress that arrives while no audio run is registered is dropped.
     */
    fun analyzeRunningAudioForNative(progress : Float) {
        if (mCompAudio != null)
            mCompAudio!!.onProgress(progress)
    }

    /**
     * Expects a style run to be pending, because `!!` throws if mCompStyle is null.
     */
    fun analyzeRunningStyleForNative(progress: Float) {
        mCompStyle!!.onProgress(progress)
    }

    /**
     * The slot is cleared after onCompletion returns. If the callback calls startAnalyzeAudio
     * again, that call sees the old slot and receives DuringAnalysis.
     */
    fun analyzeCompletionAudioForNative(cppError: Int) {
        if (mCompAudio != null) {
            mCompAudio!!.onCompletion(ChordDefine.AudioDataControlError.getEnum(cppError!!))
            mCompAudio = null
        }
    }

    fun analyzeCompletionStyleForNative(cppError: Int) {
        if (mCompStyle != null) {
            mCompStyle!!.onCompletion(ChordDefine.AudioDataControlError.getEnum(cppError!!))
            mCompStyle = null
        }
    }

    fun getCurrentAnalyzeTempWaveFilepath(): String
    {
        return native_getCurrentAnalyzeTempWaveFilepath(mHandle)
    }

    fun notifyDidEnterBackgroundToNative() {
        native_notifyDidEnterBackground(mHandle)
    }

    /**
     * Runs synchronously and returns the mapped code directly, without using any completion slot.
     */
    fun analyzeMIDIFile(smfObj: SmfDataObjWrapper): ChordDefine.AudioDataControlError {
        val error = native_analyzeMIDIFile(mHandle, smfObj.handle)
        return ChordDefine.AudioDataControlError.getEnum(error)
    }

    fun analyzeRunningMidiForNative(v: Float) {
        // Expects mCompMidi to be set, because `!!` throws otherwise.
        mCompMidi!!.onProgress(v);
    }


    fun isNeedAnalyzeSection(): Boolean {
        return native_isNeedAnalyzeSection(mHandle)
    }

    fun isNeedAnalyzeRecommendedStyle(): Boolean {
        return native_isNeedAnalyzeRecommendedStyle(mHandle)
    }

    fun isAnalyzedAudio(): Boolean {
        val r = native_isAnalyzedAudio(mHandle)

        return r
    }


    /**
     * Loads synchronously and maps the native integer result to the error enum.
     */
    fun loadAudioAnalyzedInfoFileWithSongID (songID: String, fullPath: String, url: String): ChordDefine.AudioDataControlError? {
        val r = native_loadAudioAnalyzedInfoFileWithSongID(mHandle, songID, fullPath, url)
        val error = ChordDefine.AudioDataControlError.getEnum(r)

        return error
    }

    fun newCurrentAnalyzedData(): AnalyzedInfoWrapper? {
        val current = native_newCurrentAnalyzedData(mHandle)
        // A native result of 0 means there is no current data and yields null. Any other value
        // becomes the handle of a new AnalyzedInfoWrapper.
        val analyzedInfo = if (current != 0L) {
            AnalyzedInfoWrapper(current)
        } else {
            null
        }
        return analyzedInfo
    }

    fun updateAnalyzedData (newInfo: AnalyzedInfoWrapper, songID: String) {
        // Passes only newInfo's native handle, not the Kotlin object.
        native_updateAnalyzedData(mHandle, newInfo.handle, songID)
    }

    fun saveAudioAnalyzedInfoFileWithFullPath(ver: String, infoFileFullPath: String): ChordDefine.AudioDataControlError? {
        // The temporary folder from ParameterManagerAccessWrapper is sent to native as the cache
        // folder, not the application cacheDir.
        val cachePath = ParameterManagerAccessWrapper.getTemporaryFolderPath()
        val r =
            native_saveAudioAnalyzedInfoFileWithFullPath(mHandle, ver, infoFileFullPath, cachePath)
        return ChordDefine.AudioDataControlError.getEnum(r)
    }

    fun analyzeCompletionSectionForNative(cppError: Int) {
        if (mCompSection != null) {
            mCompSection!!.onCompletion(ChordDefine.AudioDataControlError.getEnum(cppError!!))
            mCompSection = null
        }
    }

    fun analyzeRunningSectionForNative(v: Float) {
        // Expects a section run to be pending, because `!!` throws on a null slot.
        mCompSection!!.onProgress(v)
    }

    fun analyzeCompletionMidiForNative(cppError: Int) {
        if (mCompMidi != null) {
            mCompMidi!!.onCompletion(ChordDefine.AudioDataControlError.getEnum(cppError!!))
            mCompMidi = null
        }
    }

    fun analyzeRunningLSSFileForNative(v: Float) {
        // Expects mCompLSSFile to be set, because `!!` throws otherwise.
        mCompLSSFile!!.onProgress(v);
    }

    fun writeLSSFile(fullPath : String): ChordDefine.AudioDataControlError? {
        var r = native_writeLSSFile(mHandle, fullPath)
        return ChordDefine.AudioDataControlError.getEnum(r)
    }

    fun analyzeCompletionLSSFileForNative(cppError: Int) {
        if (mCompLSSFile != null) {
            mCompLSSFile!!.onCompletion(ChordDefine.AudioDataControlError.getEnum(cppError!!))
            mCompLSSFile = null
        }
    }

    /**
     * When a run is already pending, the new comp is told DuringAnalysis synchronously on the
     * caller's thread, and the existing slot stays untouched.
     */
    fun startAnalyzeSection(comp: CompletionInterface) {
        if (mCompSection != null) {
            comp.onCompletion(ChordDefine.AudioDataControlError.AudioDataControlError_DuringAnalysis)
        } else {
            mCompSection = comp
            native_startAnalyzeSection(mHandle)
        }
    }

    fun startAnalyzeRecommendedStyle(comp: CompletionInterface) {
        if (mCompStyle != null) {
            comp.onCompletion(ChordDefine.AudioDataControlError.AudioDataControlError_DuringAnalysis)
        } else {
            mCompStyle = comp
            native_startAnalyzeRecommendedStyle(mHandle)
        }
    }

    /**
     * Cancelling leaves all slots as they are. A slot empties only when its completion method
     * runs.
     */
    fun cancelAnalyze() {
        native_cancelAnalyze(mHandle)
    }

    fun reset() {
        native_reset(mHandle)
    }


    /**
     * 音声分析開始
     */
    fun startAnalyzeAudio(
        songID: String, url: String, tempoType: ChordDefine.MahaTempoType, timeSignature: ChordDefine.MRACATimeSignature,
        simplificationDataWrapper: SimplificationDataWrapper, comp: CompletionInterface
    ) {
        // Same guard as the section and style starts: one pending audio run at a time.
        if (mCompAudio != null) {
            comp.onCompletion(ChordDefine.AudioDataControlError.AudioDataControlError_DuringAnalysis)
        } else {
            mCompAudio = comp
            native_startAnalyzeAudio(
                mHandle,
                songID,
                url,
                tempoType.id,
                timeSignature.id,
                simplificationDataWrapper.handle
            )
        }
    }

    /**
     * Returns 0 when there is no analyzed info, when isNotDestructed is false, or when the chosen
     * parameter is null. Otherwise it uses SongTranspose, except for audio analysis whose backing
     * type is not 1 (or missing), which uses AudioTranspose. For example, with an audio type,
     * backing 2, AudioTranspose 3 and SongTranspose -1 the result is 3, while backing 1 gives -1.
     * The `as Int?` casts throw if a stored value is non-null and not an Int.
     */
    fun getTranspose () : Int
    {
        val songInfo = SongSetupWrapper.instance.analyzedInfo
        var transpose: Int? = null
        if (songInfo != null) {
            if (!songInfo.isNotDestructed) {
                transpose = 0
            } else {
                // オーディオ分析でバッキングタイプが 1 以外の場合はオーディオキーを使用
                var audioTranspose =
                    ParameterManager.getParamValue(ParamID.ParamID_AudioTranspose) as Int?
                transpose =
                    ParameterManager.getParamValue(ParamID.ParamID_SongTranspose) as Int?
                if (songInfo.getAnalyzeType() == ChordDefine.AnalyzeType.AnalyzeType_Audio) {
                    val backingType =
                        ParameterManager.getParamValue(ParamID.ParamID_AudioBackingType) as Int?
                    if (backingType == null || backingType != 1)
                        transpose = audioTranspose
                }
            }
        }

        if (transpose == null)
            return  0;
        else
            return transpose;
    }

    companion object {

        external fun native_getSmfDataObj(): Long

        @JvmStatic
        fun getCachePath(): String {
            // Uses the application's cacheDir, unlike getTemporaryFolderPath.
            val cacheDir = ChordTrackerApplication.sharedInstance.cacheDir;
            return cacheDir.absolutePath
        }

        @JvmStatic
        fun getFilesPath(): String {
            val filesDir = ChordTrackerApplication.sharedInstance.filesDir;
            return filesDir.absolutePath
        }

        @JvmStatic
        fun getLanguageString(): String {
            // Language code of the JVM default locale, for example "ja".
            return Locale.getDefault().getLanguage()
        }

        @JvmStatic
        fun encodeLatin1(bs: ByteArray): ByteArray {
            return encodeLatin12(bs)
        }

        @JvmStatic
        fun encodeSJIS(bs: ByteArray): ByteArray {
            return encodeSJIS2(bs)
        }

        @JvmStatic
        fun getBoolParameterVal(i: Int): Int {
            return ParameterManagerAccessWrapper.getBoolParameterVal(i)
        }

        @JvmStatic
        fun getIntegerParameterVal(i: Int): Int {
            return ParameterManagerAccessWrapper.getIntegerParameterVal(i)
        }

        @JvmStatic
        fun sendIntegerParameterVal(i: Int, n: Int) {
            ParameterManagerAccessWrapper.sendIntegerParameterVal(i, n)
        }

        @JvmStatic
        fun setIntegerParameterVal(i: Int, n: Int) {
            ParameterManagerAccessWrapper.setIntegerParameterVal(i, n)
        }

        // UTF-8 → ISO-8859-1
        fun encodeLatin12(src: ByteArray): ByteArray {
            // Decodes UTF-8, composes to NFC, then encodes Latin-1, where unmappable characters
            // become '?'. For example, 'e' plus combining acute (U+0065 U+0301) composes to U+00E9
            // and yields the single byte 0xE9 instead of 'e' and '?'.
            return normalizeNFC2(String(src, Charsets.UTF_8)).toByteArray(StandardCharsets.ISO_8859_1)
        }

        @JvmStatic
        fun encodeLatin1ToUTF8(src: ByteArray): ByteArray {
            // Every Latin-1 byte maps to one character, so decoding cannot fail. Kotlin's
            // toByteArray() defaults to UTF-8.
            return normalizeNFC2(String(src, StandardCharsets.ISO_8859_1)).toByteArray()
        }

        @JvmStatic
        fun encodeShiftJISToUTF8(src: ByteArray): ByteArray {
            // Malformed Shift_JIS input decodes to U+FFFD before the text is normalized and
            // re-encoded as UTF-8.
            return normalizeNFC2(String(src, Charset.forName("Shift_JIS"))).toByteArray()
        }

        @JvmStatic
        fun encodeUTF8(src: ByteArray): String {
            // Returns the normalized String itself rather than bytes.
            return normalizeNFC2(String(src, StandardCharsets.UTF_8))
        }

        // UTF-8 → Shift_JIS
        fun encodeSJIS2(src: ByteArray): ByteArray {
            // Characters with no Shift_JIS mapping are written as '?'.
            return normalizeNFC2(String(src, Charsets.UTF_8)).toByteArray(Charset.forName("Shift_JIS"))
        }

        @JvmStatic
        fun normalizeNFC(src: String): String {
            return normalizeNFC2(src)
        }

        fun normalizeNFC2(src: String): String {
            return Normalizer.normalize(src, Normalizer.Form.NFC)
        }
        
        @JvmStatic
        fun getTemporaryFolderPath() : String
        {
            // The same folder that saveAudioAnalyzedInfoFileWithFullPath passes to native.
            return ParameterManagerAccessWrapper.getTemporaryFolderPath()
        }
    }

    // ---- Native functions ----

    private external fun init(): Long

    private external fun native_reset(mHandle: Long)

    private external fun native_restoreAnalyzedInfoForReanalyze (mHandle: Long)
    private external fun native_backupAnalyzedInfoForReanalyze (mHandle: Long)
    private external fun native_clearBackupAnalyzedInfoForReanalyze (mHandle: Long)

    private external fun native_currentRecommendedStyles(handle: Long): IntArray?

    private external fun native_setupStyleRecommendation(handle: Long)

    private external fun native_getCurrentAnalyzeTempWaveFilepath(handle: Long) : String

    private external fun native_notifyDidEnterBackground(handle: Long)

    /**
     * Returns a raw error code that analyzeMIDIFile maps.
     */
    private external fun native_analyzeMIDIFile(handle: Long, smfObj: Long): Int

    private external fun native_isNeedAnalyzeSection(handle: Long): Boolean

    private external fun native_isNeedAnalyzeRecommendedStyle(handle: Long): Boolean

    private external fun native_isAnalyzedAudio(handle: Long): Boolean

    private external fun native_loadAudioAnalyzedInfoFileWithSongID(mHandle: Long, songID: String, fullPath: String, url: String): Int

    private external fun native_newCurrentAnalyzedData(handle: Long): Long 

    private external fun native_updateAnalyzedData(
        handle: Long,
        newInfoWrapper: Long,
        songID: String
    )

    private external fun native_saveAudioAnalyzedInfoFileWithFullPath(mHandle: Long, ver: String, infoFileFullPath: String, cacheFolderPath : String): Int

    private external fun native_writeLSSFile(handle: Long, fullPath: String): Int

    private external fun native_startAnalyzeSection(handle: Long)

    private external fun native_startAnalyzeRecommendedStyle(handle: Long)

    private external fun native_cancelAnalyze(handle: Long)

    /**
     * The last argument receives the SimplificationDataWrapper's native handle.
     */
    private external fun native_startAnalyzeAudio(
        mHandle: Long,
        songID: String,
        url: String,
        tempoType: Int,
        timeSignature: Int,
        test: Long
    )
}
