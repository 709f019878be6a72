/*
 * Volley error listener that turns any failed request into onUserRegistered(null); the VolleyError
 * itself is dropped, so callers cannot tell network, HTTP and parse failures apart.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RestApiModel$2 implements Response.ErrorListener {
    public final RestApiModel model;
    public final RestApiModel.ResponseCallback callback;

    public RestApiModel$2(RestApiModel restApiModel) {
        this.model = restApiModel;
        this.callback = restApiModel.callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.callback.onUserRegistered(null);
    }
}
