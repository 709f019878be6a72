/*
 * Wraps a native chord reached through a Long handle and mirrors its editable values in Kotlin
 * fields. Reads of root, type, onBass and the accidentals come from the fields. The original, Maha
 * and capo-transposed data are read from native code through handler. Each setter writes its field
 * first and then the native chord, so the two stay equal. destruction() frees the native chord,
 * and the next use of handler builds a new one from the fields.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.os.Handler
import android.os.Looper
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine

/**
 * A native chord of the analysed song: the edited root/type/on-bass, the original and the Maha
 * estimate, and the accidental spellings. The edited values are also kept in fields, so a Gson
 * round trip (the "EditChord" broadcast) carries the chord itself; such a copy gets its own native
 * chord when the handle is first needed.
 */
class AnalyzedChordDataWrapper {

    /**
     * Zero means no native chord exists yet. Because the field is transient, a serialized copy
     * leaves it out and starts at zero.
     */
    @Transient
    private var nativeHandle: Long = 0L
    /**
     * These defaults (no root, major type, no on-bass) are what the no-argument constructor leaves
     * until a setter runs.
     */
    private var rootValue: Int = ChordDefine.CIChordRoot.CIChordRoot_None.rawValue()
    private var typeValue: Int = ChordDefine.CIChordType.CIChordType_Maj.rawValue()
    private var onBassValue: Int = ChordDefine.CIChordRoot.CIChordRoot_None.rawValue()
    /**
     * The accidentals are not part of the native init call, so handler applies them separately
     * after creating the chord.
     */
    private var accidentalRootValue: Short = 0
    private var accidentalOnBassValue: Short = 0

    val handler: Long
        get() {
            // Lazy creation happens on first use and again after destruction(). The new chord is
            // built only from the five mirrored values, so its original and Maha values are
            // whatever native init derives from root, type and onBass.
            if (nativeHandle == 0L) {
                nativeHandle = native_initAnalyzedChordDataWrapper(rootValue, typeValue, onBassValue)
                native_setAccidentalRoot(nativeHandle, accidentalRootValue)
                native_setAccidentalOnBass(nativeHandle, accidentalOnBassValue)
            }
            return nativeHandle
        }

    constructor() {
        nativeHandle = 0L
    }

    /**
     * Adopts an existing native chord and reads its values back so the fields match. destruction()
     * on this wrapper deletes that handle.
     */
    constructor(handler: Long) {
        nativeHandle = handler
        rootValue = native_getRoot(handler)
        typeValue = native_getType(handler)
        onBassValue = native_getOnBass(handler)
        accidentalRootValue = native_getAccidentalRoot(handler)
        accidentalOnBassValue = native_getAccidentalOnBass(handler)
    }

    /**
     * Creates the native chord at once. The accidental fields stay 0, and unlike in handler, they
     * are not sent to native here.
     */
    constructor(root: Int, type: Int, onBass: Int) {
        rootValue = root
        typeValue = type
        onBassValue = onBass
        nativeHandle = native_initAnalyzedChordDataWrapper(root, type, onBass)
    }

    constructor(root: ChordDefine.CIChordRoot, type: ChordDefine.CIChordType, onBass: ChordDefine.CIChordRoot) :
            this(root.rawValue(), type.rawValue(), onBass.rawValue())

    var root: Int
        get() = rootValue
        set(value) {
            rootValue = value
            native_setRoot(handler, value)
        }
    var type: Int
        get() = typeValue
        set(value) {
            typeValue = value
            native_setType(handler, value)
        }
    var onBass: Int
        get() = onBassValue
        set(value) {
            onBassValue = value
            native_setOnBass(handler, value)
        }

    val originalRoot: Int
        get() = native_getOriginalRoot(handler)
    val originalType: Int
        get() = native_getOriginalType(handler)
    val originalOnBass: Int
        get() = native_getOriginalOnBass(handler)

    val mahaRoot: Int
        get() = native_getMahaRoot(handler)
    val mahaType: Int
        get() = native_getMahaType(handler)
    val mahaOnBass: Int
        get() = native_getMahaOnBass(handler)

    var accidentalRoot: Short
        get() = accidentalRootValue
        set(value) {
            accidentalRootValue = value
            native_setAccidentalRoot(handler, value)
        }
    var accidentalOnBass: Short
        get() = accidentalOnBassValue
        set(value) {
            accidentalOnBassValue = value
            native_setAccidentalOnBass(handler, value)
        }

    fun rootDataWithCapoTranspose(withCapo: Boolean): ChordDefine.CIChordRootData {
        return native_rootDataWithCapoTranspose(handler, withCapo)
    }

    fun onBassDataWithCapoTranspose(withCapo: Boolean): ChordDefine.CIChordRootData {
        return native_onBassDataWithCapoTranspose(handler, withCapo)
    }

    /**
     * Only the edited root, type and onBass are compared. Accidentals and the original and Maha
     * values are ignored, and null gives false.
     */
    fun isEqualChord(otherChord: AnalyzedChordDataWrapper?): Boolean {
        if (otherChord == null) {
            return false
        }
        return this.root == otherChord.root && this.type == otherChord.type && this.onBass == otherChord.onBass
    }

    /**
     * Plays the chord on the soft synth: bass an octave below, the chord keys from C4, released
     * after one second.
     */
    fun sound(audioManager: MRAudioManager) {
        // With no keys, or an empty key list, the method returns before any audio output is
        // created.
        val keys = ChordInfoWrapper.keysOfChord(handler, true) ?: return
        if (keys.isEmpty()) {
            return
        }
        // The audio output is created only on the first sound and stored on the manager, so later
        // calls reuse it.
        if (audioManager.audioIO == null) {
            val audioIO = LocalAudioIO()
            audioIO.mOutputNotificationCallback = MRAudioManagerStartAudio
            audioIO.audioTrack.play()
            audioManager.audioIO = audioIO
        }
        val notes = ArrayList<Byte>()
        val bass = onBassDataWithCapoTranspose(true)
        // With an on-bass, its capo-transposed index is used; otherwise the lowest chord key
        // modulo 12 is used. Example: keys[0]=16 gives 4, so the bass note is 52, and that key
        // itself sounds as 76.
        val bassIndex = if (onBass != ChordDefine.CIChordRoot.CIChordRoot_None.rawValue()) bass.index.toInt() else keys[0] % 12
        notes.add((48 + bassIndex).toByte())
        for (key in keys) {
            notes.add((60 + key).toByte())
        }
        val notesData = MRAudioManager.NotesData()
        notesData.numberOfNotes = notes.size.toLong()
        notesData.noteNumbers = notes.toByteArray()
        for (note in notes) {
            // Status 144 is a MIDI note-on on channel 1.
            audioManager.toneGenerator.sendMidiMessage(intArrayOf(144, note.toInt(), 100), 3)
        }
        // The note-off runs on the main looper after 1000 ms and receives the same note list that
        // was switched on.
        Handler(Looper.getMainLooper()).postDelayed(MidiNoteOffTask(notesData.numberOfNotes, notesData.noteNumbers!!), 1000)
    }

    fun destruction() {
        // The guard makes a second call do nothing. Resetting to zero makes any later handler use
        // build a fresh native chord instead of reaching the freed one.
        if (nativeHandle != 0L) {
            native_deleteAnalyzedChordDataWrapper(nativeHandle)
            nativeHandle = 0L
        }
    }

    /**
     * private external functions
     */
    private external fun native_initAnalyzedChordDataWrapper(root: Int, type: Int, onBass: Int): Long

    private external fun native_deleteAnalyzedChordDataWrapper(handle: Long)

    private external fun native_getRoot(handle: Long): Int

    private external fun native_setRoot(handle: Long, root: Int)

    private external fun native_getType(handle: Long): Int

    private external fun native_setType(handle: Long, type: Int)

    private external fun native_getOnBass(handle: Long): Int

    private external fun native_setOnBass(handle: Long, onBass: Int)

    private external fun native_getOriginalRoot(handle: Long): Int

    private external fun native_getOriginalType(handle: Long): Int

    private external fun native_getOriginalOnBass(handle: Long): Int

    private external fun native_getMahaRoot(handle: Long): Int

    private external fun native_getMahaType(handle: Long): Int

    private external fun native_getMahaOnBass(handle: Long): Int

    private external fun native_getAccidentalRoot(handle: Long): Short

    private external fun native_setAccidentalRoot(handle: Long, accidental: Short)

    private external fun native_getAccidentalOnBass(handle: Long): Short

    private external fun native_setAccidentalOnBass(handle: Long, accidental: Short)

    private external fun native_rootDataWithCapoTranspose(handle: Long, withCapo: Boolean): ChordDefine.CIChordRootData

    private external fun native_onBassDataWithCapoTranspose(handle: Long, withCapo: Boolean): ChordDefine.CIChordRootData
}
