/*
 * Runs on a worker thread and picks one of two jobs by taskType, casting target, data and extra to
 * what that job expects. The album-art job loads the art for a song row's album and posts the
 * image, with the row's holder, to the main thread. The playlist job reads one playlist's member
 * IDs through the fragment's playlistSources entry and looks each one up in the audio media table.
 * It then builds a MusicAdapter from the results and posts it to be attached to the RecyclerView.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Background task of the music library.
 * Type 0 loads the album art of a song row, other types load the songs of a playlist.
 */
class MediaTaskRunnable(val taskType: Int, val target: Any, val data: Any, val extra: Any) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                val target = target as MusicAdapter
                val musicInfoWrapper = data as MusicAdapter.MusicInfoWrapper
                val viewHolderSong = extra as MusicAdapter.ViewHolderSong
                val context = target.inflater.context

                val musicInfo = musicInfoWrapper.musicInfo
                // The wrapper must hold a MusicInfo, because !! throws otherwise.
                val albumArt = MediaLibraryReader.getAlbumArt(context, musicInfo!!.albumId)

                // When the album has no art, the adapter's default drawable is used, so that
                // default must be set before this task runs.
                val drawable = if (albumArt != null) albumArt else target.defaultDrawable!!
                // The image reaches the row on the main thread through a MusicLibraryTask of type
                // 2.
                CommonUtility.runOnMainThread(MusicLibraryTask(2, viewHolderSong, drawable))
            }
            else -> {

                val t = target as MusicLibraryFragment
                val sourceKey = data as String
                val playlistId = extra as String
                // Nothing is loaded when t.activity is null or sourceKey has no entry in
                // playlistSources.
                if (t.activity != null) {
                    val playlistSource = t.playlistSources[sourceKey]
                    if (playlistSource != null) {
                        val affiliatedMediaStoreElementKey = playlistSource.songIdKey
                        val contentResolver = t.activity!!.applicationContext.contentResolver
                        //Nullable
                        if (contentResolver != null) {
                            var memberUri: Uri
                            // Only the song ID column of the members is fetched, sorted by the
                            // source's order column so that the list keeps the playlist order.
                            memberUri = playlistSource.memberUri(playlistId)
                            val playOrder = playlistSource.songOrderKey
                            val musicInfos = ArrayList<MusicInfo>()
                            var c: Cursor? = null
                            try {
                                //Query and insert Music info to Music Adapter task
                                c = contentResolver.query(memberUri, arrayOf(affiliatedMediaStoreElementKey), null, null, playOrder)
                                if (c == null) {
                                    // A null cursor ends the task without building or posting an
                                    // adapter.
                                    return
                                }
                                if (c.moveToFirst() && c.count != 0) {
                                    do {
                                        // One lookup query runs for each member, so a song listed
                                        // twice in the playlist appears twice in the list.
                                        val id = c.getLong(c.getColumnIndex(affiliatedMediaStoreElementKey)).toString()
                                        var cs: Cursor? = null
                                        try {
                                            cs = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DISPLAY_NAME), MediaStore.Audio.Media._ID + " = ? and " + MediaStore.Audio.Media.IS_MUSIC + " != 0", arrayOf(id), null)
                                            if (cs != null) {
                                                val musicInfo = MusicInfo()
                                                if (cs.moveToFirst() && cs.count != 0) {
                                                    musicInfo.songName = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.TITLE))
                                                    musicInfo.artistName = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.ARTIST))
                                                    musicInfo.albumName = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.ALBUM))
                                                    musicInfo.songId = id
                                                    musicInfo.albumId = cs.getLong(cs.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                                                    musicInfo.displayName = cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))

                                                    // Found songs with an empty title, artist or album
                                                    // are dropped. For example, members 42 and 17 come
                                                    // back, 42 has an empty artist and 17 is not a music
                                                    // row. Then 42 is skipped and 17 adds a blank
                                                    // MusicInfo, which leaves one entry.
                                                    if (!musicInfo.songName!!.isEmpty() &&
                                                            !musicInfo.artistName!!.isEmpty() &&
                                                            !musicInfo.albumName!!.isEmpty()) {
                                                        musicInfos.add(musicInfo)
                                                    }
                                                } else {
                                                    // When no music row matches the ID, a MusicInfo with
                                                    // no fields set is still added.
                                                    musicInfos.add(musicInfo)
                                                }
                                            }
                                        } finally {
                                            cs?.close()
                                        }
                                    } while (c.moveToNext())
                                }
                            } catch (ignored: SecurityException) {
                                // A SecurityException from either query ends the member loop and
                                // posts MusicLibraryLoader task 5. The code below still runs and
                                // builds an adapter from whatever was collected, which may be
                                // nothing.
                                CommonUtility.runOnMainThread(MusicLibraryLoader(t, 5))
                            } finally {
                                c?.close()
                            }

                            //Get the song info and start the music adapter.
                            val recyclerView = t.rootView.findViewById<View>(R.id.rv_fm_get_recycler_of_music_library) as RecyclerView
                            // The activity is checked again because the fragment can lose its
                            // activity while the queries run.
                            if (t.activity != null) {
                                val musicAdapter = MusicAdapter(t.activity!!,
                                        musicInfos,
                                        MusicAdapter.SectionMode.N_HEADER_MODE,
                                        MusicAdapter.CategoryType.song_of_playlist,
                                        recyclerView,
                                        null)

                                // The adapter field is set on this thread, while attaching the
                                // adapter to the RecyclerView is posted as RecyclerAdapterSetter
                                // type 3.
                                t.adapter = musicAdapter
                                CommonUtility.runOnMainThread(RecyclerAdapterSetter(recyclerView, musicAdapter, 3))
                            }
                        }
                    }
                }
            }
        }
    }
}
