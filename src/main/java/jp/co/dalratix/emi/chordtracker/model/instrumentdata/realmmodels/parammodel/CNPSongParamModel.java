/*
 * Stores one Realm record of song settings: voice, volume, pan, reverb depth and part switches for
 * each of 16 channels, with record parts, tempo, transpose, audio options and score-display
 * options. Every field starts at a default given in its initializer. initialReset and
 * resetBySelect each restore a different subset of those defaults, copyFrom copies a subset from
 * another instance, and copyAllParam copies every field except id. getValue and setValue reach
 * each field except id through the ordinal of a ParamID, so callers that hold only a ParamID can
 * read a boxed value or store one. None of these methods writes id, so resets and copies keep the
 * record's key.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;

public class CNPSongParamModel extends RealmObject {

    /**
     * Realm's primary key for this record, kept as text. No reset, copy or setter method here
     * assigns it, and getValue has no case for it. An instance therefore keeps its key through
     * every operation in this class, and two instances stay distinct even after copyAllParam makes
     * all their other fields equal.
     */
    @PrimaryKey
    public String id = "00000000-0000-0000-0000-000000000000";

    /**
     * The 16 per-channel voice fields map to ParamID ordinals 87 to 102, so channel n uses ordinal
     * 86 + n; for example, channel 5 is ordinal 91. initialReset sets all 16 to 0 and copyAllParam
     * copies them. resetBySelect and copyFrom leave them as they are.
     */
    public int voiceNumSongCh1 = 0;        //127:VoiceNumber
    public int voiceNumSongCh2 = 0;        //127:VoiceNumber
    public int voiceNumSongCh3 = 0;        //127:VoiceNumber
    public int voiceNumSongCh4 = 0;        //127:VoiceNumber
    public int voiceNumSongCh5 = 0;        //127:VoiceNumber
    public int voiceNumSongCh6 = 0;        //127:VoiceNumber
    public int voiceNumSongCh7 = 0;        //127:VoiceNumber
    public int voiceNumSongCh8 = 0;        //127:VoiceNumber
    public int voiceNumSongCh9 = 0;        //127:VoiceNumber
    public int voiceNumSongCh10 = 0;       //127:VoiceNumber
    public int voiceNumSongCh11 = 0;       //127:VoiceNumber
    public int voiceNumSongCh12 = 0;       //127:VoiceNumber
    public int voiceNumSongCh13 = 0;       //127:VoiceNumber
    public int voiceNumSongCh14 = 0;       //127:VoiceNumber
    public int voiceNumSongCh15 = 0;       //127:VoiceNumber
    public int voiceNumSongCh16 = 0;       //127:VoiceNumber

    /**
     * Held only as text; nothing in this class parses or range-checks it. It maps to ordinal 125.
     * copyFrom copies it, resetBySelect leaves it alone, and initialReset returns it to the empty
     * string.
     */
    public String songSelect = "";         //000.0 ~ 999.9
    /**
     * An int code read and written through ordinal 126. initialReset sets it back to 0, and
     * copyAllParam copies it. resetBySelect and copyFrom leave it as it is, so a copy through
     * copyFrom keeps the target's own value.
     */
    public int songControl = 0;               //0:No_Act, 1:Play, 2:Stop, 3:Pause, 6:CDon, 8:Continue
    /**
     * A comma-and-space separated pair kept as one String, mapped to ordinal 129. Both reset
     * methods write the literal "1, 1" back. A change to this default must therefore be made in
     * three places: here, initialReset and resetBySelect. copyFrom does not copy this field.
     */
    public String songPosition = "1, 1";         //1, 1~480
    /**
     * A default of five comma-separated numbers kept as one String and passed through unparsed. It
     * maps to ordinal 130. Both resets restore this same literal, and both copy methods copy it,
     * so a change to the format must be applied to every one of those literals.
     */
    public String abRepeatSetup = "0, 1, 1, 2, 1";           //0:Off, 1-0:Measure, 1-1:Beat, 1-2:Clock, 1-3:Offset, 2-0:Measure, 2-1:Beat, 2-2:Clock, 2-3:Offset, 3-0:Click, 3-1:Setup
    /**
     * The three track switches are plain booleans mapped to ordinals 131, 132 and 133. Both resets
     * set all three to true, and both copy methods copy them. setValue stores them through a
     * boolean cast, so callers must pass a Boolean and not a number.
     */
    public boolean trackOnOffTr1 = true;
    public boolean trackOnOffTr2 = true;
    public boolean trackOnOffExtra = true;   //_Param_Value:SongParam_ID    0, 1 // Loop
    /**
     * The two track channel numbers map to ordinals 134 and 135, and autoChannelSet maps to 136.
     * initialReset restores 1, 2 and true. resetBySelect leaves all three unchanged, while
     * copyFrom and copyAllParam copy them.
     */
    public int channelSetTr1 = 1;          //_Param_Value:SongParam_ID
    public int channelSetTr2 = 2;          //_Param_Value:SongParam_ID
    public boolean autoChannelSet = true;    //_Param_Value:SongParam_ID
    /**
     * Mapped to ordinal 137. Neither reset method nor copyFrom assigns it, so only copyAllParam
     * and setValue change it after construction, and it keeps its value through both resets.
     */
    public boolean quickStart = true;        //_Param_Value:QuickStart_ID
    /**
     * Mapped to ordinal 141. initialReset sets it back to false, and copyAllParam copies it.
     * resetBySelect and copyFrom do not touch it.
     */
    public boolean countInStatus = false;    //_Param_Value:SongParam_ID
    /**
     * The 16 record-part fields map to ordinals 158 to 173, so channel n uses ordinal 157 + n; for
     * example, channel 9 is ordinal 166. Their defaults differ per channel: channels 1 to 3 hold 0
     * to 2, channels 4 to 8 all hold 17, and channels 9 to 16 hold 8 to 15. Both reset methods
     * rewrite these same sixteen numbers. copyFrom does not copy them, but copyAllParam does.
     */
    public int recPartCh1 = 0;             //15:Song Parts
    public int recPartCh2 = 1;             //15:Song Parts
    public int recPartCh3 = 2;             //15:Song Parts
    public int recPartCh4 = 17;            //15:Song Parts
    public int recPartCh5 = 17;            //15:Song Parts
    public int recPartCh6 = 17;            //15:Song Parts
    public int recPartCh7 = 17;            //15:Song Parts
    public int recPartCh8 = 17;            //15:Song Parts
    public int recPartCh9 = 8;             //15:Song Parts
    public int recPartCh10 = 9;            //15:Song Parts
    public int recPartCh11 = 10;           //15:Song Parts
    public int recPartCh12 = 11;           //15:Song Parts
    public int recPartCh13 = 12;           //15:Song Parts
    public int recPartCh14 = 13;           //15:Song Parts
    public int recPartCh15 = 14;           //15:Song Parts
    public int recPartCh16 = 15;           //15:Song Parts
    /**
     * guideLampOnOff, guideLampLength and guideType (ordinals 174, 175 and 177) are not assigned
     * by either reset method or by copyFrom. Only copyAllParam and setValue change them.
     * guideOnOff at ordinal 176 is reset to false by both resets and is copied by both copy
     * methods.
     */
    public boolean guideLampOnOff = true;    //_Param_Value:SongParam_ID
    public int guideLampLength = 1;        //1:_Param_Value
    public boolean guideOnOff = false;       //_Param_Value:SongParam_ID
    public int guideType = 0;              //_Default/Malet/Manual
    /**
     * Mapped to ordinal 205. initialReset restores 120. resetBySelect and copyFrom leave it
     * unchanged, while copyAllParam copies it.
     */
    public int songTempo = 120;            //_Param_Value:SongTempo_ID
    /**
     * Mapped to ordinal 207. Unlike songTempo, it is restored by both reset methods and copied by
     * both copy methods, so keep this default and the two reset literals equal when changing any
     * of them.
     */
    public int relTempoSong = 65536;           //_Param_Value:RelTempo_ID
    /**
     * Mapped to ordinal 212. initialReset restores 0 and resetBySelect does not touch it. Both
     * copy methods copy it.
     */
    public int songTranspose = 0;          //_Param_Value:SongParam_ID
    /**
     * The volume for all channels maps to ordinal 216, and channel n maps to 216 + n, so channel 1
     * is 217 and channel 16 is 232. initialReset sets all seventeen to 100, resetBySelect leaves
     * them unchanged, and both copy methods copy them.
     */
    public int volumeSongAll = 100;        //_Param_Value:AllVol_ID
    public int volumeSongCh1 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh2 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh3 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh4 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh5 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh6 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh7 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh8 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh9 = 100;        //_Param_Value:Volume_ID
    public int volumeSongCh10 = 100;       //_Param_Value:Volume_ID
    public int volumeSongCh11 = 100;       //_Param_Value:Volume_ID
    public int volumeSongCh12 = 100;       //_Param_Value:Volume_ID
    public int volumeSongCh13 = 100;       //_Param_Value:Volume_ID
    public int volumeSongCh14 = 100;       //_Param_Value:Volume_ID
    public int volumeSongCh15 = 100;       //_Param_Value:Volume_ID
    public int volumeSongCh16 = 100;       //_Param_Value:Volume_ID
    /**
     * Mapped to ordinal 244, separate from the 216 to 232 volume block. initialReset restores 100.
     * resetBySelect leaves it as it is, and both copy methods copy it.
     */
    public int volumeWirelessAudio = 100;  //_Param_Value:Volume_ID
    /**
     * The 16 part switches map to ordinals 249 to 264, so channel n uses 248 + n; for example,
     * channel 12 is ordinal 260. Both reset methods set all of them to true, and both copy methods
     * copy them.
     */
    public boolean partOnOffSongCh1 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh2 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh3 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh4 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh5 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh6 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh7 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh8 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh9 = true;  //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh10 = true; //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh11 = true; //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh12 = true; //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh13 = true; //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh14 = true; //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh15 = true; //_Param_Value:SongParam_ID
    public boolean partOnOffSongCh16 = true; //_Param_Value:SongParam_ID
    /**
     * Pan for all channels maps to ordinal 276, and channel n maps to 276 + n. For example,
     * channel 3 is ordinal 279. initialReset sets all seventeen back to 64, resetBySelect leaves
     * them, and both copy methods copy them. No setter here clamps the stated range.
     */
    public int panSongAll = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh1 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh2 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh3 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh4 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh5 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh6 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh7 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh8 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh9 = 64;              //_Param_Value:SongParam_ID    0~127
    public int panSongCh10 = 64;             //_Param_Value:SongParam_ID    0~127
    public int panSongCh11 = 64;             //_Param_Value:SongParam_ID    0~127
    public int panSongCh12 = 64;             //_Param_Value:SongParam_ID    0~127
    public int panSongCh13 = 64;             //_Param_Value:SongParam_ID    0~127
    public int panSongCh14 = 64;             //_Param_Value:SongParam_ID    0~127
    public int panSongCh15 = 64;             //_Param_Value:SongParam_ID    0~127
    public int panSongCh16 = 64;             //_Param_Value:SongParam_ID    0~127
    /**
     * Reverb depth for all channels maps to ordinal 306, and channel n maps to 306 + n. For
     * example, channel 16 is ordinal 322. The reset and copy behaviour matches the pan block:
     * initialReset restores 64, resetBySelect leaves them unchanged, and both copy methods copy
     * them.
     */
    public int revDepthSongAll = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh1 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh2 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh3 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh4 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh5 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh6 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh7 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh8 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh9 = 64;         //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh10 = 64;        //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh11 = 64;        //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh12 = 64;        //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh13 = 64;        //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh14 = 64;        //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh15 = 64;        //_Param_Value:SongParam_ID    0-127 // Loop
    public int revDepthSongCh16 = 64;        //_Param_Value:SongParam_ID    0-127 // Loop
    /**
     * Mapped to ordinal 373. Both resets set it back to true, and both copy methods copy it.
     */
    public boolean audioEQOnOff = true;      //_Param_Value:EQSwitch_ID
    /**
     * Mapped to ordinal 421. initialReset sets it back to 0 and copyAllParam copies it.
     * resetBySelect and copyFrom do not touch it.
     */
    public int songControlEx = 0;  //0:No_Act, 1:RwStop, 2:FfStop, 5:FF, 6:REW, 22:RwStopPause, 23:FfStopPause, 32:ABPausePlay
    /**
     * This field has no initializer, so it starts at Java's default of false. No reset method
     * assigns it. Only copyAllParam and setValue, through ordinal 458, change it.
     */
    public boolean songChordLyricOnOff;

    /**
     * Mapped to ordinal 427. It is not assigned by either reset method or by copyFrom, so the
     * chosen mode survives both resets; only copyAllParam and setValue change it.
     */
    public int songRepeatMode = 0;  //0:OFF, 1:REPEAT, 2:SEQUENTIAL, 3:RANDOM
    /**
     * Mapped to ordinal 440. Both resets restore 0, and both copy methods copy it.
     */
    public int songRecFormat = 0;          //_Default/SMF/WAV
    /**
     * audioTranspose and audioTempo map to ordinals 442 and 443. Both resets restore 0 and 100,
     * and both copy methods copy them.
     */
    public int audioTranspose = 0;         //_Param_Value:SongParam_ID
    public int audioTempo = 100;           //_Param_Value:SongParam_ID
    /**
     * The A and B points map to ordinals 444 and 445 and start at -1. Both resets write -1 back,
     * so any stored pair returns to -1 and -1 after either reset. No method here checks that A
     * comes before B.
     */
    public int audioABRepeatA = -1;          //_Param_Value:SongParam_ID
    public int audioABRepeatB = -1;          //_Param_Value:SongParam_ID
    /**
     * The three arrange fields map to ordinals 446, 447 and 448. initialReset sets them to 0, but
     * resetBySelect does not, even though it resets audioBackingType and audioMelodySuppress next
     * to them. Both copy methods copy all three.
     */
    public int audioArrangePattern = 0;    //(rhythm sp)_Off/Beat-Elimination/Pattern
    public int audioArrangeType = 0;       //(rhythm sp)_Param_Value:SongParam_ID
    public int audioArrangeVariation = 0;  //(rhythm ot)_Param_Value:SongParam_ID
    public boolean audioMelodySuppress = false; //(xg)_Param_Value:SongParam_ID
    /**
     * Mapped to ordinal 449. Both resets restore 0 and both copy methods copy it.
     * audioMelodySuppress at ordinal 450 follows the same pattern with false.
     */
    public int audioBackingType = 0;       //_Default/Rhythm/All
    /**
     * Neither this field nor songLyricLanguage has an initializer, so they start at false and 0.
     * Neither reset assigns them, and copyFrom skips them. They change only through copyAllParam
     * or setValue, at ordinals 459 and 460.
     */
    public boolean songLyricChordOnOff;
    public int songLyricLanguage;
    /**
     * songScoreSize, songScoreChordOnOff and songScoreLyricOnOff (ordinals 451, 454 and 455) are
     * not assigned by either reset or by copyFrom. The neighbouring part, key-signature and
     * quantize fields (452, 453, 456 and 457) are restored by both resets.
     */
    public int songScoreSize = 1;          //0 ~ 2
    public boolean songScorePartLeft = true;       //0:OFF, 1:ON
    public boolean songScorePartRight = true;      //0:OFF, 1:ON
    public boolean songScoreChordOnOff = false;    //0:OFF, 1:ON
    public boolean songScoreLyricOnOff = false;    //0:OFF, 1:ON
    public int songScoreKeySig = 7;        //0 ~ 13
    public int songScoreQuantize = 5;      //0 ~ 5
    /**
     * The score channel fields map to ordinals 476, 477 and 478. initialReset restores true, 0 and
     * 0, resetBySelect leaves them, and both copy methods copy them. Both channel defaults are 0,
     * and initialReset writes 0 again, so keep those literals together if the default changes.
     */
    public boolean songScoreAutoChannelSet = true;           //0:OFF, 1:ON
    public int songScoreChannelSetTr1 = 0;           //1~16
    public int songScoreChannelSetTr2 = 0;           //1~16

    /**
     * Writes each field's initializer value back into most fields, field by field, and touches
     * nothing else. It skips id, quickStart, guideLampOnOff, guideLampLength, guideType,
     * songRepeatMode, songScoreSize, songScoreChordOnOff, songScoreLyricOnOff,
     * songChordLyricOnOff, songLyricChordOnOff and songLyricLanguage, which keep their current
     * values. For every field it does write, the literal equals the field initializer, so a new
     * default must be changed in both places. On a Realm-managed instance, this call must run
     * inside a write transaction.
     */
    public void initialReset() {
        this.voiceNumSongCh1 = 0;
        this.voiceNumSongCh2 = 0;
        this.voiceNumSongCh3 = 0;
        this.voiceNumSongCh4 = 0;
        this.voiceNumSongCh5 = 0;
        this.voiceNumSongCh6 = 0;
        this.voiceNumSongCh7 = 0;
        this.voiceNumSongCh8 = 0;
        this.voiceNumSongCh9 = 0;
        this.voiceNumSongCh10 = 0;
        this.voiceNumSongCh11 = 0;
        this.voiceNumSongCh12 = 0;
        this.voiceNumSongCh13 = 0;
        this.voiceNumSongCh14 = 0;
        this.voiceNumSongCh15 = 0;
        this.voiceNumSongCh16 = 0;
        this.songSelect = "";
        this.songControl = 0;
        this.songPosition = "1, 1";
        this.abRepeatSetup = "0, 1, 1, 2, 1";
        this.trackOnOffTr1 = true;
        this.trackOnOffTr2 = true;
        this.trackOnOffExtra = true;
        this.channelSetTr1 = 1;
        this.channelSetTr2 = 2;
        this.autoChannelSet = true;
        // quickStart, declared just before this field, is not reset here, so its last value
        // survives an initial reset.
        this.countInStatus = false;
        this.recPartCh1 = 0;
        this.recPartCh2 = 1;
        this.recPartCh3 = 2;
        this.recPartCh4 = 17;
        this.recPartCh5 = 17;
        this.recPartCh6 = 17;
        this.recPartCh7 = 17;
        this.recPartCh8 = 17;
        this.recPartCh9 = 8;
        this.recPartCh10 = 9;
        this.recPartCh11 = 10;
        this.recPartCh12 = 11;
        this.recPartCh13 = 12;
        this.recPartCh14 = 13;
        this.recPartCh15 = 14;
        this.recPartCh16 = 15;
        // Only guideOnOff is reset here; the guide lamp on/off, lamp length and guide type fields
        // are skipped.
        this.guideOnOff = false;
        // songTempo is reset here, while resetBySelect leaves it unchanged.
        this.songTempo = 120;
        this.relTempoSong = 65536;
        this.songTranspose = 0;
        this.volumeSongAll = 100;
        this.volumeSongCh1 = 100;
        this.volumeSongCh2 = 100;
        this.volumeSongCh3 = 100;
        this.volumeSongCh4 = 100;
        this.volumeSongCh5 = 100;
        this.volumeSongCh6 = 100;
        this.volumeSongCh7 = 100;
        this.volumeSongCh8 = 100;
        this.volumeSongCh9 = 100;
        this.volumeSongCh10 = 100;
        this.volumeSongCh11 = 100;
        this.volumeSongCh12 = 100;
        this.volumeSongCh13 = 100;
        this.volumeSongCh14 = 100;
        this.volumeSongCh15 = 100;
        this.volumeSongCh16 = 100;
        this.volumeWirelessAudio = 100;
        this.partOnOffSongCh1 = true;
        this.partOnOffSongCh2 = true;
        this.partOnOffSongCh3 = true;
        this.partOnOffSongCh4 = true;
        this.partOnOffSongCh5 = true;
        this.partOnOffSongCh6 = true;
        this.partOnOffSongCh7 = true;
        this.partOnOffSongCh8 = true;
        this.partOnOffSongCh9 = true;
        this.partOnOffSongCh10 = true;
        this.partOnOffSongCh11 = true;
        this.partOnOffSongCh12 = true;
        this.partOnOffSongCh13 = true;
        this.partOnOffSongCh14 = true;
        this.partOnOffSongCh15 = true;
        this.partOnOffSongCh16 = true;
        this.panSongAll = 64;
        this.panSongCh1 = 64;
        this.panSongCh2 = 64;
        this.panSongCh3 = 64;
        this.panSongCh4 = 64;
        this.panSongCh5 = 64;
        this.panSongCh6 = 64;
        this.panSongCh7 = 64;
        this.panSongCh8 = 64;
        this.panSongCh9 = 64;
        this.panSongCh10 = 64;
        this.panSongCh11 = 64;
        this.panSongCh12 = 64;
        this.panSongCh13 = 64;
        this.panSongCh14 = 64;
        this.panSongCh15 = 64;
        this.panSongCh16 = 64;
        this.revDepthSongAll = 64;
        this.revDepthSongCh1 = 64;
        this.revDepthSongCh2 = 64;
        this.revDepthSongCh3 = 64;
        this.revDepthSongCh4 = 64;
        this.revDepthSongCh5 = 64;
        this.revDepthSongCh6 = 64;
        this.revDepthSongCh7 = 64;
        this.revDepthSongCh8 = 64;
        this.revDepthSongCh9 = 64;
        this.revDepthSongCh10 = 64;
        this.revDepthSongCh11 = 64;
        this.revDepthSongCh12 = 64;
        this.revDepthSongCh13 = 64;
        this.revDepthSongCh14 = 64;
        this.revDepthSongCh15 = 64;
        this.revDepthSongCh16 = 64;
        this.audioEQOnOff = true;
        // songRepeatMode is not reset here, so the next line moves straight on to the record
        // format.
        this.songControlEx = 0;
        this.songRecFormat = 0;
        this.audioTranspose = 0;
        this.audioTempo = 100;
        this.audioABRepeatA = -1;
        this.audioABRepeatB = -1;
        // The arrange fields are reset here, while resetBySelect leaves them unchanged.
        this.audioArrangePattern = 0;
        this.audioArrangeType = 0;
        this.audioArrangeVariation = 0;
        this.audioBackingType = 0;
        this.audioMelodySuppress = false;
        // songScoreSize and the score chord and lyric switches are skipped. Only the two part
        // switches, the key signature, quantize and the channel settings are restored.
        this.songScorePartLeft = true;
        this.songScorePartRight = true;
        this.songScoreKeySig = 7;
        this.songScoreQuantize = 5;
        this.songScoreAutoChannelSet = true;
        this.songScoreChannelSetTr1 = 0;
        this.songScoreChannelSetTr2 = 0;
    }

    /**
     * Writes initializer values into a narrower set than initialReset: song position, A-B setup,
     * the track and part switches, record parts, guideOnOff, relTempoSong, the EQ switch, record
     * format, the audio transpose, tempo, A-B, backing and melody fields, and four score fields.
     * It leaves voices, songSelect, songControl, channel settings, songTempo, songTranspose,
     * volumes, pans, reverb depths, the arrange fields and score channel settings unchanged. For
     * example, a volumeSongCh3 of 80 stays 80 after this call.
     */
    public void resetBySelect() {
        this.songPosition = "1, 1";
        this.abRepeatSetup = "0, 1, 1, 2, 1";
        this.trackOnOffTr1 = true;
        this.trackOnOffTr2 = true;
        this.trackOnOffExtra = true;
        this.recPartCh1 = 0;
        this.recPartCh2 = 1;
        this.recPartCh3 = 2;
        this.recPartCh4 = 17;
        this.recPartCh5 = 17;
        this.recPartCh6 = 17;
        this.recPartCh7 = 17;
        this.recPartCh8 = 17;
        this.recPartCh9 = 8;
        this.recPartCh10 = 9;
        this.recPartCh11 = 10;
        this.recPartCh12 = 11;
        this.recPartCh13 = 12;
        this.recPartCh14 = 13;
        this.recPartCh15 = 14;
        this.recPartCh16 = 15;
        this.guideOnOff = false;
        // Only the relative tempo is reset; songTempo keeps its value here.
        this.relTempoSong = 65536;
        this.partOnOffSongCh1 = true;
        this.partOnOffSongCh2 = true;
        this.partOnOffSongCh3 = true;
        this.partOnOffSongCh4 = true;
        this.partOnOffSongCh5 = true;
        this.partOnOffSongCh6 = true;
        this.partOnOffSongCh7 = true;
        this.partOnOffSongCh8 = true;
        this.partOnOffSongCh9 = true;
        this.partOnOffSongCh10 = true;
        this.partOnOffSongCh11 = true;
        this.partOnOffSongCh12 = true;
        this.partOnOffSongCh13 = true;
        this.partOnOffSongCh14 = true;
        this.partOnOffSongCh15 = true;
        this.partOnOffSongCh16 = true;
        this.audioEQOnOff = true;
        this.songRecFormat = 0;
        this.audioTranspose = 0;
        this.audioTempo = 100;
        this. audioABRepeatA = -1;
        this. audioABRepeatB = -1;
        // audioBackingType is reset, but the three arrange fields above it are not reset in this
        // method.
        this.audioBackingType = 0;
        this.audioMelodySuppress = false;
        this.songScorePartLeft = true;
        this.songScorePartRight = true;
        // The key signature and quantize return to 7 and 5, the same literals as their
        // initializers and initialReset. songScoreSize and the chord and lyric score switches are
        // not reset here.
        this.songScoreKeySig = 7;
        this.songScoreQuantize = 5;
    }

    /**
     * Copies a subset of fields from the argument into this instance, leaving the argument
     * unchanged. It does not copy id, voices, songControl, songPosition, quickStart,
     * countInStatus, record parts, guide lamp and guide type fields, songTempo, songControlEx,
     * songRepeatMode, songScoreSize, the score chord and lyric switches, or the three lyric and
     * chord fields. A null argument throws NullPointerException on the first read. Strings are
     * assigned by reference, and because Java strings are immutable, later edits to the source
     * cannot reach them.
     */
    public void copyFrom(CNPSongParamModel songParamModel) {
        // songSelect is copied even though resetBySelect never resets it. After a copy, this
        // instance therefore shows the source's selection.
        this.songSelect = songParamModel.songSelect;  //0:件数表示, 1:"001.1~999.9"
        this.abRepeatSetup = songParamModel.abRepeatSetup;           //0:Off, 1-0:Measure, 1-1:Beat, 1-2:Clock, 1-3:Offset, 2-0:Measure, 2-1:Beat, 2-2:Clock, 2-3:Offset, 3-0:Click, 3-1:Setup
        this.trackOnOffTr1 = songParamModel.trackOnOffTr1; //0: ON, 1: OFF
        this.trackOnOffTr2 = songParamModel.trackOnOffTr2; //0: ON, 1: OFF
        this.trackOnOffExtra = songParamModel.trackOnOffExtra; //0: ON, 1: OFF
        this.channelSetTr1 = songParamModel.channelSetTr1;          //_Param_Value:SongParam_ID
        this.channelSetTr2 = songParamModel.channelSetTr2;          //_Param_Value:SongParam_ID
        this.autoChannelSet = songParamModel.autoChannelSet;    //_Param_Value:SongParam_ID
        this.guideOnOff = songParamModel.guideOnOff;       //_Param_Value:SongParam_ID
        // relTempoSong is copied, but songTempo is not, so the target keeps its own base tempo.
        this.relTempoSong = songParamModel.relTempoSong;           //_Param_Value:RelTempo_ID
        this.songTranspose = songParamModel.songTranspose;          //_Param_Value:SongParam_ID
        this.volumeSongAll = songParamModel.volumeSongAll;        //_Param_Value:AllVol_ID
        this.volumeSongCh1 = songParamModel.volumeSongCh1;        //_Param_Value:Volume_ID
        this.volumeSongCh2 = songParamModel.volumeSongCh2;        //_Param_Value:Volume_ID
        this.volumeSongCh3 = songParamModel.volumeSongCh3;        //_Param_Value:Volume_ID
        this.volumeSongCh4 = songParamModel.volumeSongCh4;        //_Param_Value:Volume_ID
        this.volumeSongCh5 = songParamModel.volumeSongCh5;        //_Param_Value:Volume_ID
        this.volumeSongCh6 = songParamModel.volumeSongCh6;        //_Param_Value:Volume_ID
        this.volumeSongCh7 = songParamModel.volumeSongCh7;        //_Param_Value:Volume_ID
        this.volumeSongCh8 = songParamModel.volumeSongCh8;        //_Param_Value:Volume_ID
        this.volumeSongCh9 = songParamModel.volumeSongCh9;        //_Param_Value:Volume_ID
        this.volumeSongCh10 = songParamModel.volumeSongCh10;       //_Param_Value:Volume_ID
        this.volumeSongCh11 = songParamModel.volumeSongCh11;       //_Param_Value:Volume_ID
        this.volumeSongCh12 = songParamModel.volumeSongCh12;       //_Param_Value:Volume_ID
        this.volumeSongCh13 = songParamModel.volumeSongCh13;       //_Param_Value:Volume_ID
        this.volumeSongCh14 = songParamModel.volumeSongCh14;       //_Param_Value:Volume_ID
        this.volumeSongCh15 = songParamModel.volumeSongCh15;       //_Param_Value:Volume_ID
        this.volumeSongCh16 = songParamModel.volumeSongCh16;       //_Param_Value:Volume_ID
        this.volumeWirelessAudio = songParamModel.volumeWirelessAudio;  //_Param_Value:Volume_ID
        this.partOnOffSongCh1 = songParamModel.partOnOffSongCh1;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh2 = songParamModel.partOnOffSongCh2;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh3 = songParamModel.partOnOffSongCh3;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh4 = songParamModel.partOnOffSongCh4;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh5 = songParamModel.partOnOffSongCh5;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh6 = songParamModel.partOnOffSongCh6;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh7 = songParamModel.partOnOffSongCh7;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh8 = songParamModel.partOnOffSongCh8;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh9 = songParamModel.partOnOffSongCh9;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh10 = songParamModel.partOnOffSongCh10; //_Param_Value:SongParam_ID
        this.partOnOffSongCh11 = songParamModel.partOnOffSongCh11; //_Param_Value:SongParam_ID
        this.partOnOffSongCh12 = songParamModel.partOnOffSongCh12; //_Param_Value:SongParam_ID
        this.partOnOffSongCh13 = songParamModel.partOnOffSongCh13; //_Param_Value:SongParam_ID
        this.partOnOffSongCh14 = songParamModel.partOnOffSongCh14; //_Param_Value:SongParam_ID
        this.partOnOffSongCh15 = songParamModel.partOnOffSongCh15; //_Param_Value:SongParam_ID
        this.partOnOffSongCh16 = songParamModel.partOnOffSongCh16; //_Param_Value:SongParam_ID
        this.panSongAll = songParamModel.panSongAll;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh1 = songParamModel.panSongCh1;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh2 = songParamModel.panSongCh2;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh3 = songParamModel.panSongCh3;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh4 = songParamModel.panSongCh4;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh5 = songParamModel.panSongCh5;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh6 = songParamModel.panSongCh6;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh7 = songParamModel.panSongCh7;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh8 = songParamModel.panSongCh8;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh9 = songParamModel.panSongCh9;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh10 = songParamModel.panSongCh10;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh11 = songParamModel.panSongCh11;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh12 = songParamModel.panSongCh12;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh13 = songParamModel.panSongCh13;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh14 = songParamModel.panSongCh14;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh15 = songParamModel.panSongCh15;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh16 = songParamModel.panSongCh16;             //_Param_Value:SongParam_ID    0~127
        this.revDepthSongAll = songParamModel.revDepthSongAll;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh1 = songParamModel.revDepthSongCh1;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh2 = songParamModel.revDepthSongCh2;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh3 = songParamModel.revDepthSongCh3;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh4 = songParamModel.revDepthSongCh4;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh5 = songParamModel.revDepthSongCh5;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh6 = songParamModel.revDepthSongCh6;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh7 = songParamModel.revDepthSongCh7;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh8 = songParamModel.revDepthSongCh8;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh9 = songParamModel.revDepthSongCh9;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh10 = songParamModel.revDepthSongCh10;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh11 = songParamModel.revDepthSongCh11;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh12 = songParamModel.revDepthSongCh12;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh13 = songParamModel.revDepthSongCh13;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh14 = songParamModel.revDepthSongCh14;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh15 = songParamModel.revDepthSongCh15;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh16 = songParamModel.revDepthSongCh16;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.audioEQOnOff = songParamModel.audioEQOnOff;      //_Param_Value:EQSwitch_ID
        // From here to the end, the audio and score fields are copied, including the three arrange
        // fields that resetBySelect leaves alone. songScoreSize and the score chord and lyric
        // switches are skipped.
        this.songRecFormat = songParamModel.songRecFormat;          //_Default/SMF/WAV
        this.audioTranspose = songParamModel.audioTranspose;         //_Param_Value:SongParam_ID
        this.audioTempo = songParamModel.audioTempo;           //_Param_Value:SongParam_ID
        this.audioABRepeatA = songParamModel.audioABRepeatA;          //_Param_Value:SongParam_ID
        this.audioABRepeatB = songParamModel.audioABRepeatB;          //_Param_Value:SongParam_ID
        this.audioArrangePattern = songParamModel.audioArrangePattern;    //(rhythm sp)_Off/Beat-Elimination/Pattern
        this.audioArrangeType = songParamModel.audioArrangeType;       //(rhythm sp)_Param_Value:SongParam_ID
        this.audioArrangeVariation = songParamModel.audioArrangeVariation;  //(rhythm ot)_Param_Value:SongParam_ID
        this.audioBackingType = songParamModel.audioBackingType;       //_Default/Rhythm/All
        this.audioMelodySuppress = songParamModel.audioMelodySuppress; //(xg)_Param_Value:SongParam_ID
        this.songScorePartLeft = songParamModel.songScorePartLeft;       //0:OFF, 1:ON
        this.songScorePartRight = songParamModel.songScorePartRight;      //0:OFF, 1:ON
        this.songScoreKeySig = songParamModel.songScoreKeySig;        //0 ~ 13
        this.songScoreQuantize = songParamModel.songScoreQuantize;      //0 ~ 5
        this.songScoreAutoChannelSet = songParamModel.songScoreAutoChannelSet;           //0:OFF, 1:ON
        this.songScoreChannelSetTr1 = songParamModel.songScoreChannelSetTr1;           //1~16
        this.songScoreChannelSetTr2 = songParamModel.songScoreChannelSetTr2;           //1~16
    }

    /**
     * Copies every field except id from the argument, field by field, in declaration order, so the
     * target's key is preserved. A null argument throws NullPointerException on the first read.
     * Any new field added to the class must also be added here, or this copy will silently leave
     * it at the target's value.
     */
    public void copyAllParam(CNPSongParamModel songParamModel) {
        this.voiceNumSongCh1 = songParamModel.voiceNumSongCh1;        //127:VoiceNumber
        this.voiceNumSongCh2 = songParamModel.voiceNumSongCh2;        //127:VoiceNumber
        this.voiceNumSongCh3 = songParamModel.voiceNumSongCh3;        //127:VoiceNumber
        this.voiceNumSongCh4 = songParamModel.voiceNumSongCh4;        //127:VoiceNumber
        this.voiceNumSongCh5 = songParamModel.voiceNumSongCh5;        //127:VoiceNumber
        this.voiceNumSongCh6 = songParamModel.voiceNumSongCh6;        //127:VoiceNumber
        this.voiceNumSongCh7 = songParamModel.voiceNumSongCh7;        //127:VoiceNumber
        this.voiceNumSongCh8 = songParamModel.voiceNumSongCh8;        //127:VoiceNumber
        this.voiceNumSongCh9 = songParamModel.voiceNumSongCh9;        //127:VoiceNumber
        this.voiceNumSongCh10 = songParamModel.voiceNumSongCh10;       //127:VoiceNumber
        this.voiceNumSongCh11 = songParamModel.voiceNumSongCh11;       //127:VoiceNumber
        this.voiceNumSongCh12 = songParamModel.voiceNumSongCh12;       //127:VoiceNumber
        this.voiceNumSongCh13 = songParamModel.voiceNumSongCh13;       //127:VoiceNumber
        this.voiceNumSongCh14 = songParamModel.voiceNumSongCh14;       //127:VoiceNumber
        this.voiceNumSongCh15 = songParamModel.voiceNumSongCh15;       //127:VoiceNumber
        this.voiceNumSongCh16 = songParamModel.voiceNumSongCh16;       //127:VoiceNumber
        this.songSelect = songParamModel.songSelect;         //000.0 ~ 999.9
        this.songControl = songParamModel.songControl;               //0:No_Act, 1:Play, 2:Stop, 3:Pause, 6:CDon, 8:Continue
        this.songPosition = songParamModel.songPosition;         //1, 1~480
        this.abRepeatSetup = songParamModel.abRepeatSetup;           //0:Off, 1-0:Measure, 1-1:Beat, 1-2:Clock, 1-3:Offset, 2-0:Measure, 2-1:Beat, 2-2:Clock, 2-3:Offset, 3-0:Click, 3-1:Setup
        this.trackOnOffTr1 = songParamModel.trackOnOffTr1;  //0:ON, 1:OFF
        this.trackOnOffTr2 = songParamModel.trackOnOffTr2;   //0:ON, 1:OFF
        this.trackOnOffExtra = songParamModel.trackOnOffExtra; //0:ON, 1:OFF
        this.channelSetTr1 = songParamModel.channelSetTr1;          //_Param_Value:SongParam_ID
        this.channelSetTr2 = songParamModel.channelSetTr2;          //_Param_Value:SongParam_ID
        this.autoChannelSet = songParamModel.autoChannelSet;    //_Param_Value:SongParam_ID
        // quickStart, countInStatus, record parts and guide lamp and guide type fields are copied
        // here, though copyFrom skips them.
        this.quickStart = songParamModel.quickStart;        //_Param_Value:QuickStart_ID
        this.countInStatus = songParamModel.countInStatus;    //_Param_Value:SongParam_ID
        this.recPartCh1 = songParamModel.recPartCh1;             //15:Song Parts
        this.recPartCh2 = songParamModel.recPartCh2;             //15:Song Parts
        this.recPartCh3 = songParamModel.recPartCh3;             //15:Song Parts
        this.recPartCh4 = songParamModel.recPartCh4;            //15:Song Parts
        this.recPartCh5 = songParamModel.recPartCh5;            //15:Song Parts
        this.recPartCh6 = songParamModel.recPartCh6;            //15:Song Parts
        this.recPartCh7 = songParamModel.recPartCh7;            //15:Song Parts
        this.recPartCh8 = songParamModel.recPartCh8;            //15:Song Parts
        this.recPartCh9 = songParamModel.recPartCh9;             //15:Song Parts
        this.recPartCh10 = songParamModel.recPartCh10;            //15:Song Parts
        this.recPartCh11 = songParamModel.recPartCh11;           //15:Song Parts
        this.recPartCh12 = songParamModel.recPartCh12;           //15:Song Parts
        this.recPartCh13 = songParamModel.recPartCh13;           //15:Song Parts
        this.recPartCh14 = songParamModel.recPartCh14;           //15:Song Parts
        this.recPartCh15 = songParamModel.recPartCh15;           //15:Song Parts
        this.recPartCh16 = songParamModel.recPartCh16;           //15:Song Parts
        this.guideLampOnOff = songParamModel.guideLampOnOff;    //_Param_Value:SongParam_ID
        this.guideLampLength = songParamModel.guideLampLength;        //1:_Param_Value
        this.guideOnOff = songParamModel.guideOnOff;       //_Param_Value:SongParam_ID
        this.guideType = songParamModel.guideType;              //_Default/Malet/Manual
        this.songTempo = songParamModel.songTempo;            //_Param_Value:SongTempo_ID
        this.relTempoSong = songParamModel.relTempoSong;           //_Param_Value:RelTempo_ID
        this.songTranspose = songParamModel.songTranspose;          //_Param_Value:SongParam_ID
        this.volumeSongAll = songParamModel.volumeSongAll;        //_Param_Value:AllVol_ID
        this.volumeSongCh1 = songParamModel.volumeSongCh1;        //_Param_Value:Volume_ID
        this.volumeSongCh2 = songParamModel.volumeSongCh2;        //_Param_Value:Volume_ID
        this.volumeSongCh3 = songParamModel.volumeSongCh3;        //_Param_Value:Volume_ID
        this.volumeSongCh4 = songParamModel.volumeSongCh4;        //_Param_Value:Volume_ID
        this.volumeSongCh5 = songParamModel.volumeSongCh5;        //_Param_Value:Volume_ID
        this.volumeSongCh6 = songParamModel.volumeSongCh6;        //_Param_Value:Volume_ID
        this.volumeSongCh7 = songParamModel.volumeSongCh7;        //_Param_Value:Volume_ID
        this.volumeSongCh8 = songParamModel.volumeSongCh8;        //_Param_Value:Volume_ID
        this.volumeSongCh9 = songParamModel.volumeSongCh9;        //_Param_Value:Volume_ID
        this.volumeSongCh10 = songParamModel.volumeSongCh10;       //_Param_Value:Volume_ID
        this.volumeSongCh11 = songParamModel.volumeSongCh11;       //_Param_Value:Volume_ID
        this.volumeSongCh12 = songParamModel.volumeSongCh12;       //_Param_Value:Volume_ID
        this.volumeSongCh13 = songParamModel.volumeSongCh13;       //_Param_Value:Volume_ID
        this.volumeSongCh14 = songParamModel.volumeSongCh14;       //_Param_Value:Volume_ID
        this.volumeSongCh15 = songParamModel.volumeSongCh15;       //_Param_Value:Volume_ID
        this.volumeSongCh16 = songParamModel.volumeSongCh16;       //_Param_Value:Volume_ID
        this.volumeWirelessAudio = songParamModel.volumeWirelessAudio;  //_Param_Value:Volume_ID
        this.partOnOffSongCh1 = songParamModel.partOnOffSongCh1;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh2 = songParamModel.partOnOffSongCh2;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh3 = songParamModel.partOnOffSongCh3;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh4 = songParamModel.partOnOffSongCh4;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh5 = songParamModel.partOnOffSongCh5;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh6 = songParamModel.partOnOffSongCh6;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh7 = songParamModel.partOnOffSongCh7;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh8 = songParamModel.partOnOffSongCh8;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh9 = songParamModel.partOnOffSongCh9;  //_Param_Value:SongParam_ID
        this.partOnOffSongCh10 = songParamModel.partOnOffSongCh10; //_Param_Value:SongParam_ID
        this.partOnOffSongCh11 = songParamModel.partOnOffSongCh11; //_Param_Value:SongParam_ID
        this.partOnOffSongCh12 = songParamModel.partOnOffSongCh12; //_Param_Value:SongParam_ID
        this.partOnOffSongCh13 = songParamModel.partOnOffSongCh13; //_Param_Value:SongParam_ID
        this.partOnOffSongCh14 = songParamModel.partOnOffSongCh14; //_Param_Value:SongParam_ID
        this.partOnOffSongCh15 = songParamModel.partOnOffSongCh15; //_Param_Value:SongParam_ID
        this.partOnOffSongCh16 = songParamModel.partOnOffSongCh16; //_Param_Value:SongParam_ID
        this.panSongAll = songParamModel.panSongAll;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh1 = songParamModel.panSongCh1;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh2 = songParamModel.panSongCh2;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh3 = songParamModel.panSongCh3;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh4 = songParamModel.panSongCh4;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh5 = songParamModel.panSongCh5;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh6 = songParamModel.panSongCh6;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh7 = songParamModel.panSongCh7;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh8 = songParamModel.panSongCh8;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh9 = songParamModel.panSongCh9;              //_Param_Value:SongParam_ID    0~127
        this.panSongCh10 = songParamModel.panSongCh10;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh11 = songParamModel.panSongCh11;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh12 = songParamModel.panSongCh12;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh13 = songParamModel.panSongCh13;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh14 = songParamModel.panSongCh14;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh15 = songParamModel.panSongCh15;             //_Param_Value:SongParam_ID    0~127
        this.panSongCh16 = songParamModel.panSongCh16;             //_Param_Value:SongParam_ID    0~127
        this.revDepthSongAll = songParamModel.revDepthSongAll;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh1 = songParamModel.revDepthSongCh1;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh2 = songParamModel.revDepthSongCh2;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh3 = songParamModel.revDepthSongCh3;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh4 = songParamModel.revDepthSongCh4;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh5 = songParamModel.revDepthSongCh5;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh6 = songParamModel.revDepthSongCh6;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh7 = songParamModel.revDepthSongCh7;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh8 = songParamModel.revDepthSongCh8;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh9 = songParamModel.revDepthSongCh9;         //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh10 = songParamModel.revDepthSongCh10;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh11 = songParamModel.revDepthSongCh11;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh12 = songParamModel.revDepthSongCh12;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh13 = songParamModel.revDepthSongCh13;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh14 = songParamModel.revDepthSongCh14;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh15 = songParamModel.revDepthSongCh15;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.revDepthSongCh16 = songParamModel.revDepthSongCh16;        //_Param_Value:SongParam_ID    0-127 // Loop
        this.audioEQOnOff = songParamModel.audioEQOnOff;      //_Param_Value:EQSwitch_ID
        // songControlEx and songRepeatMode are copied only by this method and by setValue.
        this.songControlEx = songParamModel.songControlEx;                 //_Param_Value:SongControlEx_ID
        this.songRepeatMode = songParamModel.songRepeatMode;               //_Param_Value:SongRepeat_ID
        this.songRecFormat = songParamModel.songRecFormat;          //_Default/SMF/WAV
        this.audioTranspose = songParamModel.audioTranspose;         //_Param_Value:SongParam_ID
        this.audioTempo = songParamModel.audioTempo;           //_Param_Value:SongParam_ID
        this.audioABRepeatA = songParamModel.audioABRepeatA;          //_Param_Value:SongParam_ID
        this.audioABRepeatB = songParamModel.audioABRepeatB;          //_Param_Value:SongParam_ID
        this.audioArrangePattern = songParamModel.audioArrangePattern;    //(rhythm sp)_Off/Beat-Elimination/Pattern
        this.audioArrangeType = songParamModel.audioArrangeType;       //(rhythm sp)_Param_Value:SongParam_ID
        this.audioArrangeVariation = songParamModel.audioArrangeVariation;  //(rhythm ot)_Param_Value:SongParam_ID
        this.audioBackingType = songParamModel.audioBackingType;       //_Default/Rhythm/All
        this.audioMelodySuppress = songParamModel.audioMelodySuppress; //(xg)_Param_Value:SongParam_ID
        this.songScoreSize = songParamModel.songScoreSize;          //0 ~ 2
        this.songScorePartLeft = songParamModel.songScorePartLeft;       //0:OFF, 1:ON
        this.songScorePartRight = songParamModel.songScorePartRight;      //0:OFF, 1:ON
        this.songScoreChordOnOff = songParamModel.songScoreChordOnOff;   //0:OFF, 1:ON
        this.songScoreLyricOnOff = songParamModel.songScoreLyricOnOff;   //0:OFF, 1:ON
        this.songScoreKeySig = songParamModel.songScoreKeySig;        //0 ~ 13
        this.songScoreQuantize = songParamModel.songScoreQuantize;      //0 ~ 5
        // The three fields without initializers are copied here. No other copy or reset method
        // assigns them.
        this.songChordLyricOnOff = songParamModel.songChordLyricOnOff;
        this.songLyricChordOnOff = songParamModel.songLyricChordOnOff;
        this.songLyricLanguage = songParamModel.songLyricLanguage;
        this.songScoreAutoChannelSet = songParamModel.songScoreAutoChannelSet;           //0:OFF, 1:ON
        this.songScoreChannelSetTr1 = songParamModel.songScoreChannelSetTr1;           //1~16
        this.songScoreChannelSetTr2 = songParamModel.songScoreChannelSetTr2;           //1~16
    }

    //Getter///////////////////////////////////////////////////////////////////////////
    public Object getValue(ParamID paramID) {
        // Looks up the field for a ParamID by switching on its ordinal and returns it boxed: int
        // fields as Integer, boolean fields as Boolean, and songSelect, songPosition and
        // abRepeatSetup as String. Callers must cast to the matching type. Any ordinal without a
        // case, such as 103, 127 or 441, returns null, and id has no case. The case numbers must
        // equal ParamID ordinals, so inserting or reordering that type's constants would point
        // existing cases at other fields.
        Object value;
        // cases are ParamID ordinals
        switch (paramID.ordinal()) {
            // Channel blocks run contiguously, so the ordinal minus the block's base gives the
            // channel. For example, ordinal 93 minus 86 gives channel 7, which returns
            // voiceNumSongCh7.
            case 87:
                value = voiceNumSongCh1;
                break;
            case 88:
                value = voiceNumSongCh2;
                break;
            case 89:
                value = voiceNumSongCh3;
                break;
            case 90:
                value = voiceNumSongCh4;
                break;
            case 91:
                value = voiceNumSongCh5;
                break;
            case 92:
                value = voiceNumSongCh6;
                break;
            case 93:
                value = voiceNumSongCh7;
                break;
            case 94:
                value = voiceNumSongCh8;
                break;
            case 95:
                value = voiceNumSongCh9;
                break;
            case 96:
                value = voiceNumSongCh10;
                break;
            case 97:
                value = voiceNumSongCh11;
                break;
            case 98:
                value = voiceNumSongCh12;
                break;
            case 99:
                value = voiceNumSongCh13;
                break;
            case 100:
                value = voiceNumSongCh14;
                break;
            case 101:
                value = voiceNumSongCh15;
                break;
            case 102:
                value = voiceNumSongCh16;
                break;
            // The cases skip 103 to 124, so those ordinals return null from this model.
            case 125:
                value = songSelect;
                break;
            case 126:
                value = songControl;
                break;
            // Ordinals 127 and 128 have no case and return null.
            case 129:
                value = songPosition;
                break;
            case 130:
                value = abRepeatSetup;
                break;
            case 131:
                value = trackOnOffTr1;
                break;
            case 132:
                value = trackOnOffTr2;
                break;
            case 133:
                value = trackOnOffExtra;
                break;
            case 134:
                value = channelSetTr1;
                break;
            case 135:
                value = channelSetTr2;
                break;
            case 136:
                value = autoChannelSet;
                break;
            case 137:
                value = quickStart;
                break;
            // Ordinals 138 to 140 have no case, so the count-in switch is the only value between
            // the quick-start switch and the record-part block.
            case 141:
                value = countInStatus;
                break;
            // Record parts cover ordinals 158 to 173, one per channel. For example, ordinal 158
            // returns channel 1 and ordinal 173 returns channel 16.
            case 158:
                value = recPartCh1;
                break;
            case 159:
                value = recPartCh2;
                break;
            case 160:
                value = recPartCh3;
                break;
            case 161:
                value = recPartCh4;
                break;
            case 162:
                value = recPartCh5;
                break;
            case 163:
                value = recPartCh6;
                break;
            case 164:
                value = recPartCh7;
                break;
            case 165:
                value = recPartCh8;
                break;
            case 166:
                value = recPartCh9;
                break;
            case 167:
                value = recPartCh10;
                break;
            case 168:
                value = recPartCh11;
                break;
            case 169:
                value = recPartCh12;
                break;
            case 170:
                value = recPartCh13;
                break;
            case 171:
                value = recPartCh14;
                break;
            case 172:
                value = recPartCh15;
                break;
            case 173:
                value = recPartCh16;
                break;
            case 174:
                value = guideLampOnOff;
                break;
            case 175:
                value = guideLampLength;
                break;
            case 176:
                value = guideOnOff;
                break;
            case 177:
                value = guideType;
                break;
            // Ordinals 178 to 204 are not handled here, and neither are 206 or 208 to 211.
            case 205:
                value = songTempo;
                break;
            case 207:
                value = relTempoSong;
                break;
            case 212:
                value = songTranspose;
                break;
            // Ordinal 216 returns the all-channel volume. The next sixteen, 217 to 232, return
            // channels 1 to 16.
            case 216:
                value = volumeSongAll;
                break;
            case 217:
                value = volumeSongCh1;
                break;
            case 218:
                value = volumeSongCh2;
                break;
            case 219:
                value = volumeSongCh3;
                break;
            case 220:
                value = volumeSongCh4;
                break;
            case 221:
                value = volumeSongCh5;
                break;
            case 222:
                value = volumeSongCh6;
                break;
            case 223:
                value = volumeSongCh7;
                break;
            case 224:
                value = volumeSongCh8;
                break;
            case 225:
                value = volumeSongCh9;
                break;
            case 226:
                value = volumeSongCh10;
                break;
            case 227:
                value = volumeSongCh11;
                break;
            case 228:
                value = volumeSongCh12;
                break;
            case 229:
                value = volumeSongCh13;
                break;
            case 230:
                value = volumeSongCh14;
                break;
            case 231:
                value = volumeSongCh15;
                break;
            case 232:
                value = volumeSongCh16;
                break;
            case 244:
                value = volumeWirelessAudio;
                break;
            // Part switches occupy 249 to 264 and return Boolean, unlike the Integer volumes and
            // pans around them.
            case 249:
                value = partOnOffSongCh1;
                break;
            case 250:
                value = partOnOffSongCh2;
                break;
            case 251:
                value = partOnOffSongCh3;
                break;
            case 252:
                value = partOnOffSongCh4;
                break;
            case 253:
                value = partOnOffSongCh5;
                break;
            case 254:
                value = partOnOffSongCh6;
                break;
            case 255:
                value = partOnOffSongCh7;
                break;
            case 256:
                value = partOnOffSongCh8;
                break;
            case 257:
                value = partOnOffSongCh9;
                break;
            case 258:
                value = partOnOffSongCh10;
                break;
            case 259:
                value = partOnOffSongCh11;
                break;
            case 260:
                value = partOnOffSongCh12;
                break;
            case 261:
                value = partOnOffSongCh13;
                break;
            case 262:
                value = partOnOffSongCh14;
                break;
            case 263:
                value = partOnOffSongCh15;
                break;
            case 264:
                value = partOnOffSongCh16;
                break;
            // Ordinal 276 returns the all-channel pan, and 277 to 292 return channels 1 to 16; 293
            // to 305 fall to default.
            case 276:
                value = panSongAll;
                break;
            case 277:
                value = panSongCh1;
                break;
            case 278:
                value = panSongCh2;
                break;
            case 279:
                value = panSongCh3;
                break;
            case 280:
                value = panSongCh4;
                break;
            case 281:
                value = panSongCh5;
                break;
            case 282:
                value = panSongCh6;
                break;
            case 283:
                value = panSongCh7;
                break;
            case 284:
                value = panSongCh8;
                break;
            case 285:
                value = panSongCh9;
                break;
            case 286:
                value = panSongCh10;
                break;
            case 287:
                value = panSongCh11;
                break;
            case 288:
                value = panSongCh12;
                break;
            case 289:
                value = panSongCh13;
                break;
            case 290:
                value = panSongCh14;
                break;
            case 291:
                value = panSongCh15;
                break;
            case 292:
                value = panSongCh16;
                break;
            // Ordinal 306 returns the all-channel reverb depth, and 307 to 322 return channels 1
            // to 16.
            case 306:
                value = revDepthSongAll;
                break;
            case 307:
                value = revDepthSongCh1;
                break;
            case 308:
                value = revDepthSongCh2;
                break;
            case 309:
                value = revDepthSongCh3;
                break;
            case 310:
                value = revDepthSongCh4;
                break;
            case 311:
                value = revDepthSongCh5;
                break;
            case 312:
                value = revDepthSongCh6;
                break;
            case 313:
                value = revDepthSongCh7;
                break;
            case 314:
                value = revDepthSongCh8;
                break;
            case 315:
                value = revDepthSongCh9;
                break;
            case 316:
                value = revDepthSongCh10;
                break;
            case 317:
                value = revDepthSongCh11;
                break;
            case 318:
                value = revDepthSongCh12;
                break;
            case 319:
                value = revDepthSongCh13;
                break;
            case 320:
                value = revDepthSongCh14;
                break;
            case 321:
                value = revDepthSongCh15;
                break;
            case 322:
                value = revDepthSongCh16;
                break;
            case 373:
                value = audioEQOnOff;
                break;
            case 421:
                value = songControlEx;
                break;
            case 427:
                value = songRepeatMode;
                break;
            // Ordinal 441 has no case, so it falls to default between the record format and the
            // audio transpose.
            case 440:
                value = songRecFormat;
                break;
            case 442:
                value = audioTranspose;
                break;
            case 443:
                value = audioTempo;
                break;
            case 444:
                value = audioABRepeatA;
                break;
            case 445:
                value = audioABRepeatB;
                break;
            case 446:
                value = audioArrangePattern;
                break;
            case 447:
                value = audioArrangeType;
                break;
            case 448:
                value = audioArrangeVariation;
                break;
            case 449:
                value = audioBackingType;
                break;
            case 450:
                value = audioMelodySuppress;
                break;
            case 451:
                value = songScoreSize;
                break;
            case 452:
                value = songScorePartLeft;
                break;
            case 453:
                value = songScorePartRight;
                break;
            case 454:
                value = songScoreChordOnOff;
                break;
            case 455:
                value = songScoreLyricOnOff;
                break;
            case 456:
                value = songScoreKeySig;
                break;
            case 457:
                value = songScoreQuantize;
                break;
            // These three values come from fields without initializers, so on a fresh instance
            // they return false, false and 0.
            case 458:
                value = songChordLyricOnOff;
                break;
            case 459:
                value = songLyricChordOnOff;
                break;
            case 460:
                value = songLyricLanguage;
                break;
            // Ordinals 461 to 475 fall to default; the score channel fields resume at 476.
            case 476:
                value = songScoreAutoChannelSet;
                break;
            case 477:
                value = songScoreChannelSetTr1;
                break;
            case 478:
                value = songScoreChannelSetTr2;
                break;
            // An unmapped ordinal gives null and not an exception, so callers must handle null
            // before unboxing the result.
            default:
                value = null;
                break;
        }
        // A primitive field is boxed fresh on each call, so changing the returned object never
        // changes this model.
        return value;
    }
    //Setter///////////////////////////////////////////////////////////////////////////
    public void setValue(ParamID paramID, Object obj) {
        // cases are ParamID ordinals
        switch (paramID.ordinal()) {
            // The setter uses the same ordinal-to-field table as getValue, and each case casts obj
            // to the field's type. For an int field, the Object is cast to Integer and unboxed: an
            // Integer works, but a Long or Short throws ClassCastException, and null throws
            // NullPointerException. Boolean fields follow the same rule. Ordinals without a case,
            // and id, are ignored silently. On a Realm-managed instance, the write must run inside
            // a transaction.
            case 87:
                this.voiceNumSongCh1 = (int) obj;
                break;
            case 88:
                this.voiceNumSongCh2 = (int) obj;
                break;
            case 89:
                this.voiceNumSongCh3 = (int) obj;
                break;
            case 90:
                this.voiceNumSongCh4 = (int) obj;
                break;
            case 91:
                this.voiceNumSongCh5 = (int) obj;
                break;
            case 92:
                this.voiceNumSongCh6 = (int) obj;
                break;
            case 93:
                this.voiceNumSongCh7 = (int) obj;
                break;
            case 94:
                this.voiceNumSongCh8 = (int) obj;
                break;
            case 95:
                this.voiceNumSongCh9 = (int) obj;
                break;
            case 96:
                this.voiceNumSongCh10 = (int) obj;
                break;
            case 97:
                this.voiceNumSongCh11 = (int) obj;
                break;
            case 98:
                this.voiceNumSongCh12 = (int) obj;
                break;
            case 99:
                this.voiceNumSongCh13 = (int) obj;
                break;
            case 100:
                this.voiceNumSongCh14 = (int) obj;
                break;
            case 101:
                this.voiceNumSongCh15 = (int) obj;
                break;
            case 102:
                this.voiceNumSongCh16 = (int) obj;
                break;
            case 125:
                // A String cast accepts null, so songSelect, songPosition and abRepeatSetup can be
                // set to null this way, while the int and boolean cases throw on null.
                this.songSelect = (String) obj;
                break;
            case 126:
                this.songControl = (int) obj;
                break;
            case 129:
                this.songPosition = (String) obj;
                break;
            case 130:
                this.abRepeatSetup = (String) obj;
                break;
            case 131:
                // The boolean cast needs a Boolean argument. Passing an Integer such as 0 or 1
                // throws ClassCastException, so callers must convert first.
                this.trackOnOffTr1 = (boolean) obj;
                break;
            case 132:
                this.trackOnOffTr2 = (boolean) obj;
                break;
            case 133:
                this.trackOnOffExtra = (boolean) obj;
                break;
            case 134:
                this.channelSetTr1 = (int) obj;
                break;
            case 135:
                this.channelSetTr2 = (int) obj;
                break;
            case 136:
                this.autoChannelSet = (boolean) obj;
                break;
            case 137:
                this.quickStart = (boolean) obj;
                break;
            case 141:
                this.countInStatus = (boolean) obj;
                break;
            case 158:
                this.recPartCh1 = (int) obj;
                break;
            case 159:
                this.recPartCh2 = (int) obj;
                break;
            case 160:
                this.recPartCh3 = (int) obj;
                break;
            case 161:
                this.recPartCh4 = (int) obj;
                break;
            case 162:
                this.recPartCh5 = (int) obj;
                break;
            case 163:
                this.recPartCh6 = (int) obj;
                break;
            case 164:
                this.recPartCh7 = (int) obj;
                break;
            case 165:
                this.recPartCh8 = (int) obj;
                break;
            case 166:
                this.recPartCh9 = (int) obj;
                break;
            case 167:
                this.recPartCh10 = (int) obj;
                break;
            case 168:
                this.recPartCh11 = (int) obj;
                break;
            case 169:
                this.recPartCh12 = (int) obj;
                break;
            case 170:
                this.recPartCh13 = (int) obj;
                break;
            case 171:
                this.recPartCh14 = (int) obj;
                break;
            case 172:
                this.recPartCh15 = (int) obj;
                break;
            case 173:
                this.recPartCh16 = (int) obj;
                break;
            case 174:
                this.guideLampOnOff = (boolean) obj;
                break;
            case 175:
                this.guideLampLength = (int) obj;
                break;
            case 176:
                this.guideOnOff = (boolean) obj;
                break;
            case 177:
                this.guideType = (int) obj;
                break;
            case 205:
                this.songTempo = (int) obj;
                break;
            case 207:
                this.relTempoSong = (int) obj;
                break;
            case 212:
                this.songTranspose = (int) obj;
                break;
            case 216:
                this.volumeSongAll = (int) obj;
                break;
            case 217:
                // For example, a ParamID with ordinal 223 lands six cases below this one and
                // writes volumeSongCh7. That matches the getValue rule that channel n of the
                // volume block uses 216 + n.
                this.volumeSongCh1 = (int) obj;
                break;
            case 218:
                this.volumeSongCh2 = (int) obj;
                break;
            case 219:
                this.volumeSongCh3 = (int) obj;
                break;
            case 220:
                this.volumeSongCh4 = (int) obj;
                break;
            case 221:
                this.volumeSongCh5 = (int) obj;
                break;
            case 222:
                this.volumeSongCh6 = (int) obj;
                break;
            case 223:
                this.volumeSongCh7 = (int) obj;
                break;
            case 224:
                this.volumeSongCh8 = (int) obj;
                break;
            case 225:
                this.volumeSongCh9 = (int) obj;
                break;
            case 226:
                this.volumeSongCh10 = (int) obj;
                break;
            case 227:
                this.volumeSongCh11 = (int) obj;
                break;
            case 228:
                this.volumeSongCh12 = (int) obj;
                break;
            case 229:
                this.volumeSongCh13 = (int) obj;
                break;
            case 230:
                this.volumeSongCh14 = (int) obj;
                break;
            case 231:
                this.volumeSongCh15 = (int) obj;
                break;
            case 232:
                this.volumeSongCh16 = (int) obj;
                break;
            case 244:
                this.volumeWirelessAudio = (int) obj;
                break;
            case 249:
                this.partOnOffSongCh1 = (boolean) obj;
                break;
            case 250:
                this.partOnOffSongCh2 = (boolean) obj;
                break;
            case 251:
                this.partOnOffSongCh3 = (boolean) obj;
                break;
            case 252:
                this.partOnOffSongCh4 = (boolean) obj;
                break;
            case 253:
                this.partOnOffSongCh5 = (boolean) obj;
                break;
            case 254:
                this.partOnOffSongCh6 = (boolean) obj;
                break;
            case 255:
                this.partOnOffSongCh7 = (boolean) obj;
                break;
            case 256:
                this.partOnOffSongCh8 = (boolean) obj;
                break;
            case 257:
                this.partOnOffSongCh9 = (boolean) obj;
                break;
            case 258:
                this.partOnOffSongCh10 = (boolean) obj;
                break;
            case 259:
                this.partOnOffSongCh11 = (boolean) obj;
                break;
            case 260:
                this.partOnOffSongCh12 = (boolean) obj;
                break;
            case 261:
                this.partOnOffSongCh13 = (boolean) obj;
                break;
            case 262:
                this.partOnOffSongCh14 = (boolean) obj;
                break;
            case 263:
                this.partOnOffSongCh15 = (boolean) obj;
                break;
            case 264:
                this.partOnOffSongCh16 = (boolean) obj;
                break;
            case 276:
                this.panSongAll = (int) obj;
                break;
            case 277:
                this.panSongCh1 = (int) obj;
                break;
            case 278:
                this.panSongCh2 = (int) obj;
                break;
            case 279:
                this.panSongCh3 = (int) obj;
                break;
            case 280:
                this.panSongCh4 = (int) obj;
                break;
            case 281:
                this.panSongCh5 = (int) obj;
                break;
            case 282:
                this.panSongCh6 = (int) obj;
                break;
            case 283:
                this.panSongCh7 = (int) obj;
                break;
            case 284:
                this.panSongCh8 = (int) obj;
                break;
            case 285:
                this.panSongCh9 = (int) obj;
                break;
            case 286:
                this.panSongCh10 = (int) obj;
                break;
            case 287:
                this.panSongCh11 = (int) obj;
                break;
            case 288:
                this.panSongCh12 = (int) obj;
                break;
            case 289:
                this.panSongCh13 = (int) obj;
                break;
            case 290:
                this.panSongCh14 = (int) obj;
                break;
            case 291:
                this.panSongCh15 = (int) obj;
                break;
            case 292:
                this.panSongCh16 = (int) obj;
                break;
            case 306:
                this.revDepthSongAll = (int) obj;
                break;
            case 307:
                this.revDepthSongCh1 = (int) obj;
                break;
            case 308:
                this.revDepthSongCh2 = (int) obj;
                break;
            case 309:
                this.revDepthSongCh3 = (int) obj;
                break;
            case 310:
                this.revDepthSongCh4 = (int) obj;
                break;
            case 311:
                this.revDepthSongCh5 = (int) obj;
                break;
            case 312:
                this.revDepthSongCh6 = (int) obj;
                break;
            case 313:
                this.revDepthSongCh7 = (int) obj;
                break;
            case 314:
                this.revDepthSongCh8 = (int) obj;
                break;
            case 315:
                this.revDepthSongCh9 = (int) obj;
                break;
            case 316:
                this.revDepthSongCh10 = (int) obj;
                break;
            case 317:
                this.revDepthSongCh11 = (int) obj;
                break;
            case 318:
                this.revDepthSongCh12 = (int) obj;
                break;
            case 319:
                this.revDepthSongCh13 = (int) obj;
                break;
            case 320:
                this.revDepthSongCh14 = (int) obj;
                break;
            case 321:
                this.revDepthSongCh15 = (int) obj;
                break;
            case 322:
                this.revDepthSongCh16 = (int) obj;
                break;
            case 373:
                this.audioEQOnOff = (boolean) obj;
                break;
            case 421:
                this.songControlEx = (int) obj;
                break;
            case 427:
                this.songRepeatMode = (int) obj;
                break;
            case 440:
                this.songRecFormat = (int) obj;
                break;
            case 442:
                this.audioTranspose = (int) obj;
                break;
            case 443:
                this.audioTempo = (int) obj;
                break;
            case 444:
                this.audioABRepeatA = (int) obj;
                break;
            case 445:
                this.audioABRepeatB = (int) obj;
                break;
            case 446:
                this.audioArrangePattern = (int) obj;
                break;
            case 447:
                this.audioArrangeType = (int) obj;
                break;
            case 448:
                this.audioArrangeVariation = (int) obj;
                break;
            case 449:
                this.audioBackingType = (int) obj;
                break;
            case 450:
                this.audioMelodySuppress = (boolean) obj;
                break;
            case 451:
                this.songScoreSize = (int) obj;
                break;
            case 452:
                this.songScorePartLeft = (boolean) obj;
                break;
            case 453:
                this.songScorePartRight = (boolean) obj;
                break;
            case 454:
                this.songScoreChordOnOff = (boolean) obj;
                break;
            case 455:
                this.songScoreLyricOnOff = (boolean) obj;
                break;
            case 456:
                this.songScoreKeySig = (int) obj;
                break;
            case 457:
                this.songScoreQuantize = (int) obj;
                break;
            case 458:
                this.songChordLyricOnOff = (boolean) obj;
                break;
            case 459:
                this.songLyricChordOnOff = (boolean) obj;
                break;
            case 460:
                this.songLyricLanguage = (int) obj;
                break;
            case 476:
                this.songScoreAutoChannelSet = (boolean) obj;
                break;
            case 477:
                this.songScoreChannelSetTr1 = (int) obj;
                break;
            case 478:
                this.songScoreChannelSetTr2 = (int) obj;
                break;
            // Unknown ordinals fall through with no write and no error, so a caller cannot tell
            // from this method whether a value was stored.
            default:
                break;
        }
    }
}
