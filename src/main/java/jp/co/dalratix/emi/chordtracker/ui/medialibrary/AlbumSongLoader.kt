/*
 * Runs as a background job that reads the songs of one album from MediaStore audio and shows them
 * in the fragment's RecyclerView. It builds a query from the constructor arguments, reads each
 * cursor row into a MusicInfo, and keeps rows whose title, artist and album are all non-empty,
 * sorted by title without regard to case. A MusicAdapter built from that list is stored on the
 * fragment. The adapter is then attached by posting a RecyclerAdapterSetter to the main thread.
 * Nothing is shown if no provider client can be acquired or the query returns no cursor.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.content.ContentProviderClient
import android.database.Cursor
import android.os.RemoteException
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * albumName is always matched. A non-null artistName adds an artist match. genleId is used only
 * when artistName is null.
 */
class AlbumSongLoader(
    val fragment: MusicLibraryFragment,
    val albumName: String,
    val artistName: String?,
    val genleId: String?
) : Runnable {

    override fun run() {
        // Get Song list from MediaStore
        val tmpContentResolver = fragment.activity?.let {
            it.applicationContext.contentResolver
        }
        val client: ContentProviderClient? = tmpContentResolver?.acquireContentProviderClient(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)

        if(client != null){
            val argsList = ArrayList<String>()
            var uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            var selection: String? = null

            argsList.add(albumName)

            if(artistName != null){
                argsList.add(artistName)
            }

            val selectionArgs = argsList.toTypedArray()

            // The count of selection arguments picks the query. With one argument (album only), a
            // non-null genleId switches the URI to that genre's member table, so songs are matched
            // on genre and album. With two arguments (album and artist), the external media URI is
            // kept and genleId is not used. Both selections also require IS_MUSIC to be non-zero.
            when(selectionArgs.size){
                1 -> {
                    if(genleId != null){
                        // If genleId is not numeric, toLong throws here, before the try block, and
                        // run ends.
                        uri = MediaStore.Audio.Genres.Members.getContentUri("external", genleId.toLong())
                    }
                    selection = MediaStore.Audio.AudioColumns.ALBUM + "=?" + " and " + MediaStore.Audio.Media.IS_MUSIC + " != 0"
                }

                2 -> {
                    selection = MediaStore.Audio.AudioColumns.ALBUM + "=?" + " and "
                    selection +=  MediaStore.Audio.AudioColumns.ARTIST + "=?" + " and " + MediaStore.Audio.Media.IS_MUSIC + " != 0"
                }
            }
            // selectionArgs is a separate array made by toTypedArray, so clearing argsList leaves
            // the query arguments unchanged.
            argsList.clear()


            val songsRet = ArrayList<MusicInfo>()
            var orgCursor: Cursor? = null
            try {
                val projection = arrayOf(
                    MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns._ID,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DISPLAY_NAME
                )
                val sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"
                // If query returns null, the early return below still passes through finally,
                // which closes the client, and the view is not updated.
                orgCursor = client.query(uri, projection, selection, selectionArgs, sortOrder)
                if (orgCursor == null) {
                    return
                }
                // For an empty result moveToFirst is false, so no rows are read and an empty list
                // is shown.
                if (orgCursor.moveToFirst() && orgCursor.count != 0) {
                    do {
                        val info = MusicInfo()
                        info.songName = orgCursor.getString(
                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)
                        )
                        info.artistName = orgCursor.getString(
                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)
                        )
                        info.albumName = orgCursor.getString(
                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)
                        )
                        info.songId = orgCursor.getString(
                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID)
                        )
                        info.albumId = orgCursor.getLong(
                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)
                        )
                        info.displayName = orgCursor.getString(
                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME)
                        )

                        // A row is skipped if any one of title, artist or album is empty; for
                        // example, a track whose ALBUM is "" does not appear in the list.
                        if (info.songName!!.isNotEmpty() && info.artistName!!.isNotEmpty(
                            ) && info.albumName!!.isNotEmpty()
                        ) {
                            songsRet.add(info)
                        }
                    } while (orgCursor.moveToNext()) // 1曲分のレコード
                }

            } catch (sce: SecurityException) {
                // A permission failure or a remote failure is only printed, and whatever songsRet
                // holds by then is still shown below.
                sce.printStackTrace()
            } catch (re: RemoteException) {
                re.printStackTrace()
            } finally {
                // Cursor and client are released on every exit from the try block, including the
                // early return.
                orgCursor?.close()
                client.close()
            }

            // Refresh RecyclerView
            val recyclerView =
                fragment.rootView.findViewById<View>(R.id.recyclerView) as RecyclerView

            // The fragment can detach while the query runs; returning here avoids building an
            // adapter without an activity.
            if (fragment.activity == null) {
                return
            }

            val adapter = MusicAdapter(
                fragment.activity!!,
                songsRet,
                MusicAdapter.SectionMode.N_HEADER_MODE,
                MusicAdapter.CategoryType.eSong,
                recyclerView,
                null
            )
            fragment.adapter = adapter

            // The view must be changed on the main thread, so the adapter is attached there;
            // action id 0 only labels this as a song list.
            CommonUtility.runOnMainThread(
                RecyclerAdapterSetter(
                    recyclerView,
                    adapter,
                    0
                )
            )
        }

    }
}
