/*
 * Wraps one native analysis object, held as a Long handle, and exposes its beat, measure, tick,
 * sample, chord, section, key, arrangement, lyrics and feature data to Kotlin through JNI external
 * functions. Most public methods pass the handle and their arguments to a matching native_
 * function. Some also turn returned ints into ChordDefine or ChordInfoWrapper enums, or wrap
 * returned chord handles in AnalyzedChordDataWrapper. The no-argument constructor creates the
 * handle, or the second constructor adopts an existing one, and destruction deletes it and sets it
 * to zero. Only createChords checks for zero; every other method passes the current handle on,
 * even after destruction.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import android.util.ArrayMap
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordInfoWrapper

class AnalyzedInfoWrapper {
    /**
     * Asks the native side for a new object and keeps the returned handle; nothing frees it until
     * destruction is called.
     */
    constructor() {
        handle = native_initAnalyzedInfoWrapper()
    }

    /**
     * Adopts an existing native handle without creating a new object; destruction here hands the
     * adopted handle to the native delete function, just as for one made by the no-argument
     * constructor.
     */
    constructor(analyzedInfoWrapper: Long) {
        handle = analyzedInfoWrapper
    }

    /**
     * Zero means no native object; the private setter means only the constructors and destruction
     * can change it.
     */
    var handle: Long = 0
        private set
    /**
     * Goes false as soon as destruction has stored zero, and createChords uses it to avoid calling
     * native code with a zero handle.
     */
    val isNotDestructed: Boolean
        get() = handle != 0L

    /**
     * This public overload always passes isChangeNextChord as true; the private overload is the
     * only route that takes the flag, and nothing in this class passes false.
     */
    fun setChordData(chordDataWrapper: AnalyzedChordDataWrapper, toBeatAtIndex: Int) {
        setChordData(chordDataWrapper, toBeatAtIndex, true)
    }

    /**
     * Sends the chord wrapper's handler, its native handle, rather than the Kotlin object, so the
     * native side receives only that handle.
     */
    private fun setChordData(chordDataWrapper: AnalyzedChordDataWrapper, toBeatAtIndex: Int, isChangeNextChord: Boolean) {
        native_setChordData(handle, chordDataWrapper.handler, toBeatAtIndex, isChangeNextChord)
    }

    /**
     * Locks on this instance, the same lock as createChords, so destruction cannot run between
     * createChords' zero check and its native call. The handle is deleted first and zeroed after;
     * a second call would pass zero to the native delete function.
     */
    @Synchronized
    fun destruction() {
        native_deleteAnalyzedInfoWrapper(handle)
        handle = 0
    }

    fun getMidiLyrics(
            startBeat: Int,
            endBeat: Int
    ): String {
        return native_getMidiLyrics(handle, startBeat, endBeat)
    }

    /**
     * Returns the native map unchanged, keyed by Long with Short section values, covering the beat
     * range given.
     */
    fun midiSectionsFromBeats(
            startBeat: Int,
            endBeat: Int
    ): ArrayMap<Long, Short> {
        return native_midiSectionsFromBeats(
                handle,
                startBeat,
                endBeat
        )
    }

    /**
     * The declared return type is Map<*, *> although the native function returns ArrayMap<Long,
     * Short>, so callers get untyped keys and values here.
     */
    fun midiSectionsFromTicks(
            startTick: Int,
            endTick: Int
    ): Map<*, *> {
        return native_midiSectionsFromTicks(
                handle,
                startTick,
                endTick
        )
    }

    fun midiChordsFromBeats(
            startBeat: Int,
            endBeat: Int
    ): ArrayMap<Long, AnalyzedChordDataWrapper> {
        val ret = ArrayMap<Long, AnalyzedChordDataWrapper>()
        // Each native value is a chord handle; every entry becomes a new AnalyzedChordDataWrapper
        // under the same key, so a native map of two entries gives a map of two wrappers with the
        // same two keys.
        for ((key, value) in native_midiChordsFromBeats(
                handle,
                startBeat,
                endBeat
        )) {
            ret[key] = AnalyzedChordDataWrapper(value)
        }
        return ret
    }

    fun midiChordsFromTicks(
            startTick: Int,
            endTick: Int): ArrayMap<Long, AnalyzedChordDataWrapper> {

        val ret = ArrayMap<Long, AnalyzedChordDataWrapper>()
        // Same conversion as midiChordsFromBeats, with the range given in ticks instead of beats.
        for ((key, value) in native_midiChordsFromTicks(
                handle,
                startTick,
                endTick)) {
            ret[key] = AnalyzedChordDataWrapper(value)
        }
        return ret
    }

    fun chordDataAppliedToBeatAtIndex(index: Int): AnalyzedChordDataWrapper? {
        val chord = native_chordDataAppliedToBeatAtIndex(handle, index)
        // A native result equal to NULL_HANDLE (zero) means there is no chord, and the method
        // returns null instead of wrapping a zero handle.
        return if (chord != NULL_HANDLE) AnalyzedChordDataWrapper(chord) else null
    }

    fun chordDataOfBeatAtIndex(index: Int): AnalyzedChordDataWrapper? {
        val chord = native_chordDataOfBeatAtIndex(handle, index)
        // Uses the same zero-to-null rule as chordDataAppliedToBeatAtIndex, with a different
        // native lookup.
        return if (chord != NULL_HANDLE) AnalyzedChordDataWrapper(chord) else null
    }

    //! 各Beatに対応したコードのインスタンスを生成する
    @Synchronized
    fun createChords(): ArrayMap<Long, AnalyzedChordDataWrapper> {
        // After destruction this returns an empty map instead of calling native_createChords with
        // a zero handle.
        if (!isNotDestructed) {
            return ArrayMap()
        }
        val ret = ArrayMap<Long, AnalyzedChordDataWrapper>()
        val originalChords = native_createChords(handle)
        for (entry in originalChords.entries) {
            // Each value becomes its own new wrapper; destructChords is the method in this class
            // that calls destruction on them.
            ret[entry.key] = AnalyzedChordDataWrapper(entry.value.toLong())
        }
        return ret
    }

    fun destructChords(chords: ArrayMap<Long, AnalyzedChordDataWrapper>) {
        // Calls destruction on every wrapper in the map, but the map is not cleared, so its
        // entries stay in it after the call.
        for ((_, value) in chords) {
            value.destruction()
        }
    }

    /**
     * Returns the native Int as it is; setSection takes a ChordDefine.MRSection, so reading and
     * writing a section use different types here.
     */
    fun sectionAppliedToBeatAtIndex(index: Int) = native_sectionAppliedToBeatAtIndex(handle, index)

    fun sectionOfBeatAtIndex(index: Int) = native_sectionOfBeatAtIndex(handle, index)

    fun setSection(section: ChordDefine.MRSection, toBeatAtIndex: Int) {
        // Only the enum's numeric value crosses to the native side.
        native_setSection(handle, section.value, toBeatAtIndex)
    }

    /**
     * Arrange type, pattern and variation are all passed and returned as raw Ints, with no range
     * check in Kotlin.
     */
    fun setArrangeType(type: Int) {
        native_setArrangeType(handle, type)
    }

    fun getArrangeType(): Int {
        return native_getArrangeType(handle)
    }

    fun getArrangePattern(): Int {
        return native_getArrangePattern(handle)
    }

    fun setArrangePattern(pattern: Int) {
        native_setArrangePattern(handle, pattern)
    }

    fun setArrangeVariation(variation: Int) {
        native_setArrangeVariation(handle, variation)
    }

    fun getArrangeVariation(): Int {
        return native_getArrangeVariation(handle)
    }

    /**
     * Takes a raw Int, while getAnalyzeType returns a ChordDefine.AnalyzeType made with getEnum.
     */
    fun setAnalyzeType(type: Int) {
        native_setAnalyzeType(handle, type)
    }

    fun getAnalyzeType(): ChordDefine.AnalyzeType {
        return ChordDefine.AnalyzeType.getEnum(native_getAnalyzeType(handle))
    }

    /**
     * Converts a sample position to a beat index; sampleOfBeatAtIndex converts in the opposite
     * direction.
     */
    fun beatIndexOfSample(sample: Int): Int {
        return native_beatIndexOfSample(handle, sample)
    }

    fun sampleOfBeatAtIndex(index: Int): Int {
        return native_sampleOfBeatAtIndex(handle, index)
    }

    fun numberOfBeats(): Int {
        return native_numberOfBeats(handle)
    }

    fun getSamplingFreq(): Int {
        return native_getSamplingFreq(handle)
    }

    /**
     * Writes the beat shift to the native object; getBeatShift reads it back.
     */
    fun setBeatShift(beatShift: Int) {
        native_setBeatShift(handle, beatShift)
    }

    fun getBeatShift(): Int {
        return native_getBeatShift(handle)
    }

    fun getKeySignatureType(): ChordInfoWrapper.CIKeySignatureType {
        // fromValue turns the native Int into a CIKeySignatureType; the setter below sends
        // type.value back.
        return ChordInfoWrapper.CIKeySignatureType.fromValue(native_getKeySignatureType(handle))
    }

    fun setKeySignatureType(type: ChordInfoWrapper.CIKeySignatureType) {
        native_setKeySignatureType(handle, type.value)
    }

    /**
     * There is an Original getter for the key signature type and root but no matching setter, so
     * the Original values can only be read here.
     */
    fun getKeySignatureTypeOriginal(): ChordInfoWrapper.CIKeySignatureType {
        return ChordInfoWrapper.CIKeySignatureType.fromValue(native_getKeySignatureTypeOriginal(handle))
    }

    fun getKeySignatureRoot(): ChordDefine.CIChordRoot {
        // getEnum turns the native Int into a chord root; setKeySignatureRoot sends rawValue()
        // back.
        return ChordDefine.CIChordRoot.getEnum(native_getKeySignatureRoot(handle))
    }

    fun setKeySignatureRoot(root: ChordDefine.CIChordRoot) {
        native_setKeySignatureRoot(handle, root.rawValue())
    }

    fun getKeySignatureRootOriginal(): ChordDefine.CIChordRoot {
        return ChordDefine.CIChordRoot.getEnum(native_getKeySignatureRootOriginal(handle))
    }

    fun chordAnalyzeTimeSig(): Int {
        return native_chordAnalyzeTimeSig(handle)
    }

    fun numberOfMeasures(): Int {
        return native_numberOfMeasures(handle)
    }

    /**
     * Converts a beat to a tick; beatOfTick converts in the opposite direction.
     */
    fun tickOfBeat(beat: Int): Int {
        return native_tickOfBeat(handle, beat)
    }

    fun measureIndexOfBeatAtIndex(index: Int): Int {
        return native_measureIndexOfBeatAtIndex(handle, index)
    }

    fun beatIndexOfMeasureAtIndex(index: Int): Int {
        return native_beatIndexOfMeasureAtIndex(handle, index)
    }

    fun getResolution(): Int {
        return native_getResolution(handle)
    }

    /**
     * Numerator and denominator are fetched with two separate native calls for the same measure.
     */
    fun timeSigNumOfMeasure(measure: Int): Int {
        return native_timeSigNumOfMeasure(handle, measure)
    }

    fun timeSigDenomOfMeasure(measure: Int): Int {
        return native_timeSigDenomOfMeasure(handle, measure)
    }

    fun beatOfTick(tick: Int): Int {
        return native_beatOfTick(handle, tick)
    }

    fun eotTick(): Int {
        return native_eotTick(handle)
    }

    fun offsetMeasure(): Int {
        return native_offsetMeasure(handle)
    }

    fun hasLyrics(): Boolean {
        return native_hasLyrics(handle)
    }

    /**
     * Returns a Double, while the sample positions taken and returned by other methods here are
     * Int.
     */
    fun getNumberOfSamples(): Double {
        return native_getNumberOfSamples(handle)
    }

    fun midiEventQuantize() {
        native_midiEventQuantize(handle)
    }

    fun getFeaturesStr(): String {
        return native_getFeaturesStr(handle)
    }

    fun getTempoType(): ChordDefine.MahaTempoType {
        // The native Int status is turned into a ChordDefine.MahaTempoType with getEnum.
        val status = native_getTempoType(handle)
        return ChordDefine.MahaTempoType.getEnum(status)
    }

    fun isSkipSetup(): Boolean {
        return native_isSkipSetup(handle)
    }

    fun isNeedSAnalyzeSection(): Boolean {
        return native_isNeedSAnalyzeSection(handle)
    }

    fun getTimeSignatureNumerator(): Int {
        return native_getTimeSignatureNumerator(handle)
    }

    fun isTimesignature4_4(): Boolean {
        return native_isTimesignature4_4(handle)
    }

    /**
     * Converts a sample position to a measure index; sampleOfMeasureAtIndex converts in the
     * opposite direction.
     */
    fun measureIndexOfSample(sample: Int): Int {
        return native_measureIndexOfSample(handle, sample)
    }

    fun sampleOfMeasureAtIndex(index: Int): Int {
        return native_sampleOfMeasureAtIndex(handle, index)
    }

    /**
     * Writes the capo transpose as a raw Int; getCapoTranspose reads it back.
     */
    fun setCapoTranspose(value: Int) {
        native_setCapoTranspose(handle, value)
    }

    fun getCapoTranspose(): Int {
        return native_getCapoTranspose(handle)
    }

    /**
     * Hands the Kotlin String to the native side through JNI.
     */
    fun setLyrics(lyrics: String) {
        native_setLyrics(handle, lyrics)
    }

    fun lyricWipeOffset(): Int {
        return native_lyricWipeOffset(handle)
    }

    fun lyricsLineCount(): Int {
        return native_lyricsLineCount(handle)
    }

    fun setAfpRecEntityID(value: String) {
        native_setAfpRecEntityID(handle, value)
    }

    fun getAfpRecEntityID(): String {
        return native_getAfpRecEntityID(handle)
    }

    fun setAfpSongID(value: String) {
        native_setAfpSongID(handle, value)
    }

    fun getAfpSongID(): String {
        return native_getAfpSongID(handle)
    }

    /**
     * Returns the section map from native_getSections, unlike midiSectionsFromBeats and
     * midiSectionsFromTicks, which are limited to a range.
     */
    fun getSections(): ArrayMap<Long, Short> {
        return native_getSections(handle)
    }

    /**
     * Returns the list the native side builds, so the Long tatum values are whatever native code
     * puts in it.
     */
    fun getTatums(): ArrayList<Long> {
        return native_getTatums(handle)
    }

    fun getMahaVersion(): String {
        return native_getMahaVersion(handle)
    }

    fun getAccelVersion(): String {
        return native_getAccelVersion(handle)
    }

    /**
     * Returns the nested lists from native_getFeatureValues; getFeaturesStr returns a String from
     * a separate native function.
     */
    fun getFeaturesValues(): ArrayList<ArrayList<Float>> {
        return native_getFeatureValues(handle)
    }

    /**
     * Every external below except native_initAnalyzedInfoWrapper takes the wrapper's handle as its
     * first argument, and JNI binds each one by its class, name and parameter types to a native
     * function.
     */
    private external fun native_setChordData(
            handle: Long,
            chordData: Long,
            toBeatAtIndex: Int,
            isChangeNextChord: Boolean
    )

    private external fun native_midiSectionsFromBeats(
            handle: Long,
            startBeat: Int,
            endBeat: Int
    ): ArrayMap<Long, Short>

    private external fun native_midiSectionsFromTicks(
            handle: Long,
            startTick: Int,
            endTick: Int
    ): ArrayMap<Long, Short>

    /**
     * Values are native chord handles, which midiChordsFromBeats wraps in
     * AnalyzedChordDataWrapper.
     */
    private external fun native_midiChordsFromBeats(
            handle: Long,
            startBeat: Int,
            endBeat: Int
    ): ArrayMap<Long, Long>

    private external fun native_midiChordsFromTicks(
            handle: Long,
            startTick: Int,
            endTick: Int
    ): ArrayMap<Long, Long>

    private external fun native_sectionAppliedToBeatAtIndex(
            handle: Long,
            index: Int
    ): Int

    private external fun native_sectionOfBeatAtIndex(
            handle: Long,
            index: Int
    ): Int

    private external fun native_setSection(
            handle: Long,
            section: Int,
            toBeatAtIndex: Int
    )

    private external fun native_setArrangeType(
            handle: Long,
            type: Int
    )

    private external fun native_getArrangeType(handle: Long): Int
    private external fun native_getArrangePattern(handle: Long): Int
    private external fun native_setArrangePattern(handle: Long, pattern: Int)
    private external fun native_setArrangeVariation(handle: Long, variation: Int)
    private external fun native_getArrangeVariation(handle: Long): Int
    private external fun native_setAnalyzeType(
            handle: Long,
            type: Int
    )

    private external fun native_getAnalyzeType(handle: Long): Int
    private external fun native_beatIndexOfSample(
            handle: Long,
            sample: Int
    ): Int

    private external fun native_sampleOfBeatAtIndex(
            handle: Long,
            index: Int
    ): Int

    private external fun native_getKeySignatureType(handle: Long): Int
    private external fun native_setKeySignatureType(
            handle: Long,
            keySignatureType: Int
    )

    private external fun native_getKeySignatureTypeOriginal(handle: Long): Int
    private external fun native_getKeySignatureRoot(handle: Long): Int
    private external fun native_setKeySignatureRoot(
            handle: Long,
            keySignatureRoot: Int
    )

    private external fun native_getKeySignatureRootOriginal(handle: Long): Int
    private external fun native_chordAnalyzeTimeSig(handle: Long): Int
    private external fun native_numberOfBeats(handle: Long): Int
    private external fun native_numberOfMeasures(handle: Long): Int
    private external fun native_setBeatShift(handle: Long, beatShift: Int)
    private external fun native_getBeatShift(handle: Long): Int
    private external fun native_getSamplingFreq(handle: Long): Int
    private external fun native_chordDataAppliedToBeatAtIndex(handle: Long, beatIndex: Int): Long
    private external fun native_chordDataOfBeatAtIndex(handle: Long, beatIndex: Int): Long
    /**
     * Returns a map of Long keys to chord handles, which createChords wraps one by one.
     */
    private external fun native_createChords(handle: Long): ArrayMap<Long, Long>
    /**
     * The only external that takes no handle; it returns the handle the no-argument constructor
     * stores.
     */
    private external fun native_initAnalyzedInfoWrapper(): Long
    /**
     * The only external here that deletes the native object; destruction calls it before zeroing
     * the handle.
     */
    private external fun native_deleteAnalyzedInfoWrapper(handle: Long)
    private external fun native_tickOfBeat(handle: Long, beat: Int): Int

    private external fun native_measureIndexOfBeatAtIndex(handle: Long, beatIndex: Int): Int

    private external fun native_beatIndexOfMeasureAtIndex(handle: Long, index: Int): Int

    private external fun native_getResolution(handle: Long): Int
    /**
     * The public timeSigNumOfMeasure passes its measure argument as offsetLoopIndex.
     */
    private external fun native_timeSigNumOfMeasure(
            handle: Long,
            offsetLoopIndex: Int
    ): Int

    private external fun native_timeSigDenomOfMeasure(handle: Long, offsetLoopIndex: Int): Int
    private external fun native_beatOfTick(handle: Long, tick: Int): Int
    private external fun native_eotTick(handle: Long): Int
    private external fun native_offsetMeasure(handle: Long): Int
    private external fun native_getMidiLyrics(
            handle: Long,
            startBeat: Int,
            endBeat: Int
    ): String

    private external fun native_hasLyrics(handle: Long): Boolean
    private external fun native_getNumberOfSamples(handle: Long): Double
    private external fun native_getFeaturesStr(handle: Long): String

    private external fun native_midiEventQuantize(handle: Long)

    private external fun native_getTempoType(handle: Long): Int
    private external fun native_isSkipSetup(handle: Long): Boolean
    private external fun native_isNeedSAnalyzeSection(handle: Long): Boolean
    private external fun native_getTimeSignatureNumerator(handle: Long): Int
    private external fun native_measureIndexOfSample(handle: Long, sample: Int): Int
    private external fun native_setLyrics(handle: Long, lyrics: String)
    private external fun native_isTimesignature4_4(handle: Long): Boolean
    private external fun native_sampleOfMeasureAtIndex(handle: Long, measureIndex: Int): Int
    private external fun native_lyricWipeOffset(handle: Long): Int
    private external fun native_lyricsLineCount(handle: Long): Int
    private external fun native_lyricInfosAtLine(handle: Long, line: Int): Long
    private external fun native_setCapoTranspose(handle: Long, capoTranspose: Int)
    private external fun native_getCapoTranspose(handle: Long): Int
    private external fun native_setAfpRecEntityID(handle: Long, recEntId: String)
    private external fun native_getAfpRecEntityID(handle: Long): String
    private external fun native_setAfpSongID(handle: Long, songId: String)
    private external fun native_getAfpSongID(handle: Long): String
    private external fun native_getSections(handle: Long): ArrayMap<Long, Short>
    private external fun native_getTatums(handle: Long): ArrayList<Long>
    private external fun native_getMahaVersion(handle: Long): String
    private external fun native_getAccelVersion(handle: Long): String
    private external fun native_getFeatureValues(handle: Long): ArrayList<ArrayList<Float>>

    companion object {
        const val kInvalidSample = -1
        // Zero as a Long; the two chord lookups compare native results against it to choose
        // between a wrapper and null.
        private const val NULL_HANDLE = 0.toLong()
    }
}
