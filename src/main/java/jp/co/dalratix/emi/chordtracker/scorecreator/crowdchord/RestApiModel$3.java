/*
 * GET request whose headers are rebuilt from RestApiModel.buildHeaders() each time Volley asks for
 * them, so the current access token is sent.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class RestApiModel$3 extends JsonObjectRequest {

    public final RestApiModel model;

    public RestApiModel$3(RestApiModel restApiModel, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, null, listener, errorListener);
        this.model = restApiModel;
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        // Starting from an empty map and copying in buildHeaders() leaves exactly the six shared
        // headers.
        headers.putAll(Collections.emptyMap());
        headers.putAll(RestApiModel.buildHeaders());
        return headers;
    }
}
