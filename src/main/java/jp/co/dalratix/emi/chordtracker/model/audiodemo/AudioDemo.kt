/*
 * Turns the built-in demo catalogue into song records for listing, and resolves where each demo's
 * audio file lives in app-internal storage.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.global.extensions.joinPath

object AudioDemo {
    fun getAllInfos(): ArrayList<SongDataInfo> {
        // Sorting by displayOrder fixes the list order regardless of the map's own iteration
        // order.
        val properties = audioDemos.values.sortedBy { it.displayOrder }

        val store = AudioDemoFavoriteStore()

        return properties.map {

            // The favourite flag is found by demo id in the stored favourites and is false for a
            // demo with no entry.
            SongDataInfo(
                it.id.id,
                2,
                it.title_jp,
                it.title_en,
                it.composer_jp,
                it.composer_en,
                it.fileName,
                3,
                it.date,
                null,
                store.loadFavorites()[it.id.id] ?: false,
                true
            )

        }.toCollection(arrayListOf())
    }

    fun getFilePath(id: AudioDemoID): String {
        // Throws if the id is not a key of audioDemos, so only catalogue ids may be passed.
        val property = audioDemos[id.id]!!
        val audioDemoDir = FileLocation.getDirectoryPath(FileLocation.DirectoryType.internalDirectory)
            .joinPath("audio_demo")
        // E.g. fileName "YPD2_Danny Boy" with the default extension gives "YPD2_Danny Boy.mp3",
        // joined under the audio_demo folder.
        val fileName = "${property.fileName}.${property.fileExtension}"
        return audioDemoDir.joinPath(fileName)
    }
}
