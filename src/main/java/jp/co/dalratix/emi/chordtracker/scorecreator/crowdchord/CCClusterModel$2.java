/*
 * Status callback installed by CCClusterModel.sendUnsentData. A response with isSuccess true
 * empties the owner's unsent queue. A false, null or unparsable response leaves the entries queued
 * for a later send or save.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import org.json.JSONException;
import org.json.JSONObject;

class CCClusterModel$2 extends RestApiCallback {
    public final CCClusterModel owner;

    public CCClusterModel$2(CCClusterModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatusReceived(JSONObject response) {
        if (response != null) {
            try {
                if (response.getBoolean("isSuccess")) {
                    this.owner.unsentData.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String.valueOf(this.owner.unsentData.size());
    }
}
