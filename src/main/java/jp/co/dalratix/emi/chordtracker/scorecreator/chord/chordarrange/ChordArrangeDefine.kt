package jp.co.dalratix.emi.chordtracker.scorecreator.chord.chordarrange

// コード演奏パターン
class ChordArrangeDefine {
    /**
     * Playing style of the chord arrangement. Keep Sum last so its ordinal equals the number of
     * real entries above it.
     */
    enum class ChordArrangePattern {
        ChordArrangePattern_Block,        // ブロックコード
        ChordArrangePattern_Arpeggio,     // 分散和音
        ChordArrangePattern_Combination,  // 組み合わせ

        ChordArrangePattern_Sum;          // 種類数。実動作には影響しない。


        companion object
    }

    // コード演奏方法
    enum class ChordArrangeType {
        /**
         * Metre and subdivision used to place chord notes. Keep new entries above Sum.
         */
        ChordArrangeType_Even_4_4,	// 4/4拍子 均等配置
        ChordArrangeType_Triplet_4_4,	// 4/4拍子 3連符
        ChordArrangeType_Even_3_4,	// 3/4拍子 均等配置
        ChordArrangeType_Triplet_3_4,    // 3/4拍子 3連符

        ChordArrangeType_Sum;         // 種類数。実動作には影響しない。

        companion object
    }

    // ノート演奏パターン
    enum class ChordArrangeNotePattern {
        ChordArrangeNotePattern_None, // ノートなし
        ChordArrangeNotePattern_Play,	// ノートあり:演奏
        ChordArrangeNotePattern_Continue,// ノートあり:タイ

        ChordArrangeNotePattern_Sum;    // 種類数。実動作には影響しない。

        companion object

    }
}
