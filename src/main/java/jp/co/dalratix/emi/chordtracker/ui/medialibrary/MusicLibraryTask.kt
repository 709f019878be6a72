/*
 * Bundles several small jobs on the music list into one Runnable, selected by taskId; the types of
 * target and argument depend on that id. Id 0 repaints a song row's background and refreshes its
 * adapter. Id 1 replaces an adapter's items with a new list, and id 2 sets a row's artwork. Any
 * other id loads the distinct albums of a genre from MediaStore and installs a new adapter on the
 * fragment. Each branch casts target and argument without checks, so callers must pass the types
 * that match the id.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class MusicLibraryTask : Runnable {
    /**
     * Picks the branch in run, and with it the required types of target and argument.
     */
    val taskId: Int

    /**
     * For ids 0 and 2 this is a MusicAdapter.ViewHolderSong; for 1 a List whose elements are
     * MusicInfo; for any other id a MusicLibraryFragment.
     */
    val target: Any
    /**
     * For ids 0 and 1 this is a MusicAdapter; for 2 a Drawable; for any other id a genre id string
     * that must parse as a Long.
     */
    val argument: Any

    constructor(taskId: Int, target: Any, argument: Any) {
        this.taskId = taskId
        this.target = target
        this.argument = argument
    }

    /**
     * Task to reload the items of the given adapter from the given list
     */
    constructor (listAdapter: MusicAdapter, result: ArrayList<*>) {
        // Fixes the id at 1 and stores the list as target and the adapter as argument, the layout
        // that branch 1 of run expects.
        taskId = 1

        target = result
        argument = listAdapter
    }

    override fun run () {
        when (taskId) {
            0 -> {
                (target as MusicAdapter.ViewHolderSong).cell.setBackgroundColor(
                    ContextCompat.getColor((argument as MusicAdapter).inflater.context,
                                           R.color.colorSubBackground))
                (argument as MusicAdapter).notifyDataSetChanged()
            }
            // Resets the selection, then rebuilds musicInfoWrappers with one wrapper per list
            // element; an element that is not a MusicInfo fails the cast.
            1 -> {
                (argument as MusicAdapter).selectedPosition = RecyclerView.NO_POSITION
                (argument as MusicAdapter).musicInfoWrappers.clear()

                CommonUtility.runOnMainThread(MusicAdapterUpdateTask(argument as MusicAdapter, 0))
                CommonUtility.runOnMainThread(MusicAdapterUpdateTask(argument as MusicAdapter, 1))
                for (i in 0 until (target as List<*>).size) {
                    val info = (argument as MusicAdapter).MusicInfoWrapper((target as List<*>)[i] as MusicInfo)
                    (argument as MusicAdapter).musicInfoWrappers.add(info)
                }
                CommonUtility.runOnMainThread(MusicAdapterUpdateTask(argument as MusicAdapter, 0))
                CommonUtility.runOnMainThread(MusicAdapterUpdateTask(argument as MusicAdapter, 1))
            }
            2 -> {
                (target as MusicAdapter.ViewHolderSong).artwork.setImageDrawable(argument as Drawable)
            }
            else -> {
                // Get album list of the genre from MediaStore
                if ((target as MusicLibraryFragment).activity == null) {
                    return
                }

                val tmpContentResolver = (target as MusicLibraryFragment).activity!!
                    .applicationContext.contentResolver
                val client = tmpContentResolver.acquireContentProviderClient(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                if (client != null) {
                    val albumRet = ArrayList<MusicInfo>()
                    var orgCursor: Cursor? = null
                    try {
                        // Parsing happens inside try, but only SecurityException and
                        // RemoteException are caught. A non-numeric genre id therefore ends run
                        // with NumberFormatException after finally closes the client.
                        val uri = MediaStore.Audio.Genres.Members.getContentUri("external",
                                                                                (argument as String).toLong())
                        val projection =
                                    arrayOf(MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID)
                        val selection = null
                        val selectionArgs = null
                        val sortOrder = MediaStore.Audio.Media.ALBUM + " COLLATE NOCASE ASC"
                        // With no selection, every track of the genre comes back as its own row,
                        // sorted by album; the loop below reduces these rows to one per album.
                        orgCursor = client.query(uri, projection, selection, selectionArgs, sortOrder)

                        if (orgCursor == null) {
                            return
                        }
                        if (orgCursor.moveToFirst() && orgCursor.count != 0) {
                            do {
                                val info = MusicInfo()
                                info.albumName = orgCursor.getString(
                                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM))

                                // Empty album names are dropped. For rows A, A, B the scan keeps A
                                // with its first row's ALBUM_ID and then B, giving two entries.
                                if (info.albumName!!.isNotEmpty()) {
                                    var exists = false
                                    for (tmpInfo in albumRet) {
                                        if (tmpInfo.albumName == info.albumName) exists = true
                                    }
                                    if (!exists) {
                                        info.albumId = orgCursor.getLong(
                                            orgCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID))
                                        albumRet.add(info)
                                    }
                                }
                            } while (orgCursor.moveToNext()) // 1曲分のレコード

                        }

                    } catch (sce: SecurityException) {
                        // Errors are only printed, and the albums gathered so far are still
                        // displayed.
                        sce.printStackTrace()

                    } catch (re: RemoteException) {
                        re.printStackTrace()

                    } finally {
                        // Cursor and client are released on every path, including the early return
                        // for a null cursor.
                        orgCursor?.close()
                        client.close()
                    }

                    // Refresh RecyclerView
                    val recyclerView =
                        (target as MusicLibraryFragment).rootView.findViewById<View>(R.id.recyclerView) as RecyclerView

                    // Checked again because the fragment can detach during the query.
                    if ((target as MusicLibraryFragment).activity == null) {
                        return
                    }

                    // Taps on these albums go to an AlbumOfGenreItemHandler that holds the same
                    // genre id string.
                    val adapter = MusicAdapter((target as MusicLibraryFragment).activity!!,
                                               albumRet,
                                               MusicAdapter.SectionMode.N_HEADER_MODE,
                                               MusicAdapter.CategoryType.eAlbum,
                                               recyclerView,
                                               AlbumOfGenreItemHandler(argument as String,
                                                                        target as MusicLibraryFragment))
                    (target as MusicLibraryFragment).adapter = adapter
            
                    CommonUtility.runOnMainThread(RecyclerAdapterSetter(recyclerView,
                                                                        adapter,
                                                                        5))
                }
            }
        }
    }
}
