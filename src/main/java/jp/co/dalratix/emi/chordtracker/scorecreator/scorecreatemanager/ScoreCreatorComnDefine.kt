/*
 * Lists MIDI edit quantize types. Each value equals the entry's position in declaration order,
 * from 0 for qt_TYPE_4 to 9 for qt_TYPE_3_4.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager

class ScoreCreatorComnDefine {
    enum class MidiEditQuantizeType (val value: Int) {
        qt_TYPE_4 (0), // 4分音符
        qt_TYPE_8 (1), // 8分音符
        qt_TYPE_3_8 (2), // 3連8分音符
        qt_TYPE_16 (3), // 16分音符
        qt_TYPE_3_16 (4), // 3連16分音符
        qt_TYPE_32 (5), // 32分音符
        qt_TYPE_8_3_8 (6),
        qt_TYPE_16_3_8 (7),
        qt_TYPE_16_3_16 (8), // 16音符＋3連16分
        qt_TYPE_3_4 (9); // 3/4拍子
        companion object
    }
}
