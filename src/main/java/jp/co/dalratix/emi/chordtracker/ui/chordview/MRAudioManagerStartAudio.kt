/*
 * Output callback matching LocalAudioIO's signature; it fills the buffer from the shared tone
 * generator.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

object MRAudioManagerStartAudio: ((FloatArray, Int) -> Boolean) {
    override fun invoke(output: FloatArray, count: Int): Boolean {
        return MRAudioManager.toneGenerator.generateWave(output, count)
    }
}
