/*
 * Starts the document lookup chain and supplies the keys and the cache path that its callbacks
 * share. getDocumentNiftyCloud queries an NCMB data store in the background and gives the query
 * callback a DocumentFileNameStore. That store saves or recovers the file name under
 * getDocumentFileUrlKey and hands it to DocumentNiftyCloudLoader, which reports a local path under
 * getCacheFilePath, or null, to the caller's callback.
 */
package jp.co.dalratix.emi.chordtracker.libraries

import com.nifcloud.mbaas.core.NCMBObject
import com.nifcloud.mbaas.core.NCMBQuery
import java.util.Locale
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import app.tasks.KeyValueFindCallback

object AndroidNCManagerExtensions {

    enum class DocumentType {
        Manual,
        OSL,
    }

    @JvmStatic
    fun getDocumentFileUrlKey(type: DocumentType): String {

        val version =
            when (type) {
                DocumentType.Manual -> "Manual_v2.3"
                else -> ""
            }

        // Example: Manual under a ja_JP default locale gives document-fileurl-Manual_v2.3-ja,
        // while a Japanese locale without the JP country counts as en.
        return "document-fileurl-$version-${if (Locale.getDefault() == Locale.JAPAN) "ja" else "en"}"
    }

    @JvmStatic
    fun getDocumentNiftyCloud(manager: AndroidNCManager, type: DocumentType, callback: (String?) ->Unit) {


        val documentFileNameStore = DocumentFileNameStore(
                type,
                DocumentNiftyCloudLoader(callback, manager))


        val dataStoreNameKey =
            when (type) {
                DocumentType.Manual -> "CT_Common"
                else -> ""
            }

        val fetchFileKey =
            when (type) {
                DocumentType.Manual -> "Manual_v2.3"
                else -> ""
            }

        val lang = if (Locale.getDefault() == Locale.JAPAN) "ja" else "en"

        // For Manual this queries the CT_Common class for rows whose type field equals
        // Manual_v2.3.
        val query = NCMBQuery<NCMBObject>(dataStoreNameKey)
        query.whereEqualTo("type", fetchFileKey)

        query.findInBackground(KeyValueFindCallback(
            documentFileNameStore,
            manager,
            lang)
        )

    }

    @JvmStatic
    fun getCacheFilePath(fileName: String): String {
        return "${ChordTrackerApplication.sharedInstance.cacheDir}/$fileName"
    }
}
