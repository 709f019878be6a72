/*
 * Stores the response's "token" as the device token when present, then releases
 * CCApiLibManager.semaphore.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import org.json.JSONException;
import org.json.JSONObject;

class CCApiLibManager$3 extends RestApiCallback {
    public CCApiLibManager$3() {
    }

    @Override
    public final void onUserRegistered(JSONObject response) {
        if (response != null) {
            response.toString();
            try {
                CCUserModel.saveDevToken(response.getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs even for a null or unparsable response, so the thread blocked in submitSong
        // wakes and rechecks the token.
        CCApiLibManager.semaphore.release();
    }
}
