/*
 * Process-wide holder for the optional LocalAudioIO and a single shared SoftToneGeneratorWrapper;
 * it registers itself through addToReferenceList when first initialized.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GCAvoider

object MRAudioManager: GCAvoider{
    var audioIO: LocalAudioIO? = null

    val toneGenerator = SoftToneGeneratorWrapper()
    class NotesData {
        var numberOfNotes: Long = 0
        var noteNumbers: ByteArray? = null
    }

    init {
        addToReferenceList()
    }
}
