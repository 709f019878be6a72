package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RestApiModel$2 implements Response.ErrorListener {
    public final RestApiModel model;

    public RestApiModel$2(RestApiModel restApiModel) {
        this.model = restApiModel;
    }

    /**
     * Every Volley error, including HTTP error statuses, reaches the callback as null.
     */
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.model.callback.onUserRegistered(null);
    }
}
