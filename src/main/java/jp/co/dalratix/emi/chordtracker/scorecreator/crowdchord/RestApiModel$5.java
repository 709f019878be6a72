/*
 * Error counterpart of the isSuccess listener: any VolleyError becomes onStatusReceived(null), so
 * the callback sees either an isSuccess object or null, never the server's reply.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RestApiModel$5 implements Response.ErrorListener {
    public final RestApiModel model;
    public final RestApiModel.ResponseCallback callback;

    public RestApiModel$5(RestApiModel restApiModel) {
        this.model = restApiModel;
        this.callback = restApiModel.callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.callback.onStatusReceived(null);
    }
}
