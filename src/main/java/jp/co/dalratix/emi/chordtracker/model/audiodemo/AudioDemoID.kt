/*
 * Wraps a demo id; parse returns null for ids lacking the "AudioDemo-" prefix.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

class AudioDemoID(val id: String) {
    companion object {
        fun parse(id: String): AudioDemoID? {
            if (!id.startsWith("AudioDemo-")) return null
            return AudioDemoID(id)
        }
    }
}
