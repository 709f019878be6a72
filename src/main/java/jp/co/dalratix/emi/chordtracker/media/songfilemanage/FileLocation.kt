/*
 * Maps each directory kind to an absolute path from the Android context of the shared application
 * instance, so callers never touch the context themselves.
 */
package jp.co.dalratix.emi.chordtracker.media.songfilemanage

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication

object FileLocation {
    enum class DirectoryType {
        //アプリ外から参照可能な領域
        externalDirectory,

        //テンポラリ領域
        temporary,

        //アプリ内部領域 (Library系)
        internalDirectory,

        //キャッシュディレクトリ
        caches,

        //不明なタイプ
        unknown;
    }


    /** ディレクトリ種別からパスを得る
     *
     */
    @JvmStatic
    fun getDirectoryPath(dirtype: DirectoryType) : String {
        return when (dirtype) {

            // Temporary and cache files share one directory, the app's cache directory.
            DirectoryType.temporary,
            DirectoryType.caches -> {
                ChordTrackerApplication.sharedInstance.applicationContext.cacheDir.absolutePath
            }

            DirectoryType.internalDirectory -> {
                ChordTrackerApplication.sharedInstance.applicationContext.filesDir.absolutePath
            }

            DirectoryType.externalDirectory -> {
                // getExternalFilesDir returns null when shared storage is unavailable, and the !!
                // then throws a NullPointerException.
                ChordTrackerApplication.sharedInstance.applicationContext.getExternalFilesDir(null)!!.absolutePath
            }

            DirectoryType.unknown -> {
                ""
            }
        }
    }

}
