/*
 * Groups shared enumerations as nested enums of a final class: value kinds, song sources, song
 * file formats and recording formats. The class offers nothing beyond these constants.
 */
package jp.co.dalratix.emi.chordtracker.model.global;

public final class AppCommonTypeDefine {
    /**
     * The trailing data numbers equal each constant's ordinal(), so inserting or reordering
     * constants would shift them.
     */
    public enum ValueType {
        ValueType_None, //data 0
        ValueType_Integer, //data 1
        ValueType_Bool, //data 2
        ValueType_String, //data 3
        ValueType_IntArray, //data 4
        ValueType_IntDict, //data 5
        ValueType_BoolArray, //data 6
        ValueType_Num, //data 7
        ValueType_Unknown; //data 8
    }

    public enum SongType {
        SongType_PresetSong,
        SongType_AudioSong,
        SongType_UserSong;
    }

    public enum SongFileFormat {
        SongFileFormat_MIDI,
        SongFileFormat_AAC,
        SongFileFormat_WAVE,
        SongFileFormat_OtherAudio;
    }

    public enum SongRecFormat {
        SongRecFormat_Audio,
        SongRecFormat_MIDI;
    }

}
