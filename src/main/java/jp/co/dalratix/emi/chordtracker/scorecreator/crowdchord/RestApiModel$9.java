/*
 * POST request that sends a JSON body to the users/ path and builds its own headers rather than
 * calling RestApiModel.buildHeaders(), so it works before any access token is involved.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

class RestApiModel$9 extends JsonObjectRequest {

    public final RestApiModel model;

    public RestApiModel$9(RestApiModel restApiModel, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        // Uses the same system property and default base URL as the chordInfo request, with users/
        // appended directly.
        super(Request.Method.POST, System.getProperty("chordtracker.crowdChordApiUrl", "https://api.service.example/v2/") + "users/", body, listener, errorListener);
        this.model = restApiModel;
    }

    // Same headers as RestApiModel.buildHeaders(), but without the access token.
    @Override
    public final java.util.Map getHeaders() {
        HashMap headers = new HashMap();
        headers.putAll(java.util.Collections.emptyMap());
        HashMap<String, String> headers2 = new HashMap<>();
        // Any change to these five values must be mirrored in buildHeaders(), which keeps its own
        // copy.
        headers2.put("Content-Type", "application/json");
        headers2.put("Ym-App-Id", CCApiConstants.appKey);
        headers2.put("Ym-Client-Id", CCApiConstants.appSecret);
        headers2.put("Ym-App-Version-Code", "0.1");
        headers2.put("Ym-Client-Api-Version", "1.0");
        headers.putAll(new HashMap<>(headers2));
        return headers;
    }
}
