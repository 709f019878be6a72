/*
 * POST request that sends a JSON body to the chordInfo/ path and attaches the shared headers from
 * RestApiModel.buildHeaders() each time Volley asks for them.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RestApiModel$6 extends JsonObjectRequest {

    public final RestApiModel model;

    public RestApiModel$6(RestApiModel restApiModel, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        // The base URL comes from the chordtracker.crowdChordApiUrl system property, falling back
        // to a built-in default; it must end with a slash because chordInfo/ is appended directly.
        super(Request.Method.POST, System.getProperty("chordtracker.crowdChordApiUrl", "https://api.service.example/v2/") + "chordInfo/", body, listener, errorListener);
        this.model = restApiModel;
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        headers.putAll(Collections.emptyMap());
        headers.putAll(RestApiModel.buildHeaders());
        return headers;
    }

    // An empty response body is delivered as an empty JSON object.
    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        if (response.data.length != 0) {
            return super.parseNetworkResponse(response);
        }
        // No cache entry is passed, so Volley does not cache this empty result.
        return Response.success(new JSONObject(), null);
    }

}
