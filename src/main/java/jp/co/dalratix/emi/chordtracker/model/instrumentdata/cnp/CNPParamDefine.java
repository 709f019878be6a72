/*
 * Builds two static lookup tables keyed by ParamID and fills both once, during class
 * initialization, from long runs of put calls inside double-brace initializers. The first table
 * pairs each parameter with a ParamValueInfo built from a starting value, two ints and three
 * optional lists. The second pairs each parameter with a ParamAttrInfo built from a single
 * boolean. Both are LinkedHashMaps, so iterating either one yields keys in exactly the order of
 * the put calls. The class has no methods; callers read the two public fields directly.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.cnp;


import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.ParamAttrInfo;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.ParamValueInfo;

/**
 * Holds only static data and declares no constructor, so Java supplies an implicit public
 * no-argument one. Both maps are built when the class is first initialized, which happens on first
 * access to either field. The JVM runs that initialization once per class loader under its own
 * lock, so a reader that reaches a field through class initialization sees the maps as the
 * initializers left them. The final modifier fixes only the field references: entries can still be
 * changed through put or remove, and any such change is seen by every reader of the field.
 */
public class CNPParamDefine {
    /**
     * Per-parameter starting values and value limits, 448 puts in all. In this table the first
     * ParamValueInfo argument is the default and may be an int, a boolean, a String, a List or
     * null. The second and third are ints that carry a lower and upper limit for plain numeric
     * entries, such as 0 and 4 around a default of 2, and -1, -1 otherwise. The fourth argument is
     * an optional list of allowed codes. The fifth and sixth are optional lists of per-index lower
     * and upper values, used with list-valued defaults.
     */
    public static final LinkedHashMap<ParamID, ParamValueInfo> paramDefaults = new LinkedHashMap<ParamID, ParamValueInfo>(){{
        // A plain numeric entry: the default 2 lies between the limits 0 and 4. The three trailing
        // nulls mean this entry has no code list and no per-index limits.
        put(ParamID.ParamID_KeyTouchCurve, new ParamValueInfo(2, 0, 4, null, null, null));
        // The three touch-select entries store the int 0 with limits 0 and 1, not the boolean
        // false. Their stored defaults therefore differ in type from the true/false entries
        // further down, even where only two values are possible.
        put(ParamID.ParamID_KeyTouchSelectMain, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID.ParamID_KeyTouchSelectLayer, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID.ParamID_KeyTouchSelectLeft, new ParamValueInfo(0, 0, 1, null, null, null));
        // Unlike most limits in this table, the lower limit here is 1, not 0, so 0 falls outside
        // the pair. The default 95 lies inside 1 to 127.
        put(ParamID.ParamID_KeyFixedVelocity, new ParamValueInfo(95, 1, 127, null, null, null));
        // The default equals the lower limit, 21. The same 21 and 108 pair recurs for
        // SplitpointLeft, SplitpointStyle and NoteRange, and it spans 108 - 21 + 1 = 88 values.
        put(ParamID.ParamID_KeyPosition, new ParamValueInfo(21, 21, 108, null, null, null));
        // Enumerated entry: both int limits are -1 and the allowed codes go in the fourth
        // argument. The list holds 18 codes and is not sorted, since 0x400 precedes 0x301. Hex
        // widths vary but the values do not, so 0x200 and 0x0200 are both 512. The default 0x0100
        // (256) appears in the list. The space after the dot in "ParamID. ParamID_..." is legal
        // Java and names the same constant.
        put(ParamID. ParamID_PedalAssignRight, new ParamValueInfo(0x0100, -1, -1, Arrays.asList(0x1f00, 0x1f01, 0x0100, 0x0101, 0x200, 0x300, 0x400, 0x301, 0x500, 0x501, 0x600, 0x700, 0x900, 0xb03, 0xc03, 0xd01, 0x1301, 0x1303), null, null));
        // This list is the Right list without 0x301, so it holds 17 codes. The default 0x0101
        // (257) is in it. Each Arrays.asList call creates its own list object, so editing one
        // pedal's list does not affect another's.
        put(ParamID. ParamID_PedalAssignCenter, new ParamValueInfo(0x0101, -1, -1, Arrays.asList(0x1f00, 0x1f01, 0x0100, 0x0101, 0x200, 0x300, 0x400, 0x500, 0x501, 0x600, 0x700, 0x900, 0xb03, 0xc03, 0xd01, 0x1301, 0x1303), null, null));
        // Same 17 codes as the Center list. The default 0x0200 is written with four digits while
        // the list writes 0x200, but both are the int 512. Integer.equals and List.contains
        // compare by value, so the default is found in the list.
        put(ParamID. ParamID_PedalAssignLeft, new ParamValueInfo(0x0200, -1, -1, Arrays.asList(0x1f00, 0x1f01, 0x0100, 0x0101, 0x200, 0x300, 0x400, 0x500, 0x501, 0x600, 0x700, 0x900, 0xb03, 0xc03, 0xd01, 0x1301, 0x1303), null, null));
        // The only pedal list that contains 0x0000, which is also this entry's default. It keeps
        // 0x301 as the Right list does and holds 19 codes in all.
        put(ParamID. ParamID_PedalAssignAux, new ParamValueInfo(0x0000, -1, -1, Arrays.asList(0x1f00, 0x1f01, 0x0000, 0x0100, 0x0101, 0x200, 0x300, 0x400, 0x301, 0x500, 0x501, 0x600, 0x700, 0x900, 0xb03, 0xc03, 0xd01, 0x1301, 0x1303), null, null));
        // The default 1 sits at the upper limit of the 0 to 1 pair.
        put(ParamID. ParamID_AuxPedalPolarity, new ParamValueInfo(1, 0, 1, null, null, null));
        // A boolean default with both int limits set to -1, as in the other true/false entries in
        // this table. For these entries the fourth to sixth arguments are null.
        put(ParamID. ParamID_DependsOnMain, new ParamValueInfo(true, -1, -1, null, null, null));
        // The part-filter run spans 42 boolean entries with Main/Layer/Left suffixes, plus
        // Song/Style/Mic for the Vol group. Every Main and Layer default is true. The Left default
        // is false for Art1, Art2, Glide, Porta, Pitch, Mod and ModAlt, and true for Vol, Sus,
        // Soste, Soft, Effect and Vibe.
        put(ParamID. ParamID_PartFilterArt1Main, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterArt1Layer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterArt1Left, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterArt2Main, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterArt2Layer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterArt2Left, new ParamValueInfo(false, -1, -1, null, null, null));
        // The Vol group has six members, adding Song, Style and Mic to Main/Layer/Left. All six
        // default to true.
        put(ParamID. ParamID_PartFilterVolMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVolLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVolLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVolSong, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVolStyle, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVolMic, new ParamValueInfo(true, -1, -1, null, null, null));
        // The Sus, Soste and Soft groups default to true for all three parts, including Left.
        put(ParamID. ParamID_PartFilterSusMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSusLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSusLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSosteMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSosteLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSosteLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSoftMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSoftLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterSoftLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        // From Glide through ModAlt, each group sets Left to false while Main and Layer stay true.
        // This covers five consecutive groups of three.
        put(ParamID. ParamID_PartFilterGlideMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterGlideLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterGlideLeft, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterPortaMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterPortaLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterPortaLeft, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterPitchMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterPitchLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterPitchLeft, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterModMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterModLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterModLeft, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterModAltMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterModAltLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterModAltLeft, new ParamValueInfo(false, -1, -1, null, null, null));
        // The Effect and Vibe groups return to true for Left, matching Vol, Sus, Soste and Soft.
        put(ParamID. ParamID_PartFilterEffectMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterEffectLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterEffectLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVibeMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVibeLayer, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID. ParamID_PartFilterVibeLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        // Both half-pedal entries default to 0 at the center of a symmetric -2 to 2 pair. The
        // soft-pedal depth on the following line widens that pair to -5 to 5.
        put(ParamID. ParamID_HalfPedalSustain, new ParamValueInfo(0, -2, 2, null, null, null));
        put(ParamID. ParamID_HalfPedalSoft, new ParamValueInfo(0, -2, 2, null, null, null));
        put(ParamID. ParamID_PedalDepthSoft, new ParamValueInfo(0, -5, 5, null, null, null));
        // Eight two-valued int entries: Glide and Pitch, each with the Right/Center/Left/Aux
        // suffixes used by the pedal-assign entries. All default to 0 within 0 to 1.
        put(ParamID. ParamID_UpDownGlideRight, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID. ParamID_UpDownGlideCenter, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID. ParamID_UpDownGlideLeft, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID. ParamID_UpDownGlideAux, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID. ParamID_UpDownPitchRight, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID. ParamID_UpDownPitchCenter, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID. ParamID_UpDownPitchLeft, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID. ParamID_UpDownPitchAux, new ParamValueInfo(0, 0, 1, null, null, null));
        // Both pedal ranges default to 2 within 0 to 12, a span of 13 values.
        put(ParamID. ParamID_PedalRangeGlide, new ParamValueInfo(2, 0, 12, null, null, null));
        put(ParamID. ParamID_PedalRangePitch, new ParamValueInfo(2, 0, 12, null, null, null));
        // Eight speed entries, On and Off for each of the four pedal suffixes. All default to 2
        // within 0 to 5.
        put(ParamID. ParamID_OnSpeedGlideRight, new ParamValueInfo(2, 0, 5, null, null, null));
        put(ParamID. ParamID_OnSpeedGlideCenter, new ParamValueInfo(2, 0, 5, null, null, null));
        put(ParamID. ParamID_OnSpeedGlideLeft, new ParamValueInfo(2, 0, 5, null, null, null));
        put(ParamID. ParamID_OnSpeedGlideAux, new ParamValueInfo(2, 0, 5, null, null, null));
        put(ParamID. ParamID_OffSpeedGlideRight, new ParamValueInfo(2, 0, 5, null, null, null));
        put(ParamID. ParamID_OffSpeedGlideCenter, new ParamValueInfo(2, 0, 5, null, null, null));
        put(ParamID. ParamID_OffSpeedGlideLeft, new ParamValueInfo(2, 0, 5, null, null, null));
        put(ParamID. ParamID_OffSpeedGlideAux, new ParamValueInfo(2, 0, 5, null, null, null));
        // Four boolean entries, one per pedal suffix, all defaulting to false.
        put(ParamID. ParamID_PedalActionRight, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PedalActionCenter, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PedalActionLeft, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID. ParamID_PedalActionAux, new ParamValueInfo(false, -1, -1, null, null, null));
        // All three voice selects share the limits 0 to 720 (721 values) but have different
        // defaults: 0 for Main, 326 for Layer and 43 for Left.
        put(ParamID.ParamID_VoiceSelectMain, new ParamValueInfo(0, 0, 720, null, null, null));
        put(ParamID.ParamID_VoiceSelectLayer, new ParamValueInfo(326, 0, 720, null, null, null));
        put(ParamID.ParamID_VoiceSelectLeft, new ParamValueInfo(43, 0, 720, null, null, null));
        // The upper limit 0x7f7f7f is 8355711; each of its three bytes is 0x7f (127). Each of the
        // 27 VoiceNum entries, Main/Layer/Left plus 16 song channels and 8 style parts, defaults
        // to 0, the lower limit.
        put(ParamID.ParamID_VoiceNumMain, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumLayer, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumLeft, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        // Song channels are put from Ch1 to Ch16 in numeric order, and LinkedHashMap iteration
        // returns them in that same order.
        put(ParamID.ParamID_VoiceNumSongCh1, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh2, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh3, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh4, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh5, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh6, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh7, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh8, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh9, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh10, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh11, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh12, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh13, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh14, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh15, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumSongCh16, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        // The eight style-part suffixes appear here in the order Rhythm1, Rhythm2, Bass, Chord1,
        // Chord2, Pad, Phrase1, Phrase2. The Volume, PartOnOff, Pan and RevDepth runs below repeat
        // that order.
        put(ParamID.ParamID_VoiceNumStyRhythm1, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumStyRhythm2, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumStyBass, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumStyChord1, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumStyChord2, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumStyPad, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumStyPhrase1, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        put(ParamID.ParamID_VoiceNumStyPhrase2, new ParamValueInfo(0, 0, 0x7f7f7f, null, null, null));
        // One boolean switch followed by three numeric settings. Both resonance entries default to
        // 5 within 0 to 10.
        put(ParamID.ParamID_VRMOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_VRMDamperReson, new ParamValueInfo(5, 0, 10, null, null, null));
        put(ParamID.ParamID_VRMStringReson, new ParamValueInfo(5, 0, 10, null, null, null));
        // Depth uses the full 0 to 127 span with a default of 10. RevDepthMain later uses the same
        // default and limits.
        put(ParamID.ParamID_VRMRevDepth, new ParamValueInfo(10, 0, 127, null, null, null));
        // The default 5 and the limits 0 to 10 match the two resonance entries above.
        put(ParamID.ParamID_KeyOffSampling, new ParamValueInfo(5, 0, 10, null, null, null));
        // A three-valued int entry, 0 to 2, defaulting to the lower limit.
        put(ParamID.ParamID_LidPosition, new ParamValueInfo(0, 0, 2, null, null, null));
        // The default itself is null, so the entry carries limits but no starting value. The
        // limits come only from the fifth and sixth lists, which pair up by index: index 0 runs
        // from 0 to 127 and index 1 from -683 to 683. The -1, -1 pair is present but holds no
        // range.
        put(ParamID.ParamID_KeyTune, new ParamValueInfo(null, -1, -1, null, Arrays.asList(0, -683), Arrays.asList(127, 683)));
        // Same shape as KeyTune: a null default, index 0 from 0 to 127, and index 1 narrowed to
        // -32 to 32.
        put(ParamID.ParamID_KeyVolume, new ParamValueInfo(null, -1, -1, null, Arrays.asList(0, -32), Arrays.asList(127, 32)));
        // The default is an empty Arrays.asList list. It is fixed-size, so calling add or remove
        // on it throws UnsupportedOperationException. Its one-element limit lists, -683 and 683,
        // match index 1 of KeyTune.
        put(ParamID.ParamID_AllKeyTune, new ParamValueInfo(Arrays.asList(), -1, -1, null, Arrays.asList(-683), Arrays.asList(683)));
        // Same structure as AllKeyTune, with one-element limits of -32 and 32 that match index 1
        // of KeyVolume.
        put(ParamID.ParamID_AllKeyVolume, new ParamValueInfo(Arrays.asList(), -1, -1, null, Arrays.asList(-32), Arrays.asList(32)));
        // The limits are not symmetric around the default 0: they span -126 to 134, which is 261
        // values.
        put(ParamID.ParamID_MasterTune, new ParamValueInfo(0, -126, 134, null, null, null));
        // Type allows 0 to 8. The next entry allows 0 to 11, which is twelve values.
        put(ParamID.ParamID_ScaleTuneType, new ParamValueInfo(0, 0, 8, null, null, null));
        put(ParamID.ParamID_ScaleTuneBass, new ParamValueInfo(0, 0, 11, null, null, null));
        // Every argument is null or -1: no default, no range and no lists. A lookup still finds a
        // non-null ParamValueInfo, but the default inside it is null.
        put(ParamID.ParamID_NewSongSelect, new ParamValueInfo(null, -1, -1, null, null, null));
        // A String-typed default; both int limits are -1 and there are no lists.
        put(ParamID.ParamID_SongSelect, new ParamValueInfo("", -1, -1, null, null, null));
        // Control allows 0 to 5, and the two stop-factor entries that follow each allow 0 to 2.
        // All three default to 0.
        put(ParamID.ParamID_SongControl, new ParamValueInfo(0, 0, 5, null, null, null));
        put(ParamID.ParamID_StopFactorSongPlay, new ParamValueInfo(0, 0, 2, null, null, null));
        put(ParamID.ParamID_StopFactorSongRec, new ParamValueInfo(0, 0, 2, null, null, null));
        // Two-element list default [1, 1] with per-index limits [1, 1] and [10000, 256], since
        // 0x0100 is 256. Both defaults sit at their lower limits. The same triple recurs for
        // SongInfoTop/EndPosition, StyleCurrentPosition and SecChangeCount, each built from fresh
        // lists.
        put(ParamID.ParamID_SongPosition, new ParamValueInfo(Arrays.asList(1, 1), -1, -1, null, Arrays.asList(1, 1), Arrays.asList(10000, 0x0100)));
        // Five-element list checked index by index. The defaults 0, 1, 1, 2 and 1 fall inside the
        // limit pairs 0–1, 1–10000, 0–256, 1–10000 and 0–256. Indexes 1–2 and 3–4 repeat the
        // 10000/256 upper values used by SongPosition, though their lower values for the second of
        // each pair are 0, not 1.
        put(ParamID.ParamID_ABRepeatSetup, new ParamValueInfo(Arrays.asList(0, 1, 1, 2, 1), -1, -1, null, Arrays.asList(0, 1, 0, 1, 0), Arrays.asList(1, 10000, 0x0100, 10000, 0x0100)));
        // Three boolean track switches, all defaulting to true.
        put(ParamID.ParamID_TrackOnOffTr1, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_TrackOnOffTr2, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_TrackOnOffExtra, new ParamValueInfo(true, -1, -1, null, null, null));
        // Tr1 defaults to 1 and Tr2 to 2. Both limits run from 0 to 16, so 0 is accepted as well
        // as 1 to 16, giving 17 values.
        put(ParamID.ParamID_ChannelSetTr1, new ParamValueInfo(1, 0, 16, null, null, null));
        put(ParamID.ParamID_ChannelSetTr2, new ParamValueInfo(2, 0, 16, null, null, null));
        // This boolean and QuickStart on the next line both default to true.
        put(ParamID.ParamID_AutoChannelSet, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_QuickStart, new ParamValueInfo(true, -1, -1, null, null, null));
        // Same default, lower and upper triple as SongPosition, built from separate list objects.
        put(ParamID.ParamID_SongInfoTopPosition, new ParamValueInfo(Arrays.asList(1, 1), -1, -1, null, Arrays.asList(1, 1), Arrays.asList(10000, 0x0100)));
        put(ParamID.ParamID_SongInfoEndPosition, new ParamValueInfo(Arrays.asList(1, 1), -1, -1, null, Arrays.asList(1, 1), Arrays.asList(10000, 0x0100)));
        // A symmetric -100 to 100 pair with a default of 0.
        put(ParamID.ParamID_SongOffsetMeasure, new ParamValueInfo(0, -100, 100, null, null, null));
        put(ParamID.ParamID_CountInStatus, new ParamValueInfo(false, -1, -1, null, null, null));
        // Sixteen boolean entries, Ch1 to Ch16, all defaulting to false.
        put(ParamID.ParamID_RecDataExistCh1, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh2, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh3, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh4, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh5, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh6, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh7, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh8, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh9, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh10, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh11, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh12, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh13, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh14, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh15, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_RecDataExistCh16, new ParamValueInfo(false, -1, -1, null, null, null));
        // Defaults by channel: Ch1 is 0, Ch2 is 1, Ch3 is 2, Ch4 to Ch8 are 17, and Ch9 to Ch16
        // are the channel number minus one; for example Ch12 is 11. Every default lies within 0 to
        // 17.
        put(ParamID.ParamID_RecPartCh1, new ParamValueInfo(0, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh2, new ParamValueInfo(1, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh3, new ParamValueInfo(2, 0, 17, null, null, null));
        // Ch4 through Ch8 default to 17, which is the upper limit.
        put(ParamID.ParamID_RecPartCh4, new ParamValueInfo(17, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh5, new ParamValueInfo(17, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh6, new ParamValueInfo(17, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh7, new ParamValueInfo(17, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh8, new ParamValueInfo(17, 0, 17, null, null, null));
        // From here to Ch16 the default is channel minus one, so 8 for Ch9 and 15 for Ch16. Values
        // 3 to 7 and 16 appear as no default.
        put(ParamID.ParamID_RecPartCh9, new ParamValueInfo(8, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh10, new ParamValueInfo(9, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh11, new ParamValueInfo(10, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh12, new ParamValueInfo(11, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh13, new ParamValueInfo(12, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh14, new ParamValueInfo(13, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh15, new ParamValueInfo(14, 0, 17, null, null, null));
        put(ParamID.ParamID_RecPartCh16, new ParamValueInfo(15, 0, 17, null, null, null));
        // The lamp switch defaults to true. The length on the next line defaults to 1, the upper
        // limit of 0 to 1.
        put(ParamID.ParamID_GuideLampOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_GuideLampLength, new ParamValueInfo(1, 0, 1, null, null, null));
        put(ParamID.ParamID_GuideOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        // Three allowed codes, 0, 1 and 5, so 2 to 4 are not in the list. The default 0 is in it.
        put(ParamID.ParamID_GuideType, new ParamValueInfo(0, -1, -1, Arrays.asList(0, 1, 5), null, null));
        // Two int display settings: 0 to 2 here and 0 to 1 on the next line, both defaulting to 0.
        put(ParamID.ParamID_GLDispControl, new ParamValueInfo(0, 0, 2, null, null, null));
        put(ParamID.ParamID_GLDispControlAllLED, new ParamValueInfo(0, 0, 1, null, null, null));
        // The default 1 is one above the lower limit 0. The pair 0 to 469 spans 470 values.
        put(ParamID.ParamID_StyleSelect, new ParamValueInfo(1, 0, 469, null, null, null));
        put(ParamID.ParamID_StyleControl, new ParamValueInfo(0, 0, 1, null, null, null));
        // Same triple as SongPosition: default [1, 1], lower [1, 1], upper [10000, 256].
        put(ParamID.ParamID_StyleCurrentPosition, new ParamValueInfo(Arrays.asList(1, 1), -1, -1, null, Arrays.asList(1, 1), Arrays.asList(10000, 0x0100)));
        put(ParamID.ParamID_StyleSyncStartOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        // Two-element list: index 0 defaults to 8 within 0 to 34, and index 1 defaults to 0 within
        // 0 to 1.
        put(ParamID.ParamID_StyleSectionSelect, new ParamValueInfo(Arrays.asList(8, 0), -1, -1, null, Arrays.asList(0, 0), Arrays.asList(34, 1)));
        // Eighteen allowed codes: 0–3, 8–11, 16–19, 24, 32–35 and 127. Current defaults to 8 and
        // Reserve, below, to 127; both are in the list. Each entry gets its own list object with
        // the same contents.
        put(ParamID.ParamID_SectionStatusCurrent, new ParamValueInfo(8, -1, -1, Arrays.asList(0, 1, 2, 3, 8, 9, 10, 11, 16, 17, 18, 19, 24, 32, 33, 34, 35, 127), null, null));
        put(ParamID.ParamID_SectionStatusReserve, new ParamValueInfo(127, -1, -1, Arrays.asList(0, 1, 2, 3, 8, 9, 10, 11, 16, 17, 18, 19, 24, 32, 33, 34, 35, 127), null, null));
        // A boolean defaulting to false.
        put(ParamID.ParamID_AutoSectionChange, new ParamValueInfo(false, -1, -1, null, null, null));
        // Only two codes are allowed, 4 and 8, and the default is 4.
        put(ParamID.ParamID_SecChangeTiming, new ParamValueInfo(4, -1, -1, Arrays.asList(4, 8), null, null));
        // Three codes, 62, 64 and 66, with the default 64 in the middle.
        put(ParamID.ParamID_SecChangeSensitivity, new ParamValueInfo(64, -1, -1, Arrays.asList(62, 64, 66), null, null));
        // The full 0 to 127 span, defaulting to 0.
        put(ParamID.ParamID_FlexibleStyleDynamics, new ParamValueInfo(0, 0, 127, null, null, null));
        // The default 2 sits at the upper limit of 0 to 2.
        put(ParamID.ParamID_StyleTempoReset, new ParamValueInfo(2, 0, 2, null, null, null));
        // The default 6 lies one below the upper limit of 0 to 7.
        put(ParamID.ParamID_FingeringType, new ParamValueInfo(6, 0, 7, null, null, null));
        // The default 1 sits at the upper limit of 0 to 1.
        put(ParamID.ParamID_ChordDetectArea, new ParamValueInfo(1, 0, 1, null, null, null));
        // Four-element list with every default at 127. The upper limits are 127 at each index, and
        // the lower limits alternate 1, 0, 1, 0, so indexes 1 and 3 may reach 0 while indexes 0
        // and 2 may not.
        put(ParamID.ParamID_ChordControl, new ParamValueInfo(Arrays.asList(127, 127, 127, 127), -1, -1, null, Arrays.asList(1, 0, 1, 0), Arrays.asList(127, 127, 127, 127)));
        // Same triple as SongPosition, built from separate lists.
        put(ParamID.ParamID_SecChangeCount, new ParamValueInfo(Arrays.asList(1, 1), -1, -1, null, Arrays.asList(1, 1), Arrays.asList(10000, 0x0100)));
        // A boolean defaulting to false.
        put(ParamID.ParamID_SecChangeExecuting, new ParamValueInfo(false, -1, -1, null, null, null));
        // The codes 0 to 3 are given as an explicit list with -1, -1 limits, not as a 0 to 3 pair,
        // so the range lives in the fourth argument.
        put(ParamID.ParamID_DynamicsCntOnOff, new ParamValueInfo(0, -1, -1, Arrays.asList(0, 1, 2, 3), null, null));
        put(ParamID.ParamID_DynamicsCntExecuting, new ParamValueInfo(false, -1, -1, null, null, null));
        // A false boolean, followed by a null default that carries no limits or lists.
        put(ParamID.ParamID_MetroControl, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_MetroBeatCount, new ParamValueInfo(null, -1, -1, null, null, null));
        // Volume defaults to 100 within 0 to 127; the sound entry on the next line allows 0 to 6.
        put(ParamID.ParamID_MetroVolume, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_MetroSound, new ParamValueInfo(0, 0, 6, null, null, null));
        // Index 1 has equal lower and upper limits, 4 and 4, so only 4 fits there. Index 0 runs
        // from 2 to 6 and defaults to 4.
        put(ParamID.ParamID_MetroTimeSig, new ParamValueInfo(Arrays.asList(4, 4), -1, -1, null, Arrays.asList(2, 4), Arrays.asList(6, 4)));
        // All three tempos share the limits 5 to 500. System and Style default to 100, and Song
        // defaults to 120.
        put(ParamID.ParamID_SystemTempo, new ParamValueInfo(100, 5, 500, null, null, null));
        put(ParamID.ParamID_SongTempo, new ParamValueInfo(120, 5, 500, null, null, null));
        put(ParamID.ParamID_StyleTempo, new ParamValueInfo(100, 5, 500, null, null, null));
        // In decimal the default is 65536, the lower limit 655 and the upper 6553600. The upper is
        // 100 times the default, and the lower is 65536 / 100 = 655.36 with the fraction dropped.
        // RelTempoStyle uses the same numbers.
        put(ParamID.ParamID_RelTempoSong, new ParamValueInfo(0x010000, 0x028f, 0x640000, null, null, null));
        put(ParamID.ParamID_RelTempoStyle, new ParamValueInfo(0x010000, 0x028f, 0x640000, null, null, null));
        // Both split points default to 54 inside the 21 to 108 pair.
        put(ParamID.ParamID_SplitpointLeft, new ParamValueInfo(54, 21, 108, null, null, null));
        put(ParamID.ParamID_SplitpointStyle, new ParamValueInfo(54, 21, 108, null, null, null));
        // Both transposes default to 0 in a symmetric -12 to 12 pair, 25 values.
        put(ParamID.ParamID_KeyboardTranspose, new ParamValueInfo(0, -12, 12, null, null, null));
        put(ParamID.ParamID_SongTranspose, new ParamValueInfo(0, -12, 12, null, null, null));
        // Part, all-song and per-channel volumes all default to 100 within 0 to 127.
        put(ParamID.ParamID_VolumeMain, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeLayer, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeLeft, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongAll, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh1, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh2, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh3, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh4, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh5, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh6, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh7, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh8, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh9, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh10, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh11, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh12, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh13, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh14, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh15, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeSongCh16, new ParamValueInfo(100, 0, 127, null, null, null));
        // The all-style entry defaults to 100 like the song entries. The individual style parts
        // below use their own hex defaults instead.
        put(ParamID.ParamID_VolumeStyAll, new ParamValueInfo(100, 0, 127, null, null, null));
        // In decimal, the style-part volume defaults are 54, 76, 56, 31, 68, 44, 52 and 74, in the
        // order Rhythm1 through Phrase2. All lie within 0 to 127.
        put(ParamID.ParamID_VolumeStyRhythm1, new ParamValueInfo(0x36, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeStyRhythm2, new ParamValueInfo(0x4c, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeStyBass, new ParamValueInfo(0x38, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeStyChord1, new ParamValueInfo(0x1f, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeStyChord2, new ParamValueInfo(0x44, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeStyPad, new ParamValueInfo(0x2c, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeStyPhrase1, new ParamValueInfo(0x34, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeStyPhrase2, new ParamValueInfo(0x4a, 0, 127, null, null, null));
        // Mic and Aux default to 100 within 0 to 127.
        put(ParamID.ParamID_VolumeMic, new ParamValueInfo(100, 0, 127, null, null, null));
        put(ParamID.ParamID_VolumeAux, new ParamValueInfo(100, 0, 127, null, null, null));
        // Unlike the other volumes, the upper limit is 100, so the default 100 sits exactly at it.
        put(ParamID.ParamID_VolumeWirelessAudio, new ParamValueInfo(100, 0, 100, null, null, null));
        // Main and Mic default to on, while Layer and Left default to off.
        put(ParamID.ParamID_PartOnOffMain, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffLayer, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffLeft, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffMic, new ParamValueInfo(true, -1, -1, null, null, null));
        // All sixteen song channels default to true.
        put(ParamID.ParamID_PartOnOffSongCh1, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh2, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh3, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh4, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh5, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh6, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh7, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh8, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh9, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh10, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh11, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh12, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh13, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh14, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh15, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffSongCh16, new ParamValueInfo(true, -1, -1, null, null, null));
        // All eight style parts default to true.
        put(ParamID.ParamID_PartOnOffStyRhythm1, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffStyRhythm2, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffStyBass, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffStyChord1, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffStyChord2, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffStyPad, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffStyPhrase1, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PartOnOffStyPhrase2, new ParamValueInfo(true, -1, -1, null, null, null));
        // 0x40 is 64, the midpoint of 1 to 127, since (1 + 127) / 2 = 64. The lower limit is 1, so
        // 0 lies outside every pan range here.
        put(ParamID.ParamID_PanMain, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanLayer, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanLeft, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongAll, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh1, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh2, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh3, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh4, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh5, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh6, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh7, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh8, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh9, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh10, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh11, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh12, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh13, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh14, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh15, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanSongCh16, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanStyAll, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanStyRhythm1, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanStyRhythm2, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanStyBass, new ParamValueInfo(0x40, 1, 127, null, null, null));
        // Chord1 defaults to 0x24 (36), off the 64 used by most pan entries.
        put(ParamID.ParamID_PanStyChord1, new ParamValueInfo(0x24, 1, 127, null, null, null));
        put(ParamID.ParamID_PanStyChord2, new ParamValueInfo(0x40, 1, 127, null, null, null));
        put(ParamID.ParamID_PanStyPad, new ParamValueInfo(0x40, 1, 127, null, null, null));
        // Phrase1 defaults to 0x5b (91). Along with Chord1's 36, these are the only two pan
        // defaults that are not 64.
        put(ParamID.ParamID_PanStyPhrase1, new ParamValueInfo(0x5b, 1, 127, null, null, null));
        put(ParamID.ParamID_PanStyPhrase2, new ParamValueInfo(0x40, 1, 127, null, null, null));
        // The mic pan returns to the common default of 64.
        put(ParamID.ParamID_PanMic, new ParamValueInfo(0x40, 1, 127, null, null, null));
        // Main defaults to 10, while Layer and Left use 0x16 (22). All three are limited to 0 to
        // 127.
        put(ParamID.ParamID_RevDepthMain, new ParamValueInfo(10, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthLayer, new ParamValueInfo(0x16, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthLeft, new ParamValueInfo(0x16, 0, 127, null, null, null));
        // The all-song and per-channel reverb depths default to 0x40 (64).
        put(ParamID.ParamID_RevDepthSongAll, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh1, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh2, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh3, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh4, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh5, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh6, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh7, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh8, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh9, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh10, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh11, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh12, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh13, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh14, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh15, new ParamValueInfo(0x40, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthSongCh16, new ParamValueInfo(0x40, 0, 127, null, null, null));
        // The all-style entry defaults to 64; the individual parts below use decimal defaults.
        put(ParamID.ParamID_RevDepthStyAll, new ParamValueInfo(0x40, 0, 127, null, null, null));
        // Style-part reverb defaults in part order are 26, 26, 0, 26, 30, 36, 36 and 30. Bass, at
        // 0, sits at the lower limit.
        put(ParamID.ParamID_RevDepthStyRhythm1, new ParamValueInfo(26, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthStyRhythm2, new ParamValueInfo(26, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthStyBass, new ParamValueInfo(0, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthStyChord1, new ParamValueInfo(26, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthStyChord2, new ParamValueInfo(30, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthStyPad, new ParamValueInfo(36, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthStyPhrase1, new ParamValueInfo(36, 0, 127, null, null, null));
        put(ParamID.ParamID_RevDepthStyPhrase2, new ParamValueInfo(30, 0, 127, null, null, null));
        // The mic reverb defaults to 18 within 0 to 127.
        put(ParamID.ParamID_RevDepthMic, new ParamValueInfo(18, 0, 127, null, null, null));
        // The pair -64 to 63 spans 128 values and reaches one step further below zero than above
        // it.
        put(ParamID.ParamID_BrightnessMain, new ParamValueInfo(0, -64, 63, null, null, null));
        // All three octave entries use -2 to 2. Main and Layer default to 0; Left defaults to 1.
        put(ParamID.ParamID_PartOctaveMain, new ParamValueInfo(0, -2, 2, null, null, null));
        put(ParamID.ParamID_PartOctaveLayer, new ParamValueInfo(0, -2, 2, null, null, null));
        put(ParamID.ParamID_PartOctaveLeft, new ParamValueInfo(1, -2, 2, null, null, null));
        // The default 0x0118 is 280 and the upper limit 0x1300 is 4864. PianoReverbType later
        // shares the default but stops at 0x318 (792).
        put(ParamID.ParamID_ReverbType, new ParamValueInfo(0x0118, 0, 0x1300, null, null, null));
        // Band limits: band 1 uses 4 to 40, bands 2 to 4 use 14 to 54, and band 5 uses 28 to 58.
        // The defaults are 12, 28, 34, 46 and 52. The mic EQ low, mid and high entries below reuse
        // these three pairs.
        put(ParamID.ParamID_MastereqFreqBand1, new ParamValueInfo(12, 4, 40, null, null, null));
        put(ParamID.ParamID_MastereqFreqBand2, new ParamValueInfo(28, 14, 54, null, null, null));
        put(ParamID.ParamID_MastereqFreqBand3, new ParamValueInfo(34, 14, 54, null, null, null));
        put(ParamID.ParamID_MastereqFreqBand4, new ParamValueInfo(46, 14, 54, null, null, null));
        put(ParamID.ParamID_MastereqFreqBand5, new ParamValueInfo(52, 28, 58, null, null, null));
        // Only bands 2 to 4 have a Q entry, each defaulting to 7 within 1 to 120.
        put(ParamID.ParamID_MastereqQBand2, new ParamValueInfo(7, 1, 120, null, null, null));
        put(ParamID.ParamID_MastereqQBand3, new ParamValueInfo(7, 1, 120, null, null, null));
        put(ParamID.ParamID_MastereqQBand4, new ParamValueInfo(7, 1, 120, null, null, null));
        // All five band gains default to 0 within -12 to 12.
        put(ParamID.ParamID_MastereqGainBand1, new ParamValueInfo(0, -12, 12, null, null, null));
        put(ParamID.ParamID_MastereqGainBand2, new ParamValueInfo(0, -12, 12, null, null, null));
        put(ParamID.ParamID_MastereqGainBand3, new ParamValueInfo(0, -12, 12, null, null, null));
        put(ParamID.ParamID_MastereqGainBand4, new ParamValueInfo(0, -12, 12, null, null, null));
        put(ParamID.ParamID_MastereqGainBand5, new ParamValueInfo(0, -12, 12, null, null, null));
        // The default equals the lower limit -4847, and the upper limit is 0, so every value in
        // range is zero or negative.
        put(ParamID.ParamID_MicInputLevel, new ParamValueInfo(-4847, -4847, 0, null, null, null));
        // Low, mid and high frequencies default to 24, 34 and 49, inside the same pairs used by
        // master EQ bands 1, 2–4 and 5. Their gains default to -1, -3 and 4 within -12 to 12.
        put(ParamID.ParamID_MiceqLowFreqVocal, new ParamValueInfo(24, 4, 40, null, null, null));
        put(ParamID.ParamID_MiceqLowGainVocal, new ParamValueInfo(-1, -12, 12, null, null, null));
        put(ParamID.ParamID_MiceqMidFreqVocal, new ParamValueInfo(34, 14, 54, null, null, null));
        put(ParamID.ParamID_MiceqMidGainVocal, new ParamValueInfo(-3, -12, 12, null, null, null));
        put(ParamID.ParamID_MiceqHighFreqVocal, new ParamValueInfo(49, 28, 58, null, null, null));
        put(ParamID.ParamID_MiceqHighGainVocal, new ParamValueInfo(4, -12, 12, null, null, null));
        // The gate switch defaults to true. The threshold on the next line defaults to -48 within
        // -73 to -30, a range that is entirely negative.
        put(ParamID.ParamID_MicNoiseGateVocal, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_MicNGateThresVocal, new ParamValueInfo(-48, -73, -30, null, null, null));
        // The compressor defaults to off. Its threshold defaults to -18 within -48 to -6, its
        // ratio to 3 within 0 to 7, and its output to 0x52 (82) within 0 to 127.
        put(ParamID.ParamID_MicCompOnOffVocal, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_MicCompThresVocal, new ParamValueInfo(-18, -48, -6, null, null, null));
        put(ParamID.ParamID_MicCompRatioVocal, new ParamValueInfo(3, 0, 7, null, null, null));
        put(ParamID.ParamID_MicCompOutVocal, new ParamValueInfo(0x52, 0, 127, null, null, null));
        // In decimal the default is 3073 and the limits are 3072 to 23552, so the default sits one
        // above the lower limit.
        put(ParamID.ParamID_VocalHarmonyType, new ParamValueInfo(0x0c01, 0x0c00, 0x5c00, null, null, null));
        // Harmony defaults to on and the effect to off. Both level entries below default to 127,
        // the upper limit.
        put(ParamID.ParamID_VocalHarmonyOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_VocalEffectOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_VocalHarmonyLeadLevel, new ParamValueInfo(127, 0, 127, null, null, null));
        put(ParamID.ParamID_VocalHarmonyHarmLevel, new ParamValueInfo(127, 0, 127, null, null, null));
        // Speaker mode allows 0 to 2. The acoustic-control depth, two lines down, uses a symmetric
        // -3 to 3 pair.
        put(ParamID.ParamID_SpeakerMode, new ParamValueInfo(0, 0, 2, null, null, null));
        put(ParamID.ParamID_IntAcoustControlOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_IntAcoustControlDepth, new ParamValueInfo(0, -3, 3, null, null, null));
        // Three boolean switches, all defaulting to true.
        put(ParamID.ParamID_AuxNoiseGateOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_AudioEQOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_BinauralOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        // Three String entries with the same literal. Equal string literals are interned by the
        // language, so all three defaults refer to one String object.
        put(ParamID.ParamID_InstrumentVersion, new ParamValueInfo("0.01a", -1, -1, null, null, null));
        put(ParamID.ParamID_InstVersionData, new ParamValueInfo("0.01a", -1, -1, null, null, null));
        put(ParamID.ParamID_InstVersionSWX03, new ParamValueInfo("0.01a", -1, -1, null, null, null));
        // A two-valued int, 0 to 1, defaulting to 0.
        put(ParamID.ParamID_InstrumentRegion, new ParamValueInfo(0, 0, 1, null, null, null));
        // Seven allowed codes, 0, 5, 10, 15, 30, 60 and 120, with the default 30 among them.
        put(ParamID.ParamID_AutoPowerOff, new ParamValueInfo(30, -1, -1, Arrays.asList(0, 5, 10, 15, 30, 60, 120), null, null));
        // A boolean defaulting to false.
        put(ParamID.ParamID_SpcModeOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        // A non-ASCII string literal. The compiler must read this file with the encoding it was
        // saved in, for example with javac -encoding UTF-8; otherwise the stored text changes.
        put(ParamID.ParamID_InstrumentModel, new ParamValueInfo("モデル依存", -1, -1, null, null, null));
        // A two-valued int defaulting to 1, the upper limit.
        put(ParamID.ParamID_WLANMode, new ParamValueInfo(1, 0, 1, null, null, null));
        // The network entries that follow mix String defaults, with -1 limits, and code lists.
        // None of them expresses format rules for the strings.
        put(ParamID.ParamID_InfraSSID, new ParamValueInfo("", -1, -1, null, null, null));
        // Seven codes, 0, 1, 2, 3, 6, 7 and 10. SearchedApSecurity repeats the same codes in its
        // own list.
        put(ParamID.ParamID_InfraSecurity, new ParamValueInfo(0, -1, -1, Arrays.asList(0, 1, 2, 3, 6, 7, 10), null, null));
        put(ParamID.ParamID_InfraPassword, new ParamValueInfo("", -1, -1, null, null, null));
        // The DHCP switch defaults to true. The five dotted-form entries below are plain strings
        // with -1, -1 limits.
        put(ParamID.ParamID_InfraDHCP, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_InfraAddress, new ParamValueInfo("0.0.0.0", -1, -1, null, null, null));
        put(ParamID.ParamID_InfraSubnetMask, new ParamValueInfo("0.0.0.0", -1, -1, null, null, null));
        put(ParamID.ParamID_InfraGateway, new ParamValueInfo("0.0.0.0", -1, -1, null, null, null));
        put(ParamID.ParamID_InfraDNS1, new ParamValueInfo("0.0.0.0", -1, -1, null, null, null));
        put(ParamID.ParamID_InfraDNS2, new ParamValueInfo("0.0.0.0", -1, -1, null, null, null));
        put(ParamID.ParamID_ApSSID, new ParamValueInfo("", -1, -1, null, null, null));
        // The channel defaults to 11 within 1 to 13, so 0 is outside it. SearchedApChannel, by
        // contrast, starts at 0.
        put(ParamID.ParamID_ApChannel, new ParamValueInfo(11, 1, 13, null, null, null));
        // Three codes, 0, 1 and 10, each of which also appears in the InfraSecurity list.
        put(ParamID.ParamID_ApSecurity, new ParamValueInfo(0, -1, -1, Arrays.asList(0, 1, 10), null, null));
        put(ParamID.ParamID_ApPassword, new ParamValueInfo("", -1, -1, null, null, null));
        put(ParamID.ParamID_ApDHCP, new ParamValueInfo(true, -1, -1, null, null, null));
        // Address and mask are plain strings, with no pair or list attached.
        put(ParamID.ParamID_ApAddress, new ParamValueInfo("192.168.0.1", -1, -1, null, null, null));
        put(ParamID.ParamID_ApSubnetMask, new ParamValueInfo("255.255.255.0", -1, -1, null, null, null));
        put(ParamID.ParamID_Hostname, new ParamValueInfo("", -1, -1, null, null, null));
        put(ParamID.ParamID_MACAddress, new ParamValueInfo("000000000000", -1, -1, null, null, null));
        // The default 13 sits at the upper limit of 0 to 13.
        put(ParamID.ParamID_WLANSupportCh, new ParamValueInfo(13, 0, 13, null, null, null));
        // The count allows 0 to 32. Channel, security and strength follow, with strength limited
        // to 0 to 100.
        put(ParamID.ParamID_SearchedApNumber, new ParamValueInfo(0, 0, 32, null, null, null));
        put(ParamID.ParamID_SearchedApSSID, new ParamValueInfo("", -1, -1, null, null, null));
        put(ParamID.ParamID_SearchedApChannel, new ParamValueInfo(0, 0, 13, null, null, null));
        put(ParamID.ParamID_SearchedApSecurity, new ParamValueInfo(0, -1, -1, Arrays.asList(0, 1, 2, 3, 6, 7, 10), null, null));
        put(ParamID.ParamID_SearchedApStrength, new ParamValueInfo(0, 0, 100, null, null, null));
        // This entry and FileTransfer below have a null default and no limits or lists, like
        // NewSongSelect and MetroBeatCount.
        put(ParamID.ParamID_NotifyAllOnOff, new ParamValueInfo(null, -1, -1, null, null, null));
        put(ParamID.ParamID_FileTransfer, new ParamValueInfo(null, -1, -1, null, null, null));
        // Model type allows 0 to 33 and localize type allows 0 to 25. Both default to 0.
        put(ParamID.ParamID_InstModelType, new ParamValueInfo(0, 0, 33, null, null, null));
        put(ParamID.ParamID_LocalizeType, new ParamValueInfo(0, 0, 25, null, null, null));
        // Shares ReverbType's default 0x0118 (280) but uses a narrower upper limit, 0x318 (792),
        // instead of 0x1300.
        put(ParamID.ParamID_PianoReverbType, new ParamValueInfo(0x0118, 0, 0x318, null, null, null));
        // Two boolean switches defaulting to true.
        put(ParamID.ParamID_IntroOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_EndingOnOff, new ParamValueInfo(true, -1, -1, null, null, null));
        // The song format allows 0 to 1 and defaults to 0. The audio format on the next line has a
        // lower limit of 1, not 0, and defaults to it.
        put(ParamID.ParamID_SongRecFormat, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID.ParamID_AudioRecFormat, new ParamValueInfo(1, 1, 2, null, null, null));
        // The pair -6 to 6 is half the width of the keyboard transpose pair. The tempo on the next
        // line defaults to 100 within 50 to 150.
        put(ParamID.ParamID_AudioTranspose, new ParamValueInfo(0, -6, 6, null, null, null));
        put(ParamID.ParamID_AudioTempo, new ParamValueInfo(100, 50, 150, null, null, null));
        // The default -1 equals the lower limit, and the upper limit is Integer.MAX_VALUE
        // (2147483647). Adding 1 to that upper limit in int arithmetic wraps to Integer.MIN_VALUE.
        // Entry B uses the same numbers.
        put(ParamID.ParamID_AudioABRepeatA, new ParamValueInfo(-1, -1, Integer.MAX_VALUE, null, null, null));
        put(ParamID.ParamID_AudioABRepeatB, new ParamValueInfo(-1, -1, Integer.MAX_VALUE, null, null, null));
        // Arrangement settings: pattern 0 to 2, type 0 to 3, variation 0 to 127 and backing 0 to
        // 1, all defaulting to 0. They are followed by a false boolean.
        put(ParamID.ParamID_AudioArrangePattern, new ParamValueInfo(0, 0, 2, null, null, null));
        put(ParamID.ParamID_AudioArrangeType, new ParamValueInfo(0, 0, 3, null, null, null));
        put(ParamID.ParamID_AudioArrangeVariation, new ParamValueInfo(0, 0, 127, null, null, null));
        put(ParamID.ParamID_AudioBackingType, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID.ParamID_AudioMelodySuppress, new ParamValueInfo(false, -1, -1, null, null, null));
        // Score size defaults to 1 within 0 to 2. Both part switches default to true, while the
        // chord and lyric switches default to false.
        put(ParamID.ParamID_SongScoreSize, new ParamValueInfo(1, 0, 2, null, null, null));
        put(ParamID.ParamID_SongScorePartLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_SongScorePartRight, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_SongScoreChordOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_SongScoreLyricOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        // The key signature defaults to 7 within 0 to 29, which is 30 values. Quantize defaults to
        // 5 within 0 to 7.
        put(ParamID.ParamID_SongScoreKeySig, new ParamValueInfo(7, 0, 29, null, null, null));
        put(ParamID.ParamID_SongScoreQuantize, new ParamValueInfo(5, 0, 7, null, null, null));
        // Two false booleans, followed by a language index limited to 0 to 2.
        put(ParamID.ParamID_SongChordLyricOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_SongLyricChordOnOff, new ParamValueInfo(false, -1, -1, null, null, null));
        put(ParamID.ParamID_SongLyricLanguage, new ParamValueInfo(0, 0, 2, null, null, null));
        // Menu-index entries with upper limits of 10, 1, 2, 10 and 7. Only MusicCategoryIndex,
        // below, defaults to something other than 0, namely 1 within 0 to 4.
        put(ParamID.ParamID_PianoSettingMenuIndex, new ParamValueInfo(0, 0, 10, null, null, null));
        put(ParamID.ParamID_VoiceSettingMenuIndex, new ParamValueInfo(0, 0, 1, null, null, null));
        put(ParamID.ParamID_StyleSettingMenuIndex, new ParamValueInfo(0, 0, 2, null, null, null));
        put(ParamID.ParamID_SongSettingMenuIndex, new ParamValueInfo(0, 0, 10, null, null, null));
        put(ParamID.ParamID_UtilitySettingMenuIndex, new ParamValueInfo(0, 0, 7, null, null, null));
        put(ParamID.ParamID_SongModeIndex, new ParamValueInfo(0, 0, 2, null, null, null));
        put(ParamID.ParamID_MusicCategoryIndex, new ParamValueInfo(1, 0, 4, null, null, null));
        put(ParamID.ParamID_ChordSettingMenuIndex, new ParamValueInfo(0, 0, 1, null, null, null));
        // A String-typed default with no limits or lists.
        put(ParamID.ParamID_MastereqType, new ParamValueInfo("00000000-0000-0000-0000-000000000000", -1, -1, null, null, null));
        // The preset type allows 0 to 2; the boolean on the next line defaults to true.
        put(ParamID.ParamID_MicPresetType, new ParamValueInfo(0, 0, 2, null, null, null));
        put(ParamID.ParamID_VHBalanceEnable, new ParamValueInfo(true, -1, -1, null, null, null));
        // The default 60 lies within the same 21 to 108 pair used by KeyPosition and the split
        // points.
        put(ParamID.ParamID_NoteRange, new ParamValueInfo(60, 21, 108, null, null, null));
        // Two boolean entries defaulting to true.
        put(ParamID.ParamID_PedalDependsCenter, new ParamValueInfo(true, -1, -1, null, null, null));
        put(ParamID.ParamID_PedalDependsLeft, new ParamValueInfo(true, -1, -1, null, null, null));
        // The last entry reuses the -5 to 5 pair from PedalDepthSoft. Entries appended after this
        // line iterate after every existing key.
        put(ParamID.ParamID_PianoBrightnessRange, new ParamValueInfo(0, -5, 5, null, null, null));
    }};

    /**
     * Per-parameter attributes, listing the same IDs in the same order as paramDefaults. Inside
     * the double-brace block, `this` is the anonymous LinkedHashMap subclass being built, not a
     * CNPParamDefine instance. Static fields initialize in textual order, so paramDefaults is
     * already fully built when this block runs.
     */
    public static final LinkedHashMap<ParamID, ParamAttrInfo> paramAttrs = new LinkedHashMap<ParamID, ParamAttrInfo>(){{
        // Only the ID and the boolean vary between calls. True and false are interleaved
        // by ID rather than grouped, so move the boolean with its ID when reordering.
        put(ParamID.ParamID_KeyTouchCurve, new ParamAttrInfo(true));
        // The first five entries, through KeyFixedVelocity, are true; KeyPosition, on the next
        // lines, breaks the run. A key put in one map but not the other makes Map.get on the other
        // map return null.
        put(ParamID.ParamID_KeyTouchSelectMain, new ParamAttrInfo(true));
        put(ParamID.ParamID_KeyTouchSelectLayer, new ParamAttrInfo(true));
        put(ParamID.ParamID_KeyTouchSelectLeft, new ParamAttrInfo(true));
        put(ParamID.ParamID_KeyFixedVelocity, new ParamAttrInfo(true));
        put(ParamID.ParamID_KeyPosition, new ParamAttrInfo(false));
        // These are the same constants written with a space after the dot in paramDefaults. All
        // four pedal-assign flags are false.
        put(ParamID.ParamID_PedalAssignRight, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalAssignCenter, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalAssignLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalAssignAux, new ParamAttrInfo(false));
        // AuxPedalPolarity and DependsOnMain are true, while every part-filter entry that follows
        // is false.
        put(ParamID.ParamID_AuxPedalPolarity, new ParamAttrInfo(true));
        put(ParamID.ParamID_DependsOnMain, new ParamAttrInfo(true));
        put(ParamID.ParamID_PartFilterArt1Main, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterArt1Layer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterArt1Left, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterArt2Main, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterArt2Layer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterArt2Left, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVolMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVolLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVolLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVolSong, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVolStyle, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVolMic, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSusMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSusLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSusLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSosteMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSosteLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSosteLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSoftMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSoftLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterSoftLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterGlideMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterGlideLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterGlideLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterPortaMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterPortaLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterPortaLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterPitchMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterPitchLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterPitchLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterModMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterModLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterModLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterModAltMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterModAltLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterModAltLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterEffectMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterEffectLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterEffectLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVibeMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVibeLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartFilterVibeLeft, new ParamAttrInfo(false));
        // Both half-pedal flags are true, but PedalDepthSoft, right after them, is false.
        put(ParamID.ParamID_HalfPedalSustain, new ParamAttrInfo(true));
        put(ParamID.ParamID_HalfPedalSoft, new ParamAttrInfo(true));
        put(ParamID.ParamID_PedalDepthSoft, new ParamAttrInfo(false));
        // Every up/down, range, speed and action entry for the pedals is false.
        put(ParamID.ParamID_UpDownGlideRight, new ParamAttrInfo(false));
        put(ParamID.ParamID_UpDownGlideCenter, new ParamAttrInfo(false));
        put(ParamID.ParamID_UpDownGlideLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_UpDownGlideAux, new ParamAttrInfo(false));
        put(ParamID.ParamID_UpDownPitchRight, new ParamAttrInfo(false));
        put(ParamID.ParamID_UpDownPitchCenter, new ParamAttrInfo(false));
        put(ParamID.ParamID_UpDownPitchLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_UpDownPitchAux, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalRangeGlide, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalRangePitch, new ParamAttrInfo(false));
        put(ParamID.ParamID_OnSpeedGlideRight, new ParamAttrInfo(false));
        put(ParamID.ParamID_OnSpeedGlideCenter, new ParamAttrInfo(false));
        put(ParamID.ParamID_OnSpeedGlideLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_OnSpeedGlideAux, new ParamAttrInfo(false));
        put(ParamID.ParamID_OffSpeedGlideRight, new ParamAttrInfo(false));
        put(ParamID.ParamID_OffSpeedGlideCenter, new ParamAttrInfo(false));
        put(ParamID.ParamID_OffSpeedGlideLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_OffSpeedGlideAux, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalActionRight, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalActionCenter, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalActionLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PedalActionAux, new ParamAttrInfo(false));
        // All voice-select and voice-number flags are false, across the three parts, sixteen song
        // channels and eight style parts.
        put(ParamID.ParamID_VoiceSelectMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceSelectLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceSelectLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh2, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh3, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh4, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh5, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh6, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh7, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh8, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh9, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh10, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh11, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh12, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh13, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh14, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh15, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumSongCh16, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyRhythm1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyRhythm2, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyBass, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyChord1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyChord2, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyPad, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyPhrase1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceNumStyPhrase2, new ParamAttrInfo(false));
        // The resonance and key-off entries, and all four key tune/volume entries, are false.
        // Those include the two null-default entries KeyTune and KeyVolume.
        put(ParamID.ParamID_VRMOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_VRMDamperReson, new ParamAttrInfo(false));
        put(ParamID.ParamID_VRMStringReson, new ParamAttrInfo(false));
        put(ParamID.ParamID_VRMRevDepth, new ParamAttrInfo(false));
        put(ParamID.ParamID_KeyOffSampling, new ParamAttrInfo(false));
        put(ParamID.ParamID_LidPosition, new ParamAttrInfo(false));
        put(ParamID.ParamID_KeyTune, new ParamAttrInfo(false));
        put(ParamID.ParamID_KeyVolume, new ParamAttrInfo(false));
        put(ParamID.ParamID_AllKeyTune, new ParamAttrInfo(false));
        put(ParamID.ParamID_AllKeyVolume, new ParamAttrInfo(false));
        // MasterTune is true, while its scale-tune neighbors are false.
        put(ParamID.ParamID_MasterTune, new ParamAttrInfo(true));
        put(ParamID.ParamID_ScaleTuneType, new ParamAttrInfo(false));
        put(ParamID.ParamID_ScaleTuneBass, new ParamAttrInfo(false));
        // NewSongSelect is false, as are all six entries whose default in paramDefaults is null:
        // KeyTune, KeyVolume, NewSongSelect, MetroBeatCount, NotifyAllOnOff and FileTransfer.
        put(ParamID.ParamID_NewSongSelect, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongSelect, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongControl, new ParamAttrInfo(false));
        put(ParamID.ParamID_StopFactorSongPlay, new ParamAttrInfo(false));
        put(ParamID.ParamID_StopFactorSongRec, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongPosition, new ParamAttrInfo(false));
        put(ParamID.ParamID_ABRepeatSetup, new ParamAttrInfo(false));
        put(ParamID.ParamID_TrackOnOffTr1, new ParamAttrInfo(false));
        put(ParamID.ParamID_TrackOnOffTr2, new ParamAttrInfo(false));
        put(ParamID.ParamID_TrackOnOffExtra, new ParamAttrInfo(false));
        put(ParamID.ParamID_ChannelSetTr1, new ParamAttrInfo(false));
        put(ParamID.ParamID_ChannelSetTr2, new ParamAttrInfo(false));
        put(ParamID.ParamID_AutoChannelSet, new ParamAttrInfo(false));
        // QuickStart is the only true flag in the song run between NewSongSelect and
        // GuideLampOnOff.
        put(ParamID.ParamID_QuickStart, new ParamAttrInfo(true));
        put(ParamID.ParamID_SongInfoTopPosition, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongInfoEndPosition, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongOffsetMeasure, new ParamAttrInfo(false));
        put(ParamID.ParamID_CountInStatus, new ParamAttrInfo(false));
        // The sixteen RecDataExist and sixteen RecPart flags are all false.
        put(ParamID.ParamID_RecDataExistCh1, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh2, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh3, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh4, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh5, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh6, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh7, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh8, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh9, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh10, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh11, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh12, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh13, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh14, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh15, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecDataExistCh16, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh1, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh2, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh3, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh4, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh5, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh6, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh7, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh8, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh9, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh10, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh11, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh12, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh13, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh14, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh15, new ParamAttrInfo(false));
        put(ParamID.ParamID_RecPartCh16, new ParamAttrInfo(false));
        // Lamp on/off, lamp length and guide type are true; GuideOnOff between them is false.
        put(ParamID.ParamID_GuideLampOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_GuideLampLength, new ParamAttrInfo(true));
        put(ParamID.ParamID_GuideOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_GuideType, new ParamAttrInfo(true));
        put(ParamID.ParamID_GLDispControl, new ParamAttrInfo(false));
        put(ParamID.ParamID_GLDispControlAllLED, new ParamAttrInfo(false));
        put(ParamID.ParamID_StyleSelect, new ParamAttrInfo(false));
        put(ParamID.ParamID_StyleControl, new ParamAttrInfo(false));
        put(ParamID.ParamID_StyleCurrentPosition, new ParamAttrInfo(false));
        put(ParamID.ParamID_StyleSyncStartOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_StyleSectionSelect, new ParamAttrInfo(false));
        put(ParamID.ParamID_SectionStatusCurrent, new ParamAttrInfo(false));
        put(ParamID.ParamID_SectionStatusReserve, new ParamAttrInfo(false));
        put(ParamID.ParamID_AutoSectionChange, new ParamAttrInfo(false));
        put(ParamID.ParamID_SecChangeTiming, new ParamAttrInfo(false));
        put(ParamID.ParamID_SecChangeSensitivity, new ParamAttrInfo(false));
        put(ParamID.ParamID_FlexibleStyleDynamics, new ParamAttrInfo(false));
        // Tempo reset, fingering type and chord detect area form a run of three true flags.
        put(ParamID.ParamID_StyleTempoReset, new ParamAttrInfo(true));
        put(ParamID.ParamID_FingeringType, new ParamAttrInfo(true));
        put(ParamID.ParamID_ChordDetectArea, new ParamAttrInfo(true));
        put(ParamID.ParamID_ChordControl, new ParamAttrInfo(false));
        put(ParamID.ParamID_SecChangeCount, new ParamAttrInfo(false));
        put(ParamID.ParamID_SecChangeExecuting, new ParamAttrInfo(false));
        put(ParamID.ParamID_DynamicsCntOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_DynamicsCntExecuting, new ParamAttrInfo(false));
        put(ParamID.ParamID_MetroControl, new ParamAttrInfo(false));
        put(ParamID.ParamID_MetroBeatCount, new ParamAttrInfo(false));
        // Metro volume and sound are true; the control, beat count and time signature around them
        // are false.
        put(ParamID.ParamID_MetroVolume, new ParamAttrInfo(true));
        put(ParamID.ParamID_MetroSound, new ParamAttrInfo(true));
        put(ParamID.ParamID_MetroTimeSig, new ParamAttrInfo(false));
        put(ParamID.ParamID_SystemTempo, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongTempo, new ParamAttrInfo(false));
        put(ParamID.ParamID_StyleTempo, new ParamAttrInfo(false));
        put(ParamID.ParamID_RelTempoSong, new ParamAttrInfo(false));
        put(ParamID.ParamID_RelTempoStyle, new ParamAttrInfo(false));
        // Both split points are true, while the transposes that follow are false.
        put(ParamID.ParamID_SplitpointLeft, new ParamAttrInfo(true));
        put(ParamID.ParamID_SplitpointStyle, new ParamAttrInfo(true));
        put(ParamID.ParamID_KeyboardTranspose, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongTranspose, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongAll, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh2, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh3, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh4, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh5, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh6, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh7, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh8, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh9, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh10, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh11, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh12, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh13, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh14, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh15, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeSongCh16, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyAll, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyRhythm1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyRhythm2, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyBass, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyChord1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyChord2, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyPad, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyPhrase1, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeStyPhrase2, new ParamAttrInfo(false));
        put(ParamID.ParamID_VolumeMic, new ParamAttrInfo(false));
        // VolumeAux is the only true flag in the whole volume run.
        put(ParamID.ParamID_VolumeAux, new ParamAttrInfo(true));
        put(ParamID.ParamID_VolumeWirelessAudio, new ParamAttrInfo(false));
        // Every part on/off, pan and reverb-depth flag is false.
        put(ParamID.ParamID_PartOnOffMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffMic, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh3, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh4, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh5, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh6, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh7, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh8, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh9, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh10, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh11, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh12, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh13, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh14, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh15, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffSongCh16, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyRhythm1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyRhythm2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyBass, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyChord1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyChord2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyPad, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyPhrase1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOnOffStyPhrase2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongAll, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh3, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh4, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh5, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh6, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh7, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh8, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh9, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh10, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh11, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh12, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh13, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh14, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh15, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanSongCh16, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyAll, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyRhythm1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyRhythm2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyBass, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyChord1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyChord2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyPad, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyPhrase1, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanStyPhrase2, new ParamAttrInfo(false));
        put(ParamID.ParamID_PanMic, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongAll, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh1, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh2, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh3, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh4, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh5, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh6, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh7, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh8, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh9, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh10, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh11, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh12, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh13, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh14, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh15, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthSongCh16, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyAll, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyRhythm1, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyRhythm2, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyBass, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyChord1, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyChord2, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyPad, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyPhrase1, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthStyPhrase2, new ParamAttrInfo(false));
        put(ParamID.ParamID_RevDepthMic, new ParamAttrInfo(false));
        // Brightness, octaves, reverb type and every master EQ and mic EQ flag are false.
        put(ParamID.ParamID_BrightnessMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOctaveMain, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOctaveLayer, new ParamAttrInfo(false));
        put(ParamID.ParamID_PartOctaveLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_ReverbType, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqFreqBand1, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqFreqBand2, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqFreqBand3, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqFreqBand4, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqFreqBand5, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqQBand2, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqQBand3, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqQBand4, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqGainBand1, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqGainBand2, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqGainBand3, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqGainBand4, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqGainBand5, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicInputLevel, new ParamAttrInfo(false));
        put(ParamID.ParamID_MiceqLowFreqVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MiceqLowGainVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MiceqMidFreqVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MiceqMidGainVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MiceqHighFreqVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MiceqHighGainVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicNoiseGateVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicNGateThresVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicCompOnOffVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicCompThresVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicCompRatioVocal, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicCompOutVocal, new ParamAttrInfo(false));
        // The vocal harmony entries are false.
        put(ParamID.ParamID_VocalHarmonyType, new ParamAttrInfo(false));
        put(ParamID.ParamID_VocalHarmonyOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_VocalEffectOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_VocalHarmonyLeadLevel, new ParamAttrInfo(false));
        put(ParamID.ParamID_VocalHarmonyHarmLevel, new ParamAttrInfo(false));
        // From SpeakerMode to AutoPowerOff every flag is true except AudioEQOnOff.
        put(ParamID.ParamID_SpeakerMode, new ParamAttrInfo(true));
        put(ParamID.ParamID_IntAcoustControlOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_IntAcoustControlDepth, new ParamAttrInfo(true));
        put(ParamID.ParamID_AuxNoiseGateOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_AudioEQOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_BinauralOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_InstrumentVersion, new ParamAttrInfo(true));
        put(ParamID.ParamID_InstVersionData, new ParamAttrInfo(true));
        put(ParamID.ParamID_InstVersionSWX03, new ParamAttrInfo(true));
        put(ParamID.ParamID_InstrumentRegion, new ParamAttrInfo(true));
        put(ParamID.ParamID_AutoPowerOff, new ParamAttrInfo(true));
        // SpcModeOnOff, InstrumentModel and all the network entries through FileTransfer are
        // false.
        put(ParamID.ParamID_SpcModeOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_InstrumentModel, new ParamAttrInfo(false));
        put(ParamID.ParamID_WLANMode, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraSSID, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraSecurity, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraPassword, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraDHCP, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraAddress, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraSubnetMask, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraGateway, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraDNS1, new ParamAttrInfo(false));
        put(ParamID.ParamID_InfraDNS2, new ParamAttrInfo(false));
        put(ParamID.ParamID_ApSSID, new ParamAttrInfo(false));
        put(ParamID.ParamID_ApChannel, new ParamAttrInfo(false));
        put(ParamID.ParamID_ApSecurity, new ParamAttrInfo(false));
        put(ParamID.ParamID_ApPassword, new ParamAttrInfo(false));
        put(ParamID.ParamID_ApDHCP, new ParamAttrInfo(false));
        put(ParamID.ParamID_ApAddress, new ParamAttrInfo(false));
        put(ParamID.ParamID_ApSubnetMask, new ParamAttrInfo(false));
        put(ParamID.ParamID_Hostname, new ParamAttrInfo(false));
        put(ParamID.ParamID_MACAddress, new ParamAttrInfo(false));
        put(ParamID.ParamID_WLANSupportCh, new ParamAttrInfo(false));
        put(ParamID.ParamID_SearchedApNumber, new ParamAttrInfo(false));
        put(ParamID.ParamID_SearchedApSSID, new ParamAttrInfo(false));
        put(ParamID.ParamID_SearchedApChannel, new ParamAttrInfo(false));
        put(ParamID.ParamID_SearchedApSecurity, new ParamAttrInfo(false));
        put(ParamID.ParamID_SearchedApStrength, new ParamAttrInfo(false));
        put(ParamID.ParamID_NotifyAllOnOff, new ParamAttrInfo(false));
        put(ParamID.ParamID_FileTransfer, new ParamAttrInfo(false));
        // Model type and localize type are true; PianoReverbType, after them, is false.
        put(ParamID.ParamID_InstModelType, new ParamAttrInfo(true));
        put(ParamID.ParamID_LocalizeType, new ParamAttrInfo(true));
        put(ParamID.ParamID_PianoReverbType, new ParamAttrInfo(false));
        // Intro and ending are true. Among the recording and audio entries that follow, only
        // AudioRecFormat is true.
        put(ParamID.ParamID_IntroOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_EndingOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_SongRecFormat, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioRecFormat, new ParamAttrInfo(true));
        put(ParamID.ParamID_AudioTranspose, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioTempo, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioABRepeatA, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioABRepeatB, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioArrangePattern, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioArrangeType, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioArrangeVariation, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioBackingType, new ParamAttrInfo(false));
        put(ParamID.ParamID_AudioMelodySuppress, new ParamAttrInfo(false));
        // In the score and lyric run, size, chord, lyric and the language entries are true; both
        // score parts, key signature and quantize are false.
        put(ParamID.ParamID_SongScoreSize, new ParamAttrInfo(true));
        put(ParamID.ParamID_SongScorePartLeft, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongScorePartRight, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongScoreChordOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_SongScoreLyricOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_SongScoreKeySig, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongScoreQuantize, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongChordLyricOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_SongLyricChordOnOff, new ParamAttrInfo(true));
        put(ParamID.ParamID_SongLyricLanguage, new ParamAttrInfo(true));
        // All menu-index entries, mastereq type, mic preset, VH balance and note range are false.
        put(ParamID.ParamID_PianoSettingMenuIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_VoiceSettingMenuIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_StyleSettingMenuIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongSettingMenuIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_UtilitySettingMenuIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_SongModeIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_MusicCategoryIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_ChordSettingMenuIndex, new ParamAttrInfo(false));
        put(ParamID.ParamID_MastereqType, new ParamAttrInfo(false));
        put(ParamID.ParamID_MicPresetType, new ParamAttrInfo(false));
        put(ParamID.ParamID_VHBalanceEnable, new ParamAttrInfo(false));
        put(ParamID.ParamID_NoteRange, new ParamAttrInfo(false));
        // Both pedal-depends flags are true, while the final brightness-range flag is false.
        put(ParamID.ParamID_PedalDependsCenter, new ParamAttrInfo(true));
        put(ParamID.ParamID_PedalDependsLeft, new ParamAttrInfo(true));
        put(ParamID.ParamID_PianoBrightnessRange, new ParamAttrInfo(false));
    }};

}
