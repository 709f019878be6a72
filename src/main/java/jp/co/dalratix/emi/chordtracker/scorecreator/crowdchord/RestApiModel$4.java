package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class RestApiModel$4 implements Response.Listener<JSONObject> {
    public final RestApiModel model;

    public RestApiModel$4(RestApiModel restApiModel) {
        this.model = restApiModel;
    }

    /**
     * The response body is ignored. Success is reported as {"isSuccess": true}, and a failure to
     * build that object is reported as null.
     */
    @Override
    public final void onResponse(JSONObject response) {
        JSONObject sucess;
        try {
            sucess = new JSONObject();
            sucess.accumulate("isSuccess", true);
            this.model.callback.onStatusReceived(sucess);
        } catch (JSONException e) {
            this.model.callback.onStatusReceived(null);
        }
    }
}
