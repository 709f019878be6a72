/*
 * Adapter implementing RestApiModel.ResponseCallback with empty methods, so subclasses such as
 * CCClusterModel$2 override only the responses they handle.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import org.json.JSONObject;

public class RestApiCallback implements RestApiModel.ResponseCallback {
    @Override
    public void onUserRegistered(JSONObject userInfo) {
    }

    @Override
    public void onChordInfoLoaded(JSONObject chordInfo) {
    }

    @Override
    public void onStatusReceived(JSONObject statusInfo) {
    }
}
