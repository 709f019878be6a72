/*
 * Success listener that ignores the response body and reports a fresh object holding isSuccess
 * true to onStatusReceived.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class RestApiModel$4 implements Response.Listener<JSONObject> {
    public final RestApiModel model;
    public final RestApiModel.ResponseCallback callback;

    public RestApiModel$4(RestApiModel restApiModel) {
        this.model = restApiModel;
        this.callback = restApiModel.callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONObject sucess;
        try {
            sucess = new JSONObject();
            // On a fresh object accumulate just stores the key; a JSONException sends null
            // instead, the same value the error listener delivers.
            sucess.accumulate("isSuccess", true);
            this.callback.onStatusReceived(sucess);
        } catch (JSONException e) {
            this.callback.onStatusReceived(null);
        }
    }
}
