/*
 * Registration callback used by registerUserIfNeeded: given a non-null response, it stores the
 * response's "token" string as the device token through CCUserModel, and a response without a
 * usable token only prints the stack trace.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import org.json.JSONException;
import org.json.JSONObject;

class CCApiLibManager$1 extends RestApiCallback {
    public CCApiLibManager$1() {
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
    }
}
