/*
 * Volley success listener that hands the response object to the callback's onUserRegistered.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;

import org.json.JSONObject;

class RestApiModel$1 implements Response.Listener<JSONObject> {
    public final RestApiModel model;
    public final RestApiModel.ResponseCallback callback;

    public RestApiModel$1(RestApiModel restApiModel) {
        this.model = restApiModel;
        this.callback = restApiModel.callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // If onUserRegistered throws, it is called again with null, so one response can reach
            // the callback twice.
            this.callback.onUserRegistered(response);
        } catch (Exception e) {
            this.callback.onUserRegistered(null);
        }
    }
}
