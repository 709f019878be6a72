package jp.co.dalratix.emi.chordtracker.libraries

import com.nifcloud.mbaas.core.NCMBFile
import com.nifcloud.mbaas.core.NCMBQuery
import java.io.File
import java.util.Date
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.libraries.AndroidNCManagerExtensions.getCacheFilePath

internal class DocumentNiftyCloudLoader(private val callback:(String?)->Unit, private val manager:AndroidNCManager): (String?)->Unit {
    override fun invoke(fileName: String?) {
        val callback = callback

        // file name check
        if (fileName == null || fileName.length == 0) {
            // Also reached when the name store fell back to an empty stored name.
            callback(null)
            return
        }

        // Download file check
        // File existence and information confirm
        var fileDownload = false
        if (File(getCacheFilePath(fileName)).exists()) {
            // File is already downloaded

            // Download date get
            val timeKey = "document-filename-$fileName"
            // Written by FileFetchedCallback under this same key. 0 means no download time was
            // recorded, so the file is fetched again.
            val timeValue = ChordTrackerSharedPreferences.getPreferences().getLong(timeKey, 0)

            val fileDownloadTime: Date? = if (timeValue == 0.toLong()) {
                null
            } else {
                Date(timeValue)
            }

            if (fileDownloadTime == null) {
                fileDownload = true
            } else {
                // Check file update date

                // get datetime when the file was last modified
                val query2: NCMBQuery<NCMBFile> = NCMBFile.getQuery()
                query2.whereEqualTo("fileName", fileName)

                // find() runs synchronously on the calling thread. Any failure, including an empty
                // result, gives null and forces a download. Equal dates do not refetch.
                val fileInfo = try {query2.find()[0].updateDate}
                           catch (e: Exception) {null}

                // Compare date
                // base(download date) < target(date when file was updated)
                if (fileInfo == null || fileDownloadTime < fileInfo) {
                    fileDownload = true
                }

            }

        } else {
            fileDownload = true
        }

        if (fileDownload) {
            // File is missing or outdated

            val checkCallback = DocumentFileCheckCallback(fileName, callback)
            val path = getCacheFilePath(fileName)
            // Chain: NcmbFileSaveCallback, then FileFetchedCallback records the time, then
            // DocumentFileCheckCallback resolves the final path.
            val saveCallback = FileFetchedCallback(checkCallback, fileName)
            val file = File(path)

            file.exists()

            // File will be downloaded

            val file2 = NCMBFile(fileName, null)
            val ncFileCallback = NcmbFileSaveCallback(saveCallback, manager, file, path)
            file2.fetchInBackground(
                     ncFileCallback
            )


        } else {
            // File is already downloaded
            callback(getCacheFilePath(fileName)) // return file path
        }
    }
}
