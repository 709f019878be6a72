/*
 * Holds process-wide REST client state: a lazily created singleton carrying a Volley RequestQueue
 * and a ResponseCallback, plus the header set used by the GET and chordInfo requests.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import com.android.volley.RequestQueue;

import java.util.HashMap;

import org.json.JSONObject;

public class RestApiModel {
    public static RestApiModel instance;

    public RequestQueue requestQueue;

    public interface ResponseCallback {
        void onChordInfoLoaded(JSONObject chordInfo);
        void onStatusReceived(JSONObject response);
        void onUserRegistered(JSONObject apiResult);
    }
    /**
     * Listener objects copy this callback when constructed, so it must be assigned before a
     * request's listeners are created; reassigning it later does not redirect them.
     */
    public ResponseCallback callback;

    public static HashMap buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Ym-Access-Token", CCUserModel.getDevToken());
        headers.put("Ym-App-Id", CCApiConstants.appKey);
        headers.put("Ym-Client-Id", CCApiConstants.appSecret);
        headers.put("Ym-App-Version-Code", "0.1");
        headers.put("Ym-Client-Api-Version", "1.0");
        return new HashMap<>(headers);
    }

    public static synchronized RestApiModel getInstance() {
        if (instance == null) {
            instance = new RestApiModel();
        }
        return instance;
    }
}
