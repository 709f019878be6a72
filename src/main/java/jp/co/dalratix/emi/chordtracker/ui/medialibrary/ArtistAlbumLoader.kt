/*
 * Lists the distinct albums of one artist from MediaStore in the fragment's RecyclerView. It
 * queries the artist's album table through the application-wide content resolver and keeps the
 * first row for each non-empty album name. It then builds a MusicAdapter whose item handler is an
 * AlbumOfArtistItemHandler for this artist. That adapter is stored on the fragment and attached on
 * the main thread through RecyclerAdapterSetter.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.database.Cursor
import android.os.Build
import android.provider.BaseColumns
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class ArtistAlbumLoader(
    val artistName: String,
    val artistId: Long,
    val fragment: MusicLibraryFragment
) : Runnable {

    override fun run() {
        val tmpContentResolver = ChordTrackerApplication.sharedInstance.applicationContext.contentResolver

        // Below Android 10, use "_id" instead of "album_id".
        val idColumnName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             MediaStore.Audio.Media.ALBUM_ID
        } else {
             BaseColumns._ID
        }

        val albumRet = ArrayList<MusicInfo>()

        // Rows are also limited to those whose ARTIST equals artistName, and they are sorted by
        // album name without regard to case.
        val orgCursor: Cursor? = tmpContentResolver.query(
            MediaStore.Audio.Artists.Albums.getContentUri("external", artistId),
            arrayOf(idColumnName, MediaStore.Audio.AudioColumns.ALBUM),
            MediaStore.Audio.AudioColumns.ARTIST + "=?",
            arrayOf(artistName),
            MediaStore.Audio.AudioColumns.ALBUM + " COLLATE NOCASE ASC"
        )
        // A null cursor leaves the view unchanged.
        if (orgCursor != null) {
            if (orgCursor.moveToFirst() && orgCursor.count != 0) {
                do {
                    val info = MusicInfo()
                    info.albumName = orgCursor.getString(
                        orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)
                    )

                    if (info.albumName!!.isNotEmpty()) {
                        // Duplicates are found by scanning the names kept so far, so n rows take
                        // up to about n² comparisons. When a name repeats, the albumId from its
                        // first row is kept.
                        var exists = false
                        for (tmpInfo in albumRet) {
                            if (tmpInfo.albumName == info.albumName) exists = true
                        }
                        if (!exists) {
                            info.albumId = orgCursor.getLong(
                                orgCursor.getColumnIndex(idColumnName)
                            )
                            albumRet.add(info)
                        }
                    }
                } while (orgCursor.moveToNext())
            }
            orgCursor.close()

            // Refresh RecyclerView
            val recyclerView =
                fragment.rootView.findViewById<View>(R.id.recyclerView) as RecyclerView

            // The fragment can detach during the query, in which case no adapter is built.
            if (fragment.activity == null) {
                return
            }

            val adapter = MusicAdapter(
                fragment.activity!!,
                albumRet,
                MusicAdapter.SectionMode.N_HEADER_MODE,
                MusicAdapter.CategoryType.eAlbum,
                recyclerView,
                AlbumOfArtistItemHandler(
                    artistName,
                    fragment
                )
            )
            fragment.adapter = adapter
            val recyclerAdapterSetter = RecyclerAdapterSetter(
                recyclerView, adapter,
                8
            )

            CommonUtility.runOnMainThread(recyclerAdapterSetter)
        }
    }
}
