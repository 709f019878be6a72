/*
 * Completion passed to CommonSongController.loadSong: when value is null it selects the song
 * through SongSetupWrapper, and in either case it then runs the caller's optional completion.
 */
package jp.co.dalratix.emi.chordtracker.ui

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion

class SelectSongCompletion(
        val songInfo: SongDataInfo,
        val completion: GenericCompletion<*, *, *>?
) : GenericCompletion<KotlinErrorType?, Void?, Void?>() {
    override fun run() {
        if (value == null) {
            val setup = SongSetupWrapper.instance
            setup.selectSong(songInfo)
        }
        completion?.run()
    }
}
