/*
 * Fetches album art for the song at position by its albumId through MediaLibraryReader. If none is
 * found it uses the adapter's default icon instead. It then gives a b_2 task with the holder and
 * the image to CommonUtility.runOnMainThread.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.graphics.drawable.Drawable
import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import kotlin.jvm.internal.Ref

class ThumbnailLoadTask(val adapter: SongAdapter , val position: Int , val holder: SongAdapter.ViewHolder) : Runnable {
    override fun run() {
        val ref = Ref.ObjectRef<Drawable?>()
        // position indexes songWrapperArray when the task runs, so it must still be in range at
        // that point.
        val thumb = MediaLibraryReader.getAlbumArt(ChordTrackerApplication.sharedInstance.applicationContext ,
                adapter.songWrapperArray[position].songInfo.musicInfo.albumId)
        ref.element = thumb
        ref.element = if (thumb == null) adapter.defaultIcon else thumb

        // Apply the image on the main thread
        CommonUtility.runOnMainThread(b_2(8, holder, ref))
    }
}
