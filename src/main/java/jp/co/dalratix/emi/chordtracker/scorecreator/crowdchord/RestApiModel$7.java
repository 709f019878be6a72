package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;

import org.json.JSONObject;

class RestApiModel$7 implements Response.Listener<JSONObject> {
    public final RestApiModel model;

    public RestApiModel$7(RestApiModel restApiModel) {
        this.model = restApiModel;
    }

    /**
     * If the callback throws, it is called again with null, so it can run twice for one response.
     */
    @Override
    public final void onResponse(JSONObject response) {
        JSONObject result = response;
        try {
            this.model.callback.onChordInfoLoaded(result);
        } catch (Exception e) {
            result.toString();
            this.model.callback.onChordInfoLoaded(null);
        }
    }
}
