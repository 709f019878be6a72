/*
 * Maps the integer codes used for chord types, roots, accidentals, time signatures, sections,
 * tempo scaling and result codes to named enum entries, and provides small mutable holders for
 * chord data. Each enum stores its code in a constructor property, and most lookups scan values()
 * in declaration order, so the first entry with a matching code wins. Depending on the enum, an
 * unknown code either throws IllegalArgumentException or returns null. ChordDefine has no members
 * of its own and no shared state; it only groups the nested types.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.chord

/**
 * Class of constants for this application
 */
class ChordDefine {
    /**
     * Mutable root holder. Both Shorts start at 0, and an accidental of 0 equals
     * CIAccidental.None.value, so a fresh instance converts through valueOfItem to index 0 with no
     * accidental.
     */
    class CIChordRootData {
        var index: Short = 0
        var accidental: Short = 0
    }

    /**
     * baseType and accidental start null and valid starts false, so readers must check valid or
     * null before using the other fields.
     */
    class CIChordTypeData {
        var baseType: CIChordType? = null
        var accidental: CIAccidental? = null
        var number = 0
        var valid = false
    }

    /**
     * Codes run 0 to 38 with no gaps, in declaration order. CINumberOfChordTypes (39) is itself an
     * entry holding that count, so getEnum(39) returns it rather than throwing.
     */
    enum class CIChordType(val id: Int) {
        // 実際のID (0-38)
        CIChordType_Maj(0),
        CIChordType_Maj6(1),
        CIChordType_Maj7(2),
        CIChordType_Maj7_Sharp11(3),
        CIChordType_MajAdd9(4),
        CIChordType_Maj9(5),
        CIChordType_6_9(6),
        CIChordType_aug(7),
        CIChordType_min(8),
        CIChordType_min6(9),
        CIChordType_min7(10),
        CIChordType_min7b5(11),
        CIChordType_minAdd9(12),
        CIChordType_min9(13),
        CIChordType_min11(14),
        CIChordType_minMaj7(15),
        CIChordType_minMaj9(16),
        CIChordType_dim(17),
        CIChordType_dim7(18),
        CIChordType_7(19),
        CIChordType_7sus4(20),
        CIChordType_7b5(21),
        CIChordType_7_9(22),
        CIChordType_7_Sharp11(23),
        CIChordType_7_13(24),
        CIChordType_7b9(25),
        CIChordType_7b13(26),
        CIChordType_7_Sharp9(27),
        CIChordType_Maj7aug(28),
        CIChordType_7aug(29),
        CIChordType_1_plus_8(30),
        CIChordType_1_plus_5(31),
        CIChordType_sus4(32),
        CIChordType_1_plus_2_plus_5(33),
        CIChordType_CC(34),
        CIChordType_Asterisk(35),
        CIChordType_Maj7b5(36),
        CIChordType_Majb5(37),
        CIChordType_minMaj7b5(38),
        CINumberOfChordTypes(39);

        // Get the raw value.
        fun rawValue(): Int {
            return id
        }

        companion object {
            // Get Enum.
            @JvmStatic
            fun getEnum(id: Int): CIChordType {
                // Linear scan of all 40 entries. An id with no entry, such as 40 or -1, falls
                // through to the throw.
                for (type in values()) {
                    if (type.id == id) {
                        return type
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Enharmonic spellings share a code; for example Cs and Db are both 1. The 12 pitch classes
     * therefore map onto 21 spelled entries, plus the count entry (12) and None (127).
     */
    enum class CIChordRoot(val id: Int) {
        // 実際のID (0-11)
        CIChordRoot_Bs(0),
        CIChordRoot_C(0),
        CIChordRoot_Cs(1),
        CIChordRoot_Db(1),
        CIChordRoot_D(2),
        CIChordRoot_Ds(3),
        CIChordRoot_Eb(3),
        CIChordRoot_E(4),
        CIChordRoot_Fb(4),
        CIChordRoot_F(5),
        CIChordRoot_Es(5),
        CIChordRoot_Fs(6),
        CIChordRoot_Gb(6),
        CIChordRoot_G(7),
        CIChordRoot_Gs(8),
        CIChordRoot_Ab(8),
        CIChordRoot_A(9),
        CIChordRoot_As(10),
        CIChordRoot_Bb(10),
        CIChordRoot_B(11),
        CIChordRoot_Cb(11),
        CINumberOfChordRoots(12),
        CIChordRoot_None(127); // No Chord

        // Get the raw value.
        fun rawValue(): Int {
            return id
        }

        companion object {
            // Get Enum.
            @JvmStatic
            fun getEnum(id: Int): CIChordRoot {
                // Because codes repeat, the first declared entry wins. getEnum(0) returns
                // CIChordRoot_Bs rather than CIChordRoot_C, getEnum(5) returns F rather than Es,
                // and getEnum(11) returns B. A spelling is therefore lost on a round trip through
                // rawValue and getEnum.
                for (root in values()) {
                    if (root.rawValue() == id) {
                        return root
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Unlike CIChordRoot, each spelling has its own code from 0x0 to 0x10, so lookups round-trip.
     * CINumberOfExChordRoots (0x11) records the 17 spellings, and None uses 0x7F, the same 127 as
     * CIChordRoot_None.
     */
    enum class CIExChordRoot(val id: Int) {
        // 実際のID (0-16)
        CIExChordRoot_C(0x0),
        CIExChordRoot_Cs(0x1),
        CIExChordRoot_Db(0x2),
        CIExChordRoot_D(0x3),
        CIExChordRoot_Ds(0x4),
        CIExChordRoot_Eb(0x5),
        CIExChordRoot_E(0x6),
        CIExChordRoot_F(0x7),
        CIExChordRoot_Fs(0x8),
        CIExChordRoot_Gb(0x9),
        CIExChordRoot_G(0xA),
        CIExChordRoot_Gs(0xB),
        CIExChordRoot_Ab(0xC),
        CIExChordRoot_A(0xD),
        CIExChordRoot_As(0xE),
        CIExChordRoot_Bb(0xF),
        CIExChordRoot_B(0x10),
        CINumberOfExChordRoots(0x11),
        CIExChordRoot_None(0x7F); // No Chord

        companion object {
            // Get Enum.
            @JvmStatic
            fun getEnum(id: Int): CIExChordRoot {
                for (exChordRoot in values()) {
                    if (exChordRoot.id == id) {
                        return exChordRoot
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Values are Shorts, the same type as CIChordRootData.accidental, so that field can be passed
     * straight to valueOfItem.
     */
    enum class CIAccidental(val value: Short) {
        None(0x0),
        Sharp(0x1),
        Flat(0x2);

        companion object {
            // Get the item for a value.
            @JvmStatic
            fun valueOfItem(value: Short): CIAccidental {
                // Compares Short values directly; any value other than 0, 1 or 2 reaches the
                // throw.
                for (accidental in values()) {
                    if (accidental.value == value) {
                        return accidental
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    enum class MRACATimeSignature(val id: Int) {
        // 拍子
        MRACATimeSignature_4_4(0),
        MRACATimeSignature_3_4(1);

        // Returns a raw value.
        fun rawValue(): Int {
            return id
        }

        companion object {
            // Get Enum.
            @JvmStatic
            fun getEnum(id: Int): MRACATimeSignature? {
                // Only codes 0 and 1 match. Anything else, such as 2, returns null instead of
                // throwing, so callers must handle null.
                for (item in values()) {
                    if (item.rawValue() == id) {
                        return item
                    }
                }
                return null
            }
        }
    }

    /**
     * Fields start at false or 0; nothing here limits the range of any field.
     */
    class GuideLampInfo {
        var isOn = false
        var mSec = 0
        var noteNo = 0
        var lampPosition = 0
    }

    // 分割形式
    enum class GuideLampSplitNote(val id: Int) {
        GuideLampSplitNote_Eighth(0),
        GuideLampSplitNote_Sixteenth(1),
        /**
         * Sum (2) holds the number of split types, but as an ordinary entry it is also what
         * getEnum(2) returns.
         */
        GuideLampSplitNote_Sum(2);  // 分割数

        // returns a raw value.
        fun rawValue(): Int {
            return id
        }

        companion object {
            @JvmStatic
            fun getEnum(id: Int): GuideLampSplitNote? {
                // An unmatched id returns null, as in MRACATimeSignature.
                for (item in values()) {
                    if (item.rawValue() == id) {
                        return item
                    }
                }
                return null
            }
        }
    }

    enum class MRSection(val value: Int) {
        MRSectionNone(0),  // セクション設定なし
        MRSectionA(1),  // A
        MRSectionB(2),  // B
        MRSectionC(3),  // C
        MRSectionD(4),  // D
        /**
         * MRSectionInvalid (5) is an ordinary entry. getEnum(5) returns it and getSectionString
         * gives "Invalid"; only codes outside 0 to 5 throw.
         */
        MRSectionInvalid(5); // セクションラベルとして使用できる最大値ということ

        fun getSectionString(): String {
            // The when has no else branch, so adding an entry without a matching branch stops the
            // file compiling.
            return when (this) {
                MRSectionNone -> "None"
                MRSectionA -> "A"
                MRSectionB -> "B"
                MRSectionC -> "C"
                MRSectionD -> "D"
                MRSectionInvalid -> "Invalid"
            }
        }

        companion object {
            // Get Enum.
            @JvmStatic
            fun getEnum(value: Int): MRSection {
                // Unlike the time-signature and split-note lookups, an unknown value throws rather
                // than returning null.
                for (section in values()) {
                    if (section.value == value) {
                        return section
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    // AudioDataControlのエラー応答
    enum class AudioDataControlError(val id: Int) {
        // 分析成功
        AudioDataControlError_Success(0),

        // 分析中
        AudioDataControlError_DuringAnalysis(1),

        // 分析に失敗
        AudioDataControlError_AnalyzeFail(2),

        // 分析に失敗（ストレージ容量不足）
        AudioDataControlError_AnalyzeFailFromFullStorage(3),

        // 分析キャンセル
        AudioDataControlError_AnalyzeCancel(4),

        // 未分析
        AudioDataControlError_Unanalyzed(5),

        // ファイル操作エラー
        AudioDataControlError_FileOpError(6),

        // ファイルへの書き込みエラー
        AudioDataControlError_FileWriteError(7),

        // その他エラー
        AudioDataControlError_Other(8),

        // 要求項目数
        AudioDataControlError_Sum(9);

        fun rawValue(): Int {
            return id
        }

        companion object {
            // Get Enum.
            fun getEnum(id: Int): AudioDataControlError {
                for (item in values()) {
                    if (item.rawValue() == id) {
                        return item
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    // 推定種類
    enum class AnalyzeType(val value: Int) {
        AnalyzeType_Audio(0),
        AnalyzeType_MIDI(1),
        AnalyzeType_Sum(2);

        companion object {
            /**
             * Only 0, 1 and the count entry 2 match; any other value throws.
             */
            fun getEnum(value: Int): AnalyzeType {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    // テンポの倍率タイプ
    enum class MahaTempoType(val id: Int) {
        /**
         * Codes are -1, 0 and 1, centred on NormalTempo. getEnum(2) or getEnum(-2) throws.
         */
        MahaTempoType_HalfTempo(-1),
        MahaTempoType_NormalTempo(0),
        MahaTempoType_DoubleTempo(1);

        // returns a raw value.
        fun rawValue(): Int {
            return id
        }

        companion object {
            // Get Enum.
            fun getEnum(id: Int): MahaTempoType {
                for (item in values()) {
                    if (item.rawValue() == id) {
                        return item
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    enum class ScoreCreatorResCode(val id: Int) {
        // スコア作成成功
        success(0),

        // スコア作成キャンセル
        cancelled(1),

        // 未受付エラー
        notAcceptedErr(2),

        // コンテンツファイル操作エラー
        fileOpErr(3),

        // コンテンツファイルへの書き込み失敗
        fileWriteErr(4),

        // SMFコンテンツの解析失敗
        smfAnalyzeErr(5),

        // SMFフォーマットエラー
        smfFormatErr(6),

        // 未対応のSMF形式
        smfIncompatibleFormatErr(7),

        // スコア作成不可エラー
        illegalCondition(8),

        // その他エラー
        otherErr(9),

        //セクションの解析失敗
        sectionAnalyzeErr(10);

        // エラーか判定
        fun isError(): Boolean {
            val value = id
            // Both success and cancelled count as not errors, while isSuccess is true only for
            // success. A cancelled result is therefore neither an error nor a success, and code
            // that checks only one of the two methods treats cancellation differently.
            return !(value == success.id || value == cancelled.id)
        }

        // 実行成功か判定
        fun isSuccess(): Boolean {
            return id == success.id
        }

        companion object {
            // get Enum.
            @JvmStatic
            fun getEnum(id: Int): ScoreCreatorResCode {
                // Indexes values() by position instead of matching id. This works only because the
                // ids 0 to 10 equal the declaration order; for example getEnum(5) gives
                // smfAnalyzeErr. Reordering entries changes the mapping, and an id such as 11 or
                // -1 throws ArrayIndexOutOfBoundsException rather than IllegalArgumentException.
                return values()[id]
            }
        }
    }

    /**
     * Codes 0 to 5 are results, and RESULT_NUM (6) holds their count as an ordinary entry.
     */
    enum class SCORE_COMN_RESULT(val id: Int) {
        // 成功
        SCORE_COMN_RESULT_OK(0),

        // その他エラー
        SCORE_COMN_RESULT_OTHER_ERR(1),

        // 解析エラー
        SCORE_COMN_RESULT_ANALYZE_ERR(2),

        // フォーマットエラー
        SCORE_COMN_RESULT_FORMAT_ERR(3),

        // 非対応フォーマットエラー
        SCORE_COMN_RESULT_INCOMPATIBLE_FORMAT(4),

        // ファイル操作エラー
        SCORE_COMN_RESULT_FILE_OP_ERR(5),

        // 結果数
        SCORE_COMN_RESULT_RESULT_NUM(6);

        fun rawValue(): Int {
            return id
        }

        companion object {
            // Get Enum.
            @JvmStatic
            fun getEnum(id: Int): SCORE_COMN_RESULT? {
                // An unmatched id returns null, so callers must handle the missing case
                // themselves.
                for (item in values()) {
                    if (item.rawValue() == id) {
                        return item
                    }
                }
                return null
            }
        }
    }
}
