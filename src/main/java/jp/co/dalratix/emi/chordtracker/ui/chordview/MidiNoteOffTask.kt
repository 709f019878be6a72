/*
 * Sends a three-value MIDI message of 128, the note number and 0 to the shared tone generator for
 * each of the first numberOfNotes entries of noteNumbers. A count larger than the array fails with
 * an index error.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

class MidiNoteOffTask(
    private val numberOfNotes: Long,
    private val noteNumbers: ByteArray
) : Runnable {
    override fun run() {
        // sendNoteOff
        with(MRAudioManager) {
            for (i in 0 until numberOfNotes) {
                val noteNumber = noteNumbers[i.toInt()]
                if (noteNumber < 0x80) {
                    val sendData = intArrayOf(128, noteNumber.toInt(), 0x00)
                    toneGenerator.sendMidiMessage(sendData, 3)
                }
            }
        }

    }

}
