/*
 * Finds, imports, syncs, deletes and decrypts the app's song files, and keeps the Realm song
 * records in step with the files on disk. The companion object works without an instance: it
 * builds the favorite and user song lists in a saved order, looks songs up by id, maps file
 * extensions to formats and flips favorite flags. Most database paths act only when the instrument
 * type is CNP; other types skip the Realm work. The instance methods do the file work, and
 * syncSongFiles drives importSongFile and deleteSong. An instance must be constructed before
 * sharedInstance is read, because the constructor is what sets the shared reference.
 */
package jp.co.dalratix.emi.chordtracker.media.songfilemanage

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.Stack
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerCommon
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemo
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemoFavoriteStore
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemoID
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine.SongFileFormat
import jp.co.dalratix.emi.chordtracker.model.global.InstrumentType
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.datamodel.CNPFavAudioModel
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.datamodel.CNPUserSongModel
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.ChordTrackerDBManager
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.DatabaseManager
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.dbhandle.UserSongDataHandler
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateManager
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import org.json.JSONArray

class MediaFileManager() {

    companion object {
        private lateinit var shared: MediaFileManager

        /**
         * Builds the favorites list in three groups: media-library favorites (only with audio read
         * permission), then favorite user songs newest-updated first, then favorite demos. The
         * whole list is then reordered by the comma-separated ids saved under fav_songid_order.
         */
        val allSongList: ArrayList<SongDataInfo>
            get() {
                val songs: ArrayList<SongDataInfo> = ArrayList()

                val favSongs: ArrayList<SongDataInfo> = ArrayList()
                val localSongs: ArrayList<SongDataInfo> = ArrayList()

                val context = ChordTrackerApplication.sharedInstance.applicationContext

                // Android 13 (TIRAMISU) and later use READ_MEDIA_AUDIO; older versions use
                // READ_EXTERNAL_STORAGE.
                val checkPermissionCode: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO)
                } else {
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                }

                if (checkPermissionCode == PackageManager.PERMISSION_GRANTED) {

                    val instrumentType = ChordTrackerDBManager.getInstance().instrumentType
                    val favSongIds = ArrayList<String>()

                    if (instrumentType == InstrumentType.CNP) {

                        Realm.getDefaultInstance().use { realm ->
                            val allFavSongs = realm.where<CNPFavAudioModel>().findAll()
                            allFavSongs.forEach { favSong ->
                                favSongIds.add(favSong.id)
                            }
                        }
                    }

                    // favSongIds is filled only for CNP, so for other types this loop adds
                    // nothing. Ids that the media library can no longer find are dropped.
                    for (songId in favSongIds) {
                        val info = MediaLibraryReader.findMusicInfo(songId)
                        if (info != null) {
                            localSongs.add(toSongDataInfo(info))
                        }
                    }
                }

                for (song in localSongs) {
                    favSongs.add(song)
                }


                val instrumentType = ChordTrackerDBManager.getInstance().instrumentType
                val userSongDataHandler = UserSongDataHandler(instrumentType)
                val favUserSongs = ArrayList<SongDataInfo>()
                // Only CNP stores user-song favorites in Realm; other types contribute no user
                // songs here.
                if (instrumentType == InstrumentType.CNP) {
                    Realm.getDefaultInstance().use { realm ->
                        realm.where<CNPUserSongModel>().equalTo("isFavorite", true).findAll()
                            .sort("updatedDate", Sort.DESCENDING).forEach { userSong ->
                                favUserSongs.add(userSongDataHandler.toSongDataInfo(userSong))
                            }
                    }
                }
                for (song in favUserSongs) {
                    favSongs.add(song)
                }

                val defaultSongFavStore = AudioDemoFavoriteStore()
                var demos = AudioDemo.getAllInfos().toMutableList()
                // Keeps only demos whose parsed id maps to true in the stored favorites; a missing
                // entry counts as false. The !! makes any demo id that AudioDemoID cannot parse
                // throw.
                demos.removeAll(demos.filter {
                    val demoId = AudioDemoID.parse(it.id)!!
                    !(defaultSongFavStore.loadFavorites()[demoId.id] ?: false)
                })
                for (demo in demos) {
                    favSongs.add(demo)
                }


                // songs named in the saved order come first, the rest keep their order
                var songIds = favSongs
                val prefs = ChordTrackerSharedPreferences.getPreferences()
                val orderString = prefs.getString("fav_songid_order", null)
                if (orderString != null) {
                    // dropLastWhile removes trailing empty pieces, so "b,a," yields ["b","a"].
                    // Trace: favorites [a,b,c] with saved "b,a" gives [b,a,c]. Ids not in the
                    // list, or repeated ids, find no match (index -1) and are skipped.
                    val orderedIDs = orderString.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (orderedIDs.isNotEmpty()) {
                        for (id in orderedIDs) {
                            val index = songIds.indexOfFirst { it.id == id }
                            if (index >= 0 && index < songIds.size) {
                                songs.add(songIds[index])
                                // Removing the placed song keeps it from being added a second time
                                // by the loop below.
                                songIds.removeAt(index)
                            }

                        }

                    }
                }
                for (song in songIds) {
                    songs.add(song)
                }

                return songs
            }

        /**
         * Returns every user song from the database, reordered the same way as allSongList but by
         * the ids saved under user_songid_order.
         */
        val userSongList: ArrayList<SongDataInfo>
            get() {
                val songs: ArrayList<SongDataInfo> = ArrayList()

                val defaultSongs: ArrayList<SongDataInfo> = ArrayList()

                val userSongs = ChordTrackerDBManager.getInstance().userSongList
                for (song in userSongs) {
                    defaultSongs.add(song)
                }

                // songs named in the saved order come first, the rest keep their order
                var songIds = defaultSongs
                val prefs = ChordTrackerSharedPreferences.getPreferences()
                val orderString = prefs.getString("user_songid_order", null)
                if (orderString != null) {
                    val orderedIDs = orderString.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (orderedIDs.isNotEmpty()) {
                        for (id in orderedIDs) {
                            val index = songIds.indexOfFirst { it.id == id }
                            if (index >= 0 && index < songIds.size) {
                                songs.add(songIds[index])
                                songIds.removeAt(index)
                            }

                        }

                    }
                }
                for (song in songIds) {
                    songs.add(song)
                }

                return songs
            }

        /**
         * Reading this before any MediaFileManager is constructed throws, because shared is
         * lateinit and is set only in init.
         */
        val sharedInstance: MediaFileManager
            get() {
                return shared
            }

        /**
         * Matching ignores case, so "WAV" and "wav" give the same result. A null result marks a
         * file that syncSongFiles does not import.
         */
        fun getSongFileFormat(ext: String): SongFileFormat? {
            return when (ext.lowercase(Locale.US)) {
                "m4a", "aac" -> SongFileFormat.SongFileFormat_AAC
                "wav" -> SongFileFormat.SongFileFormat_WAVE
                "mp3" -> SongFileFormat.SongFileFormat_OtherAudio
                else -> {
                    return null
                }
            }
        }

        /**
         * Looks the id up in order: built-in demos (only if the id parses as a demo id), then CNP
         * user songs in Realm, then the media library. The first match wins, and null means none
         * of the three knows the id.
         */
        fun findSongById(songID: String): SongDataInfo? {
            val defaultSongId = AudioDemoID.parse(songID)
            if (defaultSongId != null) {
                val demos = AudioDemo.getAllInfos()
                demos.filter {
                    it.id == defaultSongId.id
                }.firstOrNull()?.let {
                    return it
                }
            }

            ChordTrackerDBManager.getInstance().let { dbManager ->
                val instrumentType = dbManager.instrumentType

                val favoriteManager = UserSongDataHandler(instrumentType)

                // CLP and Others keep no user-song records here, so their lookup falls through to
                // the media library.
                val result: SongDataInfo? = when (instrumentType) {
                    InstrumentType.Others, InstrumentType.CLP -> {
                        null
                    }

                    InstrumentType.CNP -> {
                        Realm.getDefaultInstance().use { realm ->
                            realm.where<CNPUserSongModel>().equalTo("id", songID).findFirst()
                                ?.let { favoriteManager.toSongDataInfo(it) }
                        }
                    }
                }
                result?.let {
                    return it
                }
            }

            MediaLibraryReader.findMusicInfo(songID)?.let {
                toSongDataInfo(it)
            }?.also {
                return it
            }

            return null
        }

        /**
         * Checks whether a user song with this file name is already in the database. With no
         * extension, the format picks one: AAC gives "Intro.m4a" for title "Intro", WAVE gives
         * "Intro.wav", and any other format returns false without a lookup.
         */
        fun isSongFileExists(format: SongFileFormat, title: String, ext: String?): Boolean {
            var ext = ext

            if (ext == null) {
                when (format) {
                    SongFileFormat.SongFileFormat_AAC -> {
                        ext = "m4a"
                    }

                    SongFileFormat.SongFileFormat_WAVE -> {
                        ext = "wav"
                    }

                    else -> return false
                }
            } else {
                ext = ext.lowercase(Locale.US)
            }

            val fileName = "$title.$ext"
            return ChordTrackerDBManager.getInstance().hasSongFileName(fileName)
        }

        /**
         * Rebuilds the name with the extension lowercased, for example "Song.MP3" to "Song.mp3"
         * when getExtension returns the text after the last dot. A dot at index 0, or no dot at
         * all, keeps the whole name as the base before the dot and extension are appended.
         */
        fun toLowerCaseExtension(of: String): String {
            val ext = FileManager.getExtension(of).lowercase(Locale.US)
            var fp: StringBuilder = StringBuilder()
            val index = of.lastIndexOf('.')
            fp.append(if (index > 0) of.substring(0, index) else of)
            fp.append('.')
            fp.append(ext)
            return fp.toString()
        }

        /**
         * Type 1 is a media-library song, favorited through CNPFavAudioModel rows. Type 2 is a
         * demo or a user song. Any other type is ignored, and non-CNP instruments change nothing
         * in Realm.
         */
        fun setFavorite(songID: String, type: Int, isFavorite: Boolean) {
            when (type) {
                1 -> {
                    val instrumentType = ChordTrackerDBManager.getInstance().instrumentType

                    when (instrumentType) {
                        InstrumentType.Others, InstrumentType.CLP -> {
                        }

                        InstrumentType.CNP -> {
                            if (isFavorite) {
                                val fav = CNPFavAudioModel()
                                fav.id = songID
                                // Saving a row marks the song as a favorite; deleting the row
                                // (below) unmarks it. That row is what toSongDataInfo checks.
                                DatabaseManager.saveObject(fav)
                            } else {
                                Realm.getDefaultInstance().use { realm ->
                                    realm.where<CNPFavAudioModel>().equalTo("id", songID)
                                        .findFirst()?.let { fav ->
                                            DatabaseManager.deleteObject(fav)
                                        }
                                }
                            }
                        }
                    }
                }

                2 -> {
                    val defaultSongId = AudioDemoID.parse(songID)
                    if (defaultSongId != null) {
                        val defaultSongFavStore = AudioDemoFavoriteStore()
                        // The whole demo favorites map is rewritten each time. Each entry is
                        // stored as the string "key , value" in a JSON array, so a demo that is
                        // switched off stays in the map as false.
                        val favoites = defaultSongFavStore.loadFavorites().toMutableMap()
                        favoites[defaultSongId.id] = isFavorite


                        val json = JSONArray()
                        favoites.map {
                            "${it.key} , ${it.value}"
                        }.forEach {
                            json.put(it)
                        }

                        ChordTrackerSharedPreferences.getPreferences().edit().putString("AudioDemoFavoriteDictionary", json.toString()).apply()
                        // A demo id never reaches the user-song branch below.
                        return
                    }

                    val instrumentType = ChordTrackerDBManager.getInstance().instrumentType
                    when (instrumentType) {
                        InstrumentType.Others, InstrumentType.CLP -> {
                        }

                        InstrumentType.CNP -> {
                            Realm.getDefaultInstance().use { realm ->
                                realm.where<CNPUserSongModel>().equalTo("id", songID).findFirst()
                                    ?.let { userSong ->
                                        realm.beginTransaction()
                                        userSong.isFavorite = isFavorite
                                        realm.commitTransaction()
                                    }
                            }
                        }
                    }

                }

                else -> {
                }
            }

        }

        /**
         * Wraps a media-library entry as a song of type 1, the same type that setFavorite uses for
         * library songs. songId must not be null, or the !! throws. The favorite flag is true only
         * for CNP when a CNPFavAudioModel row with this id exists.
         */
        fun toSongDataInfo(info: MusicInfo): SongDataInfo {
            val songId = info.songId!!
            var isFavorite: Boolean = false
            val instrumentType = ChordTrackerDBManager.getInstance().instrumentType

            when (instrumentType) {
                InstrumentType.Others, InstrumentType.CLP -> {
                }

                InstrumentType.CNP -> {
                    Realm.getDefaultInstance().use { realm ->
                        val favModel = realm.where<CNPFavAudioModel>().equalTo("id", songId).findFirst()
                        if (favModel != null) {
                            isFavorite = true
                        }
                    }
                }
            }

            var title = info.songName
            var artist = info.artistName
            return SongDataInfo(songId, 1, title, title, artist, artist, "",
                -1, null, info, isFavorite, true)
        }

    }

    /**
     * Subfolder of the temporary directory that holds decrypted copies; clearTempDirectory deletes
     * it as a whole.
     */
    val tempDirName: String = "_rmfs"
    /**
     * Subfolder of the internal directory that holds local (encrypted) songs.
     */
    val protectedDirName: String = "protected"

    init {
        shared = this
        Stack<Any>()
    }

    /**
     * Decrypts inPath into outPath with AES in CBC mode, using the UTF-8 bytes of the shared key
     * string. Exceptions reach the caller; getDecryptedPath catches them and deletes any partial
     * output.
     */
    private fun decryptFile(inPath: String, outPath: String) {

        val key = ChordTrackerCommon.cryptKeyStr128.toByteArray(charset("UTF-8"))
        val keySpec = SecretKeySpec(key, "AES")
        val iv = ByteArray(16)
        Arrays.fill(iv, 0)
        val ivSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

        val inputFile = File(inPath)
        FileInputStream(inputFile).use { fileInputStream ->
            CipherInputStream(fileInputStream, cipher).use { cipherInputStream ->
                FileOutputStream(File(outPath)).use { fileOutputStream ->
                    val bufSize = 1024
                    val buf = ByteArray(bufSize)
                    var size: Int
                    // The stream is read in 1 KB chunks until read returns a count of 0 or less.
                    // The cipher removes the padding when the last block is read. The use blocks
                    // close the output, cipher and input streams in that order.
                    while (cipherInputStream.read(buf)
                            .also { size = it } > 0
                    ) {
                        fileOutputStream.write(buf, 0, size)
                    }
                    fileOutputStream.flush()
                }
            }
        }
    }

    /**
     * true gives the internal protected folder, where local songs live; false gives the external
     * folder that syncSongFiles scans.
     */
    fun getDirectoryPath(isInternal: Boolean): String {
        val path: String =
            if (isInternal) {
                FileLocation.getDirectoryPath(FileLocation.DirectoryType.internalDirectory) + "/" + protectedDirName
            } else {
                FileLocation.getDirectoryPath(FileLocation.DirectoryType.externalDirectory)
            }
        return path
    }

    /**
     * Deletes the whole decrypted-file cache. Deletion errors are only logged, so callers continue
     * even if some files remain.
     */
    fun clearTempDirectory() {
        val path = FileLocation.getDirectoryPath(FileLocation.DirectoryType.temporary) + "/" + tempDirName
        if (FileManager.fileExists(path)) {
            try {
                FileManager.deleteRecursively(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Brings the database in line with the external folder. It runs completion directly if the
     * folder has not changed since the last sync; otherwise it imports new or renamed audio files,
     * drops records whose files are gone, saves a new timestamp and then runs completion.
     * Everything runs on the calling thread.
     */
    fun syncSongFiles(completion: GenericCompletion<*, *, *>) {

        var ddModified: Date? = null
        val dateString = ChordTrackerSharedPreferences.getPreferences().getString("docDirLastModified", null)
        if (dateString != null) {
            try {
                // The pattern has no zone, so the stored text is read in the device's default time
                // zone.
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                ddModified = formatter.parse(dateString)
            } catch (ignored: ParseException) {
            }
        }

        val docDirPath = FileLocation.getDirectoryPath(FileLocation.DirectoryType.externalDirectory)

        var isNeedUpdate = false
        // The stored time is compared with the external folder's modification time to the
        // second. A missing or unparsable stored value forces a full sync.
        if (ddModified != null) {
            var dm = File(docDirPath).lastModified()
            val dm2 = Date(dm)
            // Millisecond values are cut to whole seconds before comparing. For example, stored
            // 12:00:05 against a folder time of 12:00:05.900 counts as unchanged.
            isNeedUpdate = ddModified.time / 1000 != dm2.time / 1000
        } else {
            // first launch
            isNeedUpdate = true
        }


        if (!isNeedUpdate) {
            completion.run()
            return
        }

        val path = FileLocation.getDirectoryPath(FileLocation.DirectoryType.externalDirectory)
        val updatedPathNames = ArrayList<String>()

        var fileNames: List<String>? = null
        try {
            // First pass: every plain file is renamed to its NFC-normalized path, so decomposed
            // Unicode names match the composed names stored in the database. An error while
            // listing the folder is logged and skips this pass.
            val files = File(path).listFiles()
            val names = ArrayList<String>()
            if (files != null) {
                for (file in files) {
                    if (file.isFile) {
                        names.add(file.name)
                    }
                }
            }
            fileNames = names
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fileNames?.let {
            for (fn1 in it) {
                val fn2 = path + "/" + fn1
                if (FileManager.fileExists(fn2)) {
                    val fn3 = Normalizer.normalize(fn2, Normalizer.Form.NFC)
                    FileManager.renameFile(fn2, fn3)
                }
            }
        }

        // Second pass over the renamed names: only names with a known audio extension and a
        // non-zero length are considered. updatedPathNames collects every name that should keep
        // its database record.
        var availableFileNames: List<String> = FileManager.listFileNames(path).filterIsInstance<String>()
        for (fn1 in availableFileNames) {
            var fn2 = Normalizer.normalize(fn1, Normalizer.Form.NFC)
            if (fn2.startsWith("demos/") && fn2.substring(0, 7) == "demos/") {
                continue
            }

            val ext = FileManager.getExtension(fn2)
            val type = getSongFileFormat(ext)
            if (type != null) {
                val filePath = path + "/" + fn2
                var size: Long = 0
                val file = File(filePath)
                size = file.length()
                if (size != 0L) {
                    // When the extension is not already lowercase, the file is renamed or copied
                    // to a lowercase-extension name. If that name is already taken in the
                    // database, a numbered name is used instead.
                    val fn3 = toLowerCaseExtension(fn2)
                    if (fn3 != fn2) {
                        if (ChordTrackerDBManager.getInstance().hasSongFileName(fn3)) {
                            // fall back
                            val lc_ext = FileManager.getExtension(fn2)
                            var basename = fn2
                            val index = fn2.lastIndexOf('.')
                            if (index > 0) {
                                basename = fn2.substring(0, index)
                            }

                            val lc_ext2 = lc_ext.lowercase(Locale.US)
                            var count = 1
                            // count++ is postfix, so the first try is "Song(1).mp3", then
                            // "Song(2).mp3", until the database has no song with that name.
                            var fn4 = basename + "(" + count++ + ")." + lc_ext2

                            // number the copy until the name is free
                            while (ChordTrackerDBManager.getInstance().hasSongFileName(fn4)) {
                                fn4 = basename + "(" + count++ + ")." + lc_ext2
                            }

                            val filePath2 = path + "/" + fn4
                            // Paths that differ only in letter case are renamed in place.
                            // Otherwise the file is copied to the new name and the original is
                            // deleted, with failures logged.
                            if (filePath != filePath2 && filePath.equals(filePath2, ignoreCase = true)) {
                                FileManager.renameFile(filePath, filePath2)
                            } else {
                                try {
                                    FileManager.copyFile(filePath, filePath2)
                                    FileManager.deleteRecursively(filePath)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            updatedPathNames.add(fn4)
                            importSongFile(filePath2, type, null, null)
                        } else {
                            updatedPathNames.add(fn3)
                            // importSongFile lowercases the extension itself, and renames this
                            // file because its target path differs only in case.
                            importSongFile(filePath, type, null, null)
                        }
                    } else {
                        // no extension changes
                        updatedPathNames.add(fn2)

                        // With the name already in lowercase form, only files the database does
                        // not yet know are imported.
                        if (!ChordTrackerDBManager.getInstance().hasSongFileName(fn2)) {
                            importSongFile(filePath, type, null, null)
                        }
                    }
                }
            }
        }

        // Files in the internal protected folder count as present, so local songs are never
        // dropped for being absent from the external folder.
        for (fn2 in FileManager.listFileNames(getDirectoryPath(true)).filterIsInstance<String>()) {
            updatedPathNames.add(Normalizer.normalize(fn2, Normalizer.Form.NFC))
        }
        // drop songs whose files are gone
        if (ChordTrackerDBManager.getInstance().userSongCount > updatedPathNames.size) {
            val remainingSongs = ChordTrackerDBManager.getInstance().userSongList
            for (song in remainingSongs) {
                if (!updatedPathNames.contains(song.fileName)) {
                    deleteSong(song)
                }
            }
        }

        val dbCount = ChordTrackerDBManager.getInstance().userSongCount
        val pathCount = updatedPathNames.size

        // Saving the new folder timestamp makes the next call skip the sync until the folder
        // changes again.
        DatabaseManager.updateDocDirLastModified()
        completion.run()
    }

    /**
     * Places the file under the external folder with a lowercase extension and creates or updates
     * the CNP user-song record for it. Returns the song id, or null if the file is missing, has no
     * name, cannot be copied, or the instrument is not CNP. A songTitle argument replaces the base
     * name: "a.WAV" with title "Intro" becomes "Intro.wav".
     */
    fun importSongFile(
        path: String,
        fileType: SongFileFormat,
        songCreatedDate: Date?,
        recordInstType: InstrumentType?,
        vararg songTitle: String
    ): String? {
        val isShouldCopy = false

        if (!FileManager.fileExists(path)) {
            return null
        }

        val fileUri = Uri.parse(path)
        var fileSizeInBytes = File(path).length()

        // The file name is the last component of the path. An empty name gives no usable name,
        // and the method returns null.
        var fileName = File(path).name
        if (fileName.isEmpty()) {
            return null
        }

        fileName = toLowerCaseExtension(fileName)
        val title = if (songTitle.isEmpty()) {
            var title = fileName
            val index = fileName.lastIndexOf('.')
            if (index > 0) {
                title = fileName.substring(0, index)
            }
            title
        } else {
            val title = songTitle[0]
            val ext = FileManager.getExtension(fileName)
            fileName = "$title.$ext"
            title
        }

        // isShouldCopy is false, so the target is always the external folder, never the protected
        // one.
        val directoryPath = getDirectoryPath(isShouldCopy)

        val lastPathComponent = "$directoryPath/$fileName"

        if (path != lastPathComponent) {
            // A path that differs from the target only in case is renamed in place rather than
            // copied.
            if (path.equals(lastPathComponent, ignoreCase = true)) {
                val lastPathComponent2 = lastPathComponent
                FileManager.renameFile(path, lastPathComponent2)
            } else {
                // An existing file at the target is removed before copying. Copy failures are
                // logged, and the method returns null without updating the database.
                if (FileManager.fileExists(lastPathComponent)) {
                    try {
                        FileManager.deleteRecursively(lastPathComponent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                try {
                    FileManager.copyFile(path, lastPathComponent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            // The folder changed, so its stored timestamp is refreshed to avoid a needless resync.
            DatabaseManager.updateDocDirLastModified()
        }

        val songId: String?
        val instrumentType = ChordTrackerDBManager.getInstance().instrumentType

        when (instrumentType) {
            InstrumentType.Others, InstrumentType.CLP -> {
                songId = null
            }

            InstrumentType.CNP -> {
                songId = Realm.getDefaultInstance().use { realm ->
                    val dupSong = realm.where<CNPUserSongModel>().equalTo("fileName", fileName).findFirst()
                    if (dupSong != null) {
                        val songId = dupSong.id
                        realm.beginTransaction()
                        dupSong.title = title
                        dupSong.md5 = "md5_tmp"
                        dupSong.isProtect = false
                        if (songCreatedDate != null) {
                            dupSong.updatedDate = songCreatedDate
                        } else {
                            dupSong.updatedDate = Date()
                        }
                        if (recordInstType != null) {
                            dupSong.recInstType = recordInstType.code
                        }
                        realm.commitTransaction()
                        songId
                    } else {


                        // New songs get a random UUID, and both dates take songCreatedDate when
                        // given, otherwise the current time.
                        val songId = UUID.randomUUID().toString()
                        val userSong = CNPUserSongModel().apply {
                            this.id = songId
                            this.title = title
                            this.fileName = fileName
                            this.fileType = fileType.ordinal
                            this.md5 = "md5_tmp"
                            this.isProtect = false
                            if (songCreatedDate != null) {
                                this.createdDate = songCreatedDate
                                this.updatedDate = songCreatedDate
                            } else {
                                this.createdDate = Date()
                                this.updatedDate = Date()
                            }
                            if (recordInstType != null) {
                                this.recInstType = recordInstType.code
                            }
                        }

                        DatabaseManager.saveObject(userSong)
                        songId
                    }
                }
            }
        }

        return songId
    }

    /**
     * Acts only on type 2 songs; songs of any other type are left untouched. It removes the
     * analysis info, the audio file, the album art and, for CNP, the Realm record. File errors are
     * logged and the remaining steps still run.
     */
    fun deleteSong(song: SongDataInfo) {
        if (song.type == 2) {
            val info = song

            if (info.analyzeState != 0) {
                ScoreCreateManager.shared.removeAnalyzeInfo(info.id)
            }

            // file
            val externalDirectory = getDirectoryPath(info.isLocal)
            val filePath = externalDirectory + "/" + info.fileName
            // The non-empty name check keeps the path from being just the directory with a
            // trailing slash, which a recursive delete would wipe.
            if (FileManager.fileExists(filePath) && info.fileName !="") {
                try {
                    FileManager.deleteRecursively(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                DatabaseManager.updateDocDirLastModified()
            }

            //　artWorkがある時はない時はないんだな・・・
            val artPath = MediaLibraryReader.getUserAlbumArtPath(info.id)
            if (FileManager.fileExists(artPath)) {
                try {
                    FileManager.deleteRecursively(artPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // realm
            val songId = info.id
            val instrumentType = ChordTrackerDBManager.getInstance().instrumentType

            when (instrumentType) {
                InstrumentType.Others, InstrumentType.CLP -> {
                }

                InstrumentType.CNP -> {
                    Realm.getDefaultInstance().use { realm ->
                        val userSong = realm.where<CNPUserSongModel>().equalTo("id", songId).findFirst()
                        if (userSong != null) {
                            DatabaseManager.deleteObject(userSong)
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns a playable path for a type 2 song, or null for other types. An out-of-range type
     * makes values()[song.type] throw. Demos return their bundled path, non-local songs return
     * their external path as is, and local songs return a decrypted copy in the temp folder.
     */
    fun getDecryptedPath(song: SongDataInfo): String? {
        val songType = AppCommonTypeDefine.SongType.values()[song.type]
        return when (songType.ordinal) {
            2 -> {
                val songId = song.id

                val demoSongId = AudioDemoID.parse(songId)
                if (demoSongId != null) {
                    return AudioDemo.getFilePath(demoSongId)
                }

                val isShouldCopy = song.isLocal
                val recordFileDirectoryPath = getDirectoryPath(isShouldCopy)
                val recordFilePath = "$recordFileDirectoryPath/${song.fileName}"
                var decryptedFilePath: String? = null
                // local songs are stored encrypted and decrypted into the temp directory
                if (isShouldCopy && FileManager.fileExists(recordFilePath)) {
                    val tempDirPath = FileLocation.getDirectoryPath(FileLocation.DirectoryType.temporary) + "/" + tempDirName
                    var hash: String? = null
                    try {
                        // The cache file name is the MD5 of the encrypted file's path, as
                        // lowercase hex. OR-ing with 256 keeps two digits per byte: 0x0A becomes
                        // 0x10A, "10a", and substring(1,3) gives "0a".
                        hash = MessageDigest.getInstance("MD5").digest(recordFilePath.toByteArray(charset("UTF-8"))).map {
                            Integer.toHexString(256 or (it.toInt() and 0xff)).substring(1, 3)
                        }.joinToString("")
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }

                    decryptedFilePath = tempDirPath + "/" + hash
                    // A decrypted copy that already exists is reused. Otherwise the temp folder is
                    // cleared first, so at most one decrypted song is kept at a time.
                    if (!FileManager.fileExists(decryptedFilePath)) {
                        clearTempDirectory()
                        try {
                            FileManager.createDirectory(tempDirPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            decryptFile(recordFilePath, decryptedFilePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Removes any partial output, so a later call retries decryption
                            // instead of reusing a broken file.
                            File(decryptedFilePath).delete()
                            return null
                        }
                    }
                }

                // decryptedFilePath stays null for non-local songs and for local songs whose file
                // is missing, so the stored path is returned as is.
                if (decryptedFilePath == null) {
                    return recordFilePath
                }
                return decryptedFilePath
            }

            else -> return null
        }
    }

}
