/*
 * Runs as a Runnable on whichever thread calls it. It queries MediaStore for one category, builds
 * a list of MusicInfo, makes a MusicAdapter with the item handler for that category, and posts a
 * RecyclerAdapterSetter to the main thread. Every query goes through query, which feeds each row
 * to a lambda that fills and filters the list. Kind 5 only logs and hides the loading layout. The
 * new adapter is stored on the fragment before it is installed on the view.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Loads a top-level list of the music library and installs it on the fragment's RecyclerView.
 * Kind 0 albums, 1 genres, 2 playlists, 3 artists, 4 all songs; kind 5 runs on the main thread
 * after a playlist query was refused (SecurityException) and ends the loading state.
 */
class MusicLibraryLoader(val fragment: MusicLibraryFragment, val kind: Int) : Runnable {

    override fun run() {
        // Kind 5 ends loading without building a list or adapter, so the RecyclerView keeps what
        // it had.
        if (kind == 5) {
            Log.w("MusicLibraryLoader", "media library access was refused")
            fragment.loadingLayout?.visibility = View.GONE
            return
        }

        // The query callbacks run synchronously, so the list is complete when the when block ends.
        val list = ArrayList<MusicInfo>()
        val category: MusicAdapter.CategoryType
        when (kind) {
            0 -> {
                category = MusicAdapter.CategoryType.eAlbum
                query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM),
                    MediaStore.Audio.Albums.ALBUM) { c ->
                    val info = MusicInfo()
                    // Column indexes come from the projection above, so every column read here
                    // must also be projected.
                    info.albumName = c.getString(c.getColumnIndex(MediaStore.Audio.Albums.ALBUM))
                    info.albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Albums._ID))
                    // Albums with no name are left out; the same rule drops nameless genres and
                    // artists below.
                    if (!info.albumName.isNullOrEmpty()) list.add(info)
                }
            }
            1 -> {
                category = MusicAdapter.CategoryType.eGenre
                query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME),
                    MediaStore.Audio.Genres.NAME) { c ->
                    val info = MusicInfo()
                    info.genreName = c.getString(c.getColumnIndex(MediaStore.Audio.Genres.NAME))
                    // GenreItemHandler hands the id on; MusicLibraryTask reads it as a number.
                    info.genreId = c.getLong(c.getColumnIndex(MediaStore.Audio.Genres._ID)).toString()
                    if (!info.genreName.isNullOrEmpty()) list.add(info)
                }
            }
            2 -> {
                category = MusicAdapter.CategoryType.ePlaylist
                // One query runs per playlist source, and each row remembers the bundle key of the
                // source it came from.
                for ((bundleKey, source) in fragment.playlistSources) {
                    query(source.uri, arrayOf(source.playlistIdKey, source.playlistNameKey, source.playlistSourceIdKey),
                        source.playlistNameKey) { c ->
                        val info = MusicInfo()
                        info.playlistName = c.getString(c.getColumnIndex(source.playlistNameKey))
                        info.playlistId = c.getString(c.getColumnIndex(source.playlistIdKey))
                        info.playlistSourceId = c.getString(c.getColumnIndex(source.playlistSourceIdKey))
                        info.playlistBundleKey = bundleKey
                        // A row needs both a name and an id to be listed.
                        if (!info.playlistName.isNullOrEmpty() && info.playlistId != null) list.add(info)
                    }
                }
                // Each query is sorted on its own, so the merged list is sorted again by lowercase
                // name. The !! holds because empty names were dropped above.
                list.sortBy { it.playlistName!!.lowercase() }
            }
            3 -> {
                category = MusicAdapter.CategoryType.eArtist
                query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST),
                    MediaStore.Audio.Artists.ARTIST) { c ->
                    val info = MusicInfo()
                    info.artistName = c.getString(c.getColumnIndex(MediaStore.Audio.Artists.ARTIST))
                    info.artistId = c.getLong(c.getColumnIndex(MediaStore.Audio.Artists._ID))
                    if (!info.artistName.isNullOrEmpty()) list.add(info)
                }
            }
            else -> {
                category = MusicAdapter.CategoryType.eSong
                // The selection keeps only rows flagged as music, so other audio in the store is
                // left out.
                query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                        MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns._ID,
                        MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.DISPLAY_NAME),
                    MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.Media.IS_MUSIC + " != 0") { c ->
                    val info = MusicInfo()
                    info.songName = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE))
                    info.artistName = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST))
                    info.albumName = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM))
                    info.songId = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns._ID))
                    // Song ids are kept as strings and album ids as numbers.
                    info.albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID))
                    info.displayName = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME))
                    // A song without a title, artist or album is not listed.
                    if (!info.songName.isNullOrEmpty() && !info.artistName.isNullOrEmpty() && !info.albumName.isNullOrEmpty()) {
                        list.add(info)
                    }
                }
            }
        }

        // Refresh RecyclerView
        val recyclerView = fragment.rootView.findViewById<View>(R.id.recyclerView) as RecyclerView
        // A detached fragment has no activity, so nothing is installed and the loaded list is
        // dropped.
        val activity = fragment.activity ?: return
        val handler: (MusicInfo?) -> Unit = when (kind) {
            0 -> AlbumItemHandler(fragment)
            1 -> GenreItemHandler(fragment)
            2 -> PlaylistItemHandler(fragment)
            3 -> ArtistItemHandler(fragment)
            else -> { _ -> }
        }
        // All-songs (kind 4) gets no item handler; the other kinds get the handler for their
        // category.
        val adapter = MusicAdapter(activity, list, MusicAdapter.SectionMode.A_HEADER_MODE, category, recyclerView,
            if (kind == 4) null else handler)
        fragment.adapter = adapter
        // The adapter is stored on the fragment right away but installed through a posted
        // runnable, together with a per-kind number: albums 1, genres 2, playlists 7, artists 6,
        // songs 0.
        CommonUtility.runOnMainThread(RecyclerAdapterSetter(recyclerView, adapter, when (kind) {
            0 -> 1
            1 -> 2
            2 -> 7
            3 -> 6
            else -> 0
        }))
    }

    /**
     * Runs one MediaStore query sorted by sortColumn and hands each row to read. A refused or
     * missing provider gives no rows.
     */
    private fun query(uri: Uri, projection: Array<String>, sortColumn: String, selection: String? = null, read: (Cursor) -> Unit) {
        // Sorting appends COLLATE NOCASE ASC to the column, so the order ignores case. A
        // SecurityException or IllegalArgumentException is printed and gives no rows, an empty
        // cursor gives none either, and the cursor is closed in every case.
        val resolver = ChordTrackerApplication.sharedInstance.applicationContext.contentResolver
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(uri, projection, selection, null, "$sortColumn COLLATE NOCASE ASC")
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    read(cursor)
                } while (cursor.moveToNext())
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }
}
