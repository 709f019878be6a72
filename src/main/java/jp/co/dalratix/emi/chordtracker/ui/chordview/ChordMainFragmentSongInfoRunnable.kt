/*
 * Runnable that fills the fragment's song header (artwork, title, artist and album line) from the
 * song controller's current song, and clears all four when there is none. Artwork comes from the
 * user album art for type 2 and from the media library's album art otherwise, with a default
 * drawable as fallback.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.graphics.drawable.Drawable
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader
import jp.co.dalratix.emi.chordtracker.model.audiodemo.IsAudioDemoWrapper
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class ChordMainFragmentSongInfoRunnable(private val fragment: ChordMainFragment) :
    Runnable {
    override fun run() {
        val songInfo: SongDataInfo? = fragment.songController.currentSong

        var art: Drawable? = null
        if (songInfo != null) {
            val context = fragment.context
            val musicInfo = songInfo.musicInfo
            val type = songInfo.type

            // Without a context the artwork is left as it was, but the text fields below are still
            // set.
            if (context != null) {
                // Type 2 looks up art by song id; other types need musicInfo and look up art by
                // its album id.
                if (type == 2) {
                    art = MediaLibraryReader.getUserAlbumArt(songInfo.id)
                } else if (musicInfo != null) {
                    art = MediaLibraryReader.getAlbumArt(context, musicInfo.albumId)
                }
                if (art != null) {
                    fragment.binding!!.artworkImage.setImageDrawable(art)
                } else {
                    fragment.binding!!.artworkImage.setImageDrawable(context.getDrawable(R.drawable.default_artwork))
                }
            }

            fragment.binding!!.chordNameText.text = songInfo.title
            fragment.binding!!.artistText.text = songInfo.artist

            var albumText: String? = ""
            CommonUtility.isJapaneseLocale()
            // Type 1 shows the album name when present. Type 2 shows the formatted song date
            // unless the id starts with AudioDemo-. Any other type leaves the line empty.
            when (type) {
                1 -> {
                    if (musicInfo!!.albumName != null) albumText =
                        musicInfo.albumName
                }

                2 -> {
                    val demo = IsAudioDemoWrapper(songInfo)
                    // Audio demo songs show no date
                    if (!demo.songDataInfo.id.startsWith("AudioDemo-")) {
                        albumText = CommonUtility.formatDateTime(songInfo.date)
                    }
                }
            }
            fragment.binding!!.albumText.text = albumText
        } else {
            fragment.binding!!.artworkImage.setImageDrawable(null)
            fragment.binding!!.chordNameText.text = ""
            fragment.binding!!.artistText.text = ""
            fragment.binding!!.albumText.text = ""
        }
    }
}
