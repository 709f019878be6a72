/*
 * Records or recovers a document's file name before passing it on. With an error it reads the name
 * last saved under getDocumentFileUrlKey(type), or an empty name if none was saved, which
 * DocumentNiftyCloudLoader turns into a null result. Without an error it saves the given name
 * there asynchronously with apply and forwards it.
 */
package jp.co.dalratix.emi.chordtracker.libraries

import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.libraries.AndroidNCManagerExtensions.DocumentType
import jp.co.dalratix.emi.chordtracker.libraries.AndroidNCManagerExtensions.getDocumentFileUrlKey

internal class DocumentFileNameStore(private val type: DocumentType, private val callback:(String?)->Unit) : (String?, Int?)->Unit {
    override fun invoke(fileName: String?, error: Int?) {
        val file =
            if (error != null) {
                val key = getDocumentFileUrlKey(type)
                ChordTrackerSharedPreferences.getPreferences().getString(key, "")
            }
            else {
                val key = getDocumentFileUrlKey(type)
                val editor = ChordTrackerSharedPreferences.getPreferences().edit()
                editor.putString(key, fileName)
                editor.apply()
                fileName
            }

        callback(file)
    }
}
