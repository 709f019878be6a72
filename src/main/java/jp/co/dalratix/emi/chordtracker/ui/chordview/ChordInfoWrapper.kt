/*
 * Every public member of this object hands its arguments straight to a private external (JNI)
 * function and returns that function's result. On the way in, Kotlin enums are turned into their
 * int codes, and ints coming back are mapped to enums again. Capo transpose and key signature root
 * and type are kept on the native side. Setters store them and getters read them, so the result of
 * any withCapo call or key name call depends on the settings made before it. Chord calls take a
 * Long handle that is passed through without change, and the native library has to be loaded
 * before any call.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import java.util.ArrayList

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine.CIAccidental
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine.CIChordRoot
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine.CIChordRootData
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine.CIChordTypeData
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine.CIExChordRoot

/**
 * コード関連のJNIを呼び出しするためのWrapperクラス
 */
object ChordInfoWrapper {

    /** 初期値・解除用のカスタムな文字列情報 */
    const val CIChordCancelName = "No Chord"

    /**
     * Native code fills and returns this holder. Its fields stay null until native code sets them.
     */
    class ChordRootTextData {
        var mText: String? = null
        var mAccidental: CIAccidental? = null
    }

    /**
     * This class has no members and nothing shown here returns it.
     */
    class ChordTextData

    /**
     * Chord-type text comes in two parts plus an accidental. The type-name calls return it, and
     * any of the three fields may be null.
     */
    class ChordTypeTextData {
        var mText1: String? = null
        var mText2: String? = null
        var mAccidental: CIAccidental? = null
    }

    /** 与えられた ExChordRoot に対応する CIChordRootData を返す */
    fun getChordRootDataFromExChordRoot(chordRoot: CIExChordRoot): CIChordRootData? {
        // Only the enum's id crosses to native code. The external is declared non-null, but this
        // wrapper lets callers see the result as nullable.
        return native_getChordRootDataFromExChordRoot(chordRoot.id)
    }

    /** @brief ChordType から、そのタイプに対応する CIChordTypeData を返す */
    fun getChordTypeData(chordType: ChordDefine.CIChordType, ignoringMajor: Boolean): CIChordTypeData? {
        // The enum is reduced to its id. ignoringMajor is passed on unchanged.
        return native_getChordTypeData(chordType.id, ignoringMajor)
    }

    /** 指定した CIChordRootData を CIExChordRoot へ変換 */
    fun getExChordRootFromChordRootData(ciChordRootData: CIChordRootData): CIExChordRoot {
        // Native code answers with an int code, which CIExChordRoot.getEnum turns back into the
        // enum.
        return CIExChordRoot.getEnum(native_getExChordRootFromChordRootData(ciChordRootData))
    }

    /**
     * オンコードのルート表示のデータを取得する。
     * rootData は null でもよい。
     */
    fun onBassNameOfOnBassData(
            onBassData: CIChordRootData, rootData: CIChordRootData?,
            withoutOn: Boolean
    ): ChordRootTextData? {

        // A null rootData is passed to native code as null, which the external declaration allows.
        return native_onBassNameOfOnBassData(onBassData, rootData, withoutOn)
    }

    /** @brief コードルートからデータを作成する */
    fun rootNameOfRootData(chordRootData: CIChordRootData): ChordRootTextData {
        return native_RootNameOfRootData(chordRootData)
    }

    /** @brief キーシグネチャのルートを設定する */
    fun setKeySignatureRoot(root: CIChordRoot) {
        // The root travels as rawValue(), and keySignatureRoot later decodes it with
        // CIChordRoot.getEnum.
        native_setChordKeySignatureRoot(root.rawValue())
    }

    /** @brief キーシグネチャのタイプを設定する */
    fun setKeySignatureType(type: CIKeySignatureType) {
        // Native code receives the int value: 0 for major, 1 for minor.
        native_setChordKeySignatureType(type.value)
    }

    /** 指定した CIChordTypeData からコード名文字列を作成 */
    fun typeNameOfTypeData(chordTypeData: CIChordTypeData, ignoringMajor: Boolean): ChordTypeTextData? {
        return native_typeNameOfTypeData(chordTypeData, ignoringMajor)
    }

    /**
     * カポの移調値を取得
     * @return  移調値
     */
    fun getCapoTranspose(): Int {
        // This returns the value most recently stored natively by setCapoTranspose.
        return native_getCapoTranspose()
    }

    /**
     * 現在のキーシグネチャのルートを取得します
     * @return CIChordRoot
     */
    val keySignatureRoot: CIChordRoot
        get() = CIChordRoot.getEnum(native_getChordKeySignatureRoot())

    /**
     * 現在のキーシグネチャのタイプを取得します
     * @return CIKeySignatureType
     */
    val keySignatureType: CIKeySignatureType
        get() = CIKeySignatureType.fromValue(native_getChordKeySignatureType())

    /**
     * キーシグネチャ名を表すデータを取得する。
     *
     * [withCapo] : true - カポを考慮する。
     */
    fun keySignatureName(withCapo: Boolean): ChordRootTextData? {
        // With withCapo true, the name reflects the stored capo transpose.
        return native_keySignatureName(withCapo)
    }

    /**
     * ネイティブの keysOfChord を呼び出します
     * [chordDataWrapperPtr] コードを表すデータWrapperのポインタ
     * [withCapo] : true の場合、カポを考慮する。
     *
     * 戻り値 : このコードを構成する音のリスト
     */
    fun keysOfChord(chordDataWrapperPtr: Long, withCapo: Boolean): ArrayList<Int>? {
        // The handle is forwarded untouched. The list holds boxed Ints and may itself be null.
        return native_keysOfChord(chordDataWrapperPtr, withCapo)
    }

    /**
     * ネイティブの onBassNameOfChord を呼び出す
     * [chordDataWrapperPtr] コードを表すデータWrapperのポインタ
     * [ignoringOnBass] : true の場合、オンコードを無視する
     * [withCapo] : true の場合カポを考慮する。
     * [withoutOn]
     */
    fun onBassNameOfChord(
        chordDataWrapperPtr: Long,
        ignoringOnBass: Boolean,
        withoutOn: Boolean,
        withCapo: Boolean
    ): ChordRootTextData? {
        // The arguments keep the same order as the native signature: ignoringOnBass, withoutOn,
        // then withCapo.
        return native_onBassNameOfChord(chordDataWrapperPtr, ignoringOnBass, withoutOn, withCapo)
    }

    /**
     * ネイティブの rootNameOfChord を呼び出します
     * [chordDataWrapperPtr] コードを表すデータWrapperのポインタ
     * [withCapo] trueの場合カポを考慮する
     */
    fun rootNameOfChord(chordDataWrapperPtr: Long, withCapo: Boolean): ChordRootTextData {
        // Unlike typeNameOfChord, this is declared to always return a non-null holder.
        return native_rootNameOfChord(chordDataWrapperPtr, withCapo)
    }

    /**
     * カポの設定
     */
    fun setCapoTranspose(transpose: Int) {
        // The value is stored natively. getCapoTranspose and every withCapo call read it
        // afterwards.
        native_setCapoTranspose(transpose)
    }

    /**
     * 指定したモデル値からキーシグネチャを設定
     */
    fun setKeySignatureByModelValue(modelValue: Int) {
        // This sets the key signature from a single int instead of separate root and type calls.
        // currentKeySignatureForModel reads a value of that kind back.
        native_setKeySignatureByModelValue(modelValue)
    }

    /**
     * Accidental の値を文字列に変換します
     */
    fun textOfAccidental(accidental: Short): String {
        // The accidental is passed as a raw Short, not as the CIAccidental enum.
        return native_textOfAccidental(accidental)
    }


    /**
     * ネイティブの typeNameOfChord を呼び出す
     * [chordDataWrapperPtr] コードを表すデータWrapperのポインタ
     * [ignoringMajor] : true の場合、メジャーを表す文字 (例えば M や △) を無視する。
     */
    fun typeNameOfChord(chordDataWrapperPtr: Long, ignoringMajor: Boolean): ChordTypeTextData? {
        // A null result is passed straight to the caller.
        return native_typeNameOfChord(chordDataWrapperPtr, ignoringMajor)
    }

    /**
     * Each external below is bound by JNI name lookup and has no Kotlin body. Calling one before
     * its library is loaded throws UnsatisfiedLinkError.
     */
    private external fun native_setKeySignatureByModelValue(modelValue: Int)


    private external fun native_setCapoTranspose(capoTranspose: Int)


    /**
     * This receives the CIChordType id and returns null as the Kotlin-side nullable type allows.
     */
    private external fun native_getChordTypeData(chordType: Int, ignoringMajor: Boolean): CIChordTypeData?

    private external fun native_typeNameOfTypeData(chordTypeData: CIChordTypeData, ignoringMajor: Boolean): ChordTypeTextData?
    private external fun native_keysOfChord(chordDataWrapperPtr: Long, withCapo: Boolean): ArrayList<Int>?

    /** オンコードのルート表示のデータを取得する。 */
    private external fun native_onBassNameOfOnBassData(
        onBassData: CIChordRootData,
        rootData: CIChordRootData?,
        withoutOn: Boolean
    ): ChordRootTextData?


    /**
     * コードルートからデータを作成 */
    private external fun native_RootNameOfRootData(chordRootData: CIChordRootData): ChordRootTextData
    /**
     * The int returned here is decoded by CIKeySignatureType.fromValue, so it must be 0 or 1.
     */
    private external fun native_getChordKeySignatureType(): Int

    /**
     * The int returned here is decoded by CIChordRoot.getEnum in keySignatureRoot.
     */
    private external fun native_getChordKeySignatureRoot(): Int

    /**
     * The int returned here is decoded by CIExChordRoot.getEnum.
     */
    private external fun native_getExChordRootFromChordRootData(ci: CIChordRootData): Int

    private external fun native_onBassNameOfChord(
        chordDataWrapperPtr: Long,
        ignoringOnBass: Boolean,
        withoutOn: Boolean,
        withCapo: Boolean
    ): ChordRootTextData?

    private external fun native_getCurrentKeySignatureForModel(): Int
    private external fun native_getCapoTranspose(): Int

    private external fun native_keySignatureName(withCapo: Boolean): ChordRootTextData?

    private external fun native_setChordKeySignatureType(keySignatureType: Int)
    private external fun native_setChordKeySignatureRoot(keySignatureRoot: Int)
    /**
     * Declared non-null here, while the public wrapper widens it to nullable.
     */
    private external fun native_getChordRootDataFromExChordRoot(chordRoot: Int): CIChordRootData

    private external fun native_rootNameOfChord(chordDataWrapperPtr: Long, withCapo: Boolean): ChordRootTextData
    private external fun native_typeNameOfChord(chordDataWrapperPtr: Long, ignoringMajor: Boolean): ChordTypeTextData?

    private external fun native_textOfAccidental(accidental: Short): String


    /**
     * モデル用の現在のキーシグネチャ値を取得 */
    @JvmStatic
    val currentKeySignatureForModel: Int
        get() = native_getCurrentKeySignatureForModel()


    /**
     * キーシグネチャのタイプ (メジャー / マイナー)
     */
    enum class CIKeySignatureType(@JvmField val value: Int) {
        // These values must match the ints that native code stores and returns for key signature
        // type.
        CIKeySignatureTypeMajor(0),
        CIKeySignatureTypeMinor(1);

        companion object {
            /**
             * fromValue scans every constant in order. For example, 1 matches
             * CIKeySignatureTypeMinor, while 2 matches nothing and throws.
             */
            fun fromValue(value: Int): CIKeySignatureType {
                for (t in values()) {
                    if (t.value == value)
                        return t
                }
                // The exception carries no message, so a bad native value shows up only as a bare
                // IllegalArgumentException.
                throw IllegalArgumentException()
            }
        }

    }

}
