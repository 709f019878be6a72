/*
 * Static helpers for song screens: formatting a playback time, clearing and reading the selected
 * song, and building a subtitle for a song. The selected song's ID is stored under
 * ParamID_SongSelect in ParameterManager. resetSongSelection writes an empty string there, and
 * getSongInfo reads that empty string as no selection, so the two must agree on it.
 */
package jp.co.dalratix.emi.chordtracker.ui.control

import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.audiodemo.IsAudioDemoWrapper
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import java.util.Locale

open class CommonSongUtility {

    enum class SongControlStatus {
        stop,
        play,
        pause,
        standby,
        recording,
        recordingPause
    }

    companion object {
        @JvmStatic
        fun formatTime(msec: Int): String {
            // Whole seconds are truncated and minutes are not capped at 60: 125000 ms gives 2:05,
            // and 3725000 ms gives 62:05.
            val sec = msec / 1000
            val min = sec / 60
            val rest = sec % 60
            return String.format(Locale.US, "%1$01d", min) + ":" + String.format(Locale.US, "%1$02d", rest)
        }

        @JvmStatic
        fun resetSongSelection(selectedCompletion: GenericCompletion<*, *, *>) {

            // The empty selection is saved before the completion runs, so code inside it that
            // calls getSongInfo(null) already sees no song.
            ParameterManager.saveParamValue(ParamID.ParamID_SongSelect, "")
            selectedCompletion.value = null
            selectedCompletion.run()
        }

        @JvmStatic
        fun getSongInfo(id : String?): SongDataInfo? {

            // A null id falls back to the saved selection, so callers pass null to mean the
            // current song.
            val songId = id ?: ParameterManager.getParamValue(ParamID.ParamID_SongSelect) as String
            if (songId == "") {
                return null
            }

            return MediaFileManager.findSongById(songId) ?: return null
        }

        /**
         * Return the title which show in each place for SongDataInfo.
         */
        @JvmStatic
        fun getSongDisplayName(songDataInfo: SongDataInfo?): String {
            var ret = ""
            val isJapanese = CommonUtility.isJapaneseLocale()
            if (songDataInfo == null) {
                return ""
            }

            // Types other than 1 and 2 leave ret empty.
            when (songDataInfo.type) {
                // Song from the music library: artist and album
                1 -> {
                    ret = (songDataInfo.musicInfo.artistName ?: "") + "  " + (songDataInfo.musicInfo.albumName ?: "")
                }
                // Audio demo or recorded audio
                2 -> {
                    val audioInfo = IsAudioDemoWrapper(songDataInfo)
                    // Demo entries are told apart from recordings only by this ID prefix. Demos
                    // show the name for the current language, and recordings show their formatted
                    // date.
                    if (audioInfo.songDataInfo.id.startsWith("AudioDemo-")) {
                        ret = if (isJapanese) {
                            songDataInfo.japaneseName
                        } else {
                            songDataInfo.englishName
                        }
                    }
                    else {
                        ret = CommonUtility.formatDateTime(songDataInfo.date)
                    }
                }
            }

            return ret
        }
    }
}
