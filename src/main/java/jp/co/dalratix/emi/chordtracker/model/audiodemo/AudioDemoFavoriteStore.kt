/*
 * Reads the favourite flags of audio demos from the app's shared preferences, where they are kept
 * as a JSON array of strings, each pairing a demo id with a flag.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import org.json.JSONArray

class AudioDemoFavoriteStore {
    private val preferences = ChordTrackerSharedPreferences.getPreferences()
    private val dictionaryKey = "AudioDemoFavoriteDictionary"

    fun loadFavorites(): Map<String, Boolean> {
        // With nothing stored under the key, the result is an empty map.
        return preferences.getString(dictionaryKey, null)?.let { jsonString ->
            val jsonArray = JSONArray(jsonString)
            List(jsonArray.length()) { i -> jsonArray.getString(i) }
        }?.let {
            it.associate {
                // "AudioDemo-YPD2_Danny Boy , true" maps that id to true; any other second part
                // gives false, and a repeated id keeps its last value.
                val split = it.split(" , ")
                Pair(
                    split[0],
                    split[1].toBoolean()
                )
            }
        } ?: mapOf()
    }
}
