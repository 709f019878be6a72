/*
 * Wraps native functions that read, query and edit SMF data held on the native side, addressed by
 * the Long handle of an SmfDataObjWrapper. Each public method takes the wrapper and passes its
 * handle, with the other arguments unchanged, to the matching external function. It returns the
 * result directly, except that the Int status of every exe* call becomes a ScoreCreatorResCode
 * through getEnum. The class holds no fields, so it keeps nothing between calls. Any call fails
 * with UnsatisfiedLinkError unless the native library has already been loaded.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import android.util.ArrayMap
import android.util.Pair
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreatorComnDefine

class SmfDataCtrIfJavaWrapper {

    /**
     * Every tgSmfData or tgEditSmfData Long is the handle that SmfDataObjWrapper's init returned,
     * not a value the caller builds; the exe* functions answer with an Int status code.
     */
    private external fun native_exeAnaSmfFil(tgPath: String, tgSmfData: Long): Int
    private external fun native_exeCreateSmfFil(tgPath: String, tgSmfData: Long): Int
    private external fun native_exeMakeSmfDataForScore(tgSmfData: Long, reqLang: Int): Int
    private external fun native_isXgOnEventUse(tgSmfData: Long): Boolean
    private external fun native_isNoteOnEventUse(tgSmfData: Long, targetChNo: Int): Boolean
    /**
     * Declared Int? so JNI returns a boxed java.lang.Integer, which may be null; getPanVal,
     * getVolumeVal and getReverbDepthVal have the same nullable form, and their public wrappers
     * pass that null straight on.
     */
    private external fun native_getQuantizeVal(tgSmfData: Long): Int?
    private external fun native_getKeySignatureVal(tgSmfData: Long): Int?
    private external fun native_getTempoVal(tgSmfData: Long): Int
    /**
     * This is android.util.Pair, not Kotlin's Pair, so callers read first and second as fields
     * holding boxed Integers.
     */
    private external fun native_getScoreTrackVal(tgSmfData: Long): Pair<Int, Int>
    private external fun native_getGuideTrackVal(tgSmfData: Long): Pair<Int, Int>
    /**
     * The channel conversions take only a Short value and no handle, so they do not read any
     * loaded SMF data.
     */
    private external fun native_convertGuideTrackCh(tgChVal: Short): Int
    private external fun native_convertScoreTrackCh(tgChVal: Short): Int
    private external fun native_getPanVal(tgSmfData: Long, targetChNo: Int): Int?
    private external fun native_getVolumeVal(tgSmfData: Long, targetChNo: Int): Int?
    private external fun native_getReverbDepthVal(tgSmfData: Long, targetChNo: Int): Int?
    private external fun native_getFirstVoiceInfo(tgSmfData: Long, targetChNo: Int): ArrayMap<String, Short>
    private external fun native_exeMidiEditChDelete(tgEditSmfData: Long, targetChNo: Int): Int
    /**
     * mixChNoAry crosses as a Java int[]; its length and contents are not checked on the Kotlin
     * side.
     */
    private external fun native_exeMidiEditChMix(tgEditSmfData: Long, targetChNo: Int, baseChNo: Int, mixChNoAry: IntArray): Int
    private external fun native_exeMidiEditQuantize(tgEditSmfData: Long, targetChNo: Int, reqQtType: Int, reqStrength: Int): Int
    /**
     * The three IntArray arguments and the tempo value with its bounds are also passed without any
     * check here.
     */
    private external fun native_exeMidiEditSetup(tgEditSmfData: Long, panValAry: IntArray, volumeValAry: IntArray,
                                                 reverbTypeVal: Int, reverbDepthValAry: IntArray, tempoVal: Int,
                                                 tempoMaxVal: Int, tempoMinVal: Int): Int


    /**
     * getEnum turns the native Int into a ScoreCreatorResCode, and every exe* method below works
     * the same way; since the wrapper holds only a handle, any change they make lands in the
     * native object behind it.
     */
    fun exeAnaSmfFil(tgPath: String, tgSmfData: SmfDataObjWrapper): ChordDefine.ScoreCreatorResCode {
        return ChordDefine.ScoreCreatorResCode.getEnum(
            native_exeAnaSmfFil(tgPath, tgSmfData.handle)
        )
    }

    fun exeCreateSmfFil(tgPath: String, tgSmfData: SmfDataObjWrapper): ChordDefine.ScoreCreatorResCode {
        return ChordDefine.ScoreCreatorResCode.getEnum(
            native_exeCreateSmfFil(tgPath, tgSmfData.handle)
        )
    }

    /**
     * reqLang is forwarded as a raw Int with no mapping.
     */
    fun exeMakeSmfDataForScore(tgSmfData: SmfDataObjWrapper, reqLang: Int): ChordDefine.ScoreCreatorResCode {
        return ChordDefine.ScoreCreatorResCode.getEnum(native_exeMakeSmfDataForScore(tgSmfData.handle, reqLang))
    }

    fun isXgOnEventUse(tgSmfData: SmfDataObjWrapper): Boolean {
        return native_isXgOnEventUse(tgSmfData.handle)
    }

    fun isNoteOnEventUse(tgSmfData: SmfDataObjWrapper, targetChNo: Int): Boolean {
        return native_isNoteOnEventUse(tgSmfData.handle, targetChNo)
    }

    fun getQuantizeVal(tgSmfData: SmfDataObjWrapper): Int? {
        return native_getQuantizeVal(tgSmfData.handle)
    }

    fun getKeySignatureVal(tgSmfData: SmfDataObjWrapper): Int? {
        return native_getKeySignatureVal(tgSmfData.handle)
    }

    fun getTempoVal(tgSmfData: SmfDataObjWrapper): Int {
        return native_getTempoVal(tgSmfData.handle)
    }

    fun getScoreTrackVal(tgSmfData: SmfDataObjWrapper): Pair<Int, Int> {
        return native_getScoreTrackVal(tgSmfData.handle)
    }

    fun getGuideTrackVal(tgSmfData: SmfDataObjWrapper): Pair<Int, Int> {
        return native_getGuideTrackVal(tgSmfData.handle)
    }

    fun convertGuideTrackCh(tgChVal: Short): Int {
        return native_convertGuideTrackCh(tgChVal)
    }

    fun convertScoreTrackCh(tgChVal: Short): Int {
        return native_convertScoreTrackCh(tgChVal)
    }

    fun getPanVal(tgSmfData: SmfDataObjWrapper, targetChNo: Int): Int? {
        return native_getPanVal(tgSmfData.handle, targetChNo)
    }

    fun getVolumeVal(tgSmfData: SmfDataObjWrapper, targetChNo: Int): Int? {
        return native_getVolumeVal(tgSmfData.handle, targetChNo)
    }

    fun getReverbDepthVal(tgSmfData: SmfDataObjWrapper, targetChNo: Int): Int? {
        return native_getReverbDepthVal(tgSmfData.handle, targetChNo)
    }

    fun getFirstVoiceInfo(tgSmfData: SmfDataObjWrapper, targetChNo: Int): ArrayMap<String, Short> {
        return native_getFirstVoiceInfo(tgSmfData.handle, targetChNo)
    }

    fun exeMidiEditChDelete(tgEditSmfData: SmfDataObjWrapper, targetChNo: Int): ChordDefine.ScoreCreatorResCode {
        return ChordDefine.ScoreCreatorResCode.getEnum(native_exeMidiEditChDelete(tgEditSmfData.handle, targetChNo))
    }

    fun exeMidiEditChMix(tgEditSmfData: SmfDataObjWrapper, targetChNo: Int, baseChNo: Int, mixChNoAry: IntArray): ChordDefine.ScoreCreatorResCode {
        return ChordDefine.ScoreCreatorResCode.getEnum(native_exeMidiEditChMix(tgEditSmfData.handle, targetChNo, baseChNo, mixChNoAry))
    }

    /**
     * The quantize type enum is reduced to its value field for the native call, and reqStrength is
     * forwarded as is.
     */
    fun exeMidiEditQuantize(tgEditSmfData: SmfDataObjWrapper, targetChNo: Int, reqQtType: ScoreCreatorComnDefine.MidiEditQuantizeType, reqStrength: Int): ChordDefine.ScoreCreatorResCode {
        return ChordDefine.ScoreCreatorResCode.getEnum(native_exeMidiEditQuantize(tgEditSmfData.handle, targetChNo, reqQtType.value, reqStrength))
    }

    fun exeMidiEditSetup(tgEditSmfData: SmfDataObjWrapper, panValAry: IntArray, volumeValAry: IntArray,
                         reverbTypeVal: Int, reverbDepthValAry: IntArray, tempoVal: Int, tempoMaxVal: Int,
                         tempoMinVal: Int): ChordDefine.ScoreCreatorResCode {
        return ChordDefine.ScoreCreatorResCode.getEnum(native_exeMidiEditSetup(
            tgEditSmfData.handle, panValAry, volumeValAry,
            reverbTypeVal, reverbDepthValAry, tempoVal,
            tempoMaxVal, tempoMinVal))
    }

}
