/*
 * Success listener that passes the parsed response object straight to onChordInfoLoaded.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;

import org.json.JSONObject;

class RestApiModel$7 implements Response.Listener<JSONObject> {
    public final RestApiModel model;
    public final RestApiModel.ResponseCallback callback;

    public RestApiModel$7(RestApiModel restApiModel) {
        this.model = restApiModel;
        this.callback = restApiModel.callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONObject result = response;
        try {
            // If onChordInfoLoaded throws, it is called again with null, so one response can reach
            // the consumer twice.
            this.callback.onChordInfoLoaded(result);
        } catch (Exception e) {
            result.toString();
            this.callback.onChordInfoLoaded(null);
        }
    }
}
