/*
 * Last step of the download chain: a non-null saved path goes straight to callback. On null it
 * falls back to an earlier copy in the cache directory and reports that path only if it exists as
 * a regular file, otherwise null.
 */
package jp.co.dalratix.emi.chordtracker.libraries

import java.io.File
import jp.co.dalratix.emi.chordtracker.libraries.AndroidNCManagerExtensions.getCacheFilePath

internal class DocumentFileCheckCallback(private val fileName: String, private val callback: (String?)->Unit): (String?)->Unit {
    override fun invoke(savedPath: String?) {
        if (savedPath != null) {
            callback(savedPath)
        }
        else {
            // Check if the file is downloaded and access it
            val filePath = getCacheFilePath(fileName)
            val exists = File(filePath).let {
                it.exists() && it.isFile
            }

            if (exists) {
                callback(filePath)
            }
            else {
                // file Error process
                callback(null)
            }
        }
    }
}
