/*
 * Holds only enum constants naming recording channels, categories, parameter kinds and parameter
 * ids. There is no behaviour, so moving a constant changes its ordinal() and its place in
 * values().
 */
package jp.co.dalratix.emi.chordtracker.ui.recording;

public class RecordingUtility {

    /**
     * ch1 to ch16 take ordinals 0 to 15, and chNone is 16.
     */
    public enum ChIndex {
        ch1, ch2, ch3, ch4, ch5, ch6, ch7, ch8,
        ch9, ch10, ch11, ch12, ch13, ch14, ch15, ch16,
        chNone
    }

    public enum RecCategory {
        voice, song, style
    }

    /**
     * Every kind except other matches a group of RecParamID constants by name prefix, such as part
     * for partMain, partLayer and partLeft.
     */
    public enum RecParamKind {
        voiceNum,
        voiceNumSongCh,
        voiceNumStyleCh,
        recExistCh,
        recPartCh,
        part,
        partSongCh,
        partStyleCh,
        selectStyle,
        other
    }

    /**
     * 87 constants in blocks: three main/layer/left voice ids, 16 song channels and eight style
     * parts; then recExist and recPart for 16 channels each; then the part blocks in the voice
     * layout; and selectStyle last at ordinal 86.
     */
    public enum RecParamID {
        voiceNumMain,
        voiceNumLayer,
        voiceNumLeft,
        /**
         * Song channel voice ids sit at ordinals 3 to 18, so ordinal() minus 3 equals the matching
         * ChIndex ordinal. For example, voiceNumSongCh5 is 7 and ch5 is 4.
         */
        voiceNumSongCh1,
        voiceNumSongCh2,
        voiceNumSongCh3,
        voiceNumSongCh4,
        voiceNumSongCh5,
        voiceNumSongCh6,
        voiceNumSongCh7,
        voiceNumSongCh8,
        voiceNumSongCh9,
        voiceNumSongCh10,
        voiceNumSongCh11,
        voiceNumSongCh12,
        voiceNumSongCh13,
        voiceNumSongCh14,
        voiceNumSongCh15,
        voiceNumSongCh16,
        voiceNumStyleRhythm1,
        voiceNumStyleRhythm2,
        voiceNumStyleBass,
        voiceNumStyleChord1,
        voiceNumStyleChord2,
        voiceNumStylePad,
        voiceNumStylePhrase1,
        voiceNumStylePhrase2,
        recExistCh1,
        recExistCh2,
        recExistCh3,
        recExistCh4,
        recExistCh5,
        recExistCh6,
        recExistCh7,
        recExistCh8,
        recExistCh9,
        recExistCh10,
        recExistCh11,
        recExistCh12,
        recExistCh13,
        recExistCh14,
        recExistCh15,
        recExistCh16,
        recPartCh1,
        recPartCh2,
        recPartCh3,
        recPartCh4,
        recPartCh5,
        recPartCh6,
        recPartCh7,
        recPartCh8,
        recPartCh9,
        recPartCh10,
        recPartCh11,
        recPartCh12,
        recPartCh13,
        recPartCh14,
        recPartCh15,
        recPartCh16,
        partMain,
        partLayer,
        partLeft,
        partSongCh1,
        partSongCh2,
        partSongCh3,
        partSongCh4,
        partSongCh5,
        partSongCh6,
        partSongCh7,
        partSongCh8,
        partSongCh9,
        partSongCh10,
        partSongCh11,
        partSongCh12,
        partSongCh13,
        partSongCh14,
        partSongCh15,
        partSongCh16,
        partStyleRhythm1,
        partStyleRhythm2,
        partStyleBass,
        partStyleChord1,
        partStyleChord2,
        partStylePad,
        partStylePhrase1,
        partStylePhrase2,
        selectStyle;
    }
}
