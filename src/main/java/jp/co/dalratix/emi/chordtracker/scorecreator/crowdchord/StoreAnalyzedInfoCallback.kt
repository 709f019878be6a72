/*
 * Receives the server's reply to an audio fingerprint lookup, writes the returned song id and
 * record entity id into the current song's analyzed info, and saves that info. onChordInfoLoaded
 * passes the true or false from storeAfpIds to the callback.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord

import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateManager
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper

import org.json.JSONException
import org.json.JSONObject

class StoreAnalyzedInfoCallback internal constructor(private val songKey: String,
                                                     private val callback: (Boolean)->Unit) : RestApiCallback() {

    override fun onChordInfoLoaded(jsonObj: JSONObject?) {
        val returnCode = this.storeAfpIds(jsonObj)
        callback.invoke(returnCode)
    }

    private fun storeAfpIds(jsonObj: JSONObject?) : Boolean {
        if (jsonObj == null) {
            return false
        }

        try {
            val afpSongID: String
            val afpRecEntityID: String

            val analyzedInfo = SongSetupWrapper.instance.analyzedInfo ?: return false

            if (SongSetupWrapper.instance.songData == null) {
                return false
            }
            // The reply is dropped if the song was closed or changed after the request, because
            // songKey is the key taken when the request was made.
            if (SongSetupWrapper.instance.songData?.songKey != songKey) {
                return false
            }
            if (!analyzedInfo.isNotDestructed) {
                return false
            }

            afpSongID = jsonObj.getString("songId")
            analyzedInfo.setAfpSongID(afpSongID)
            // If "recordEntityId" is missing, the song id set just above stays on the info and
            // false is returned.
            afpRecEntityID = jsonObj.getString("recordEntityId")
            analyzedInfo.setAfpRecEntityID(afpRecEntityID)

            //here we update the stored data with the afp info
            val scoreCreateManager = ScoreCreateManager.shared
            scoreCreateManager.saveAudioInfo(analyzedInfo, false)

        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        return true
    }

}
