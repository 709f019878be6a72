/*
 * On success it stamps the current time in milliseconds under document-filename-<fileName>, the
 * key DocumentNiftyCloudLoader compares with the server file's update date, and then forwards
 * savedPath. On error it forwards null and leaves the stamp unchanged.
 */
package jp.co.dalratix.emi.chordtracker.libraries

import java.util.Date
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences

internal class FileFetchedCallback(private val callback: (String?) -> Unit, private val fileName: String): (String?, Int?) -> Unit {
    override fun invoke(savedPath: String?, error: Int?) {
        if (error != null) {
            callback(null)
            return
        }

        // currentDate
        val target = Date(System.currentTimeMillis())

        // Preference
        val key = "document-filename-$fileName"
        val editor = ChordTrackerSharedPreferences.getPreferences().edit()
        editor.putLong(key, target.time)
        editor.apply()

        callback(savedPath)
    }
}
