/*
 * Fingerprints a recording with native code and asks the crowd chord API to create a record entity
 * for it. uploadRecording initializes the native features and runs generation on the file. If the
 * native normalization is invalid, it stops with onChordInfoLoaded(null) on RestApiModel's current
 * callback, which submitSong set to the caller's callback just before. Otherwise it encodes the
 * fingerprint, song and artist names, duration and start/end norms into a URL query string and
 * queues a RestApiModel$3 request, creating the Volley queue on demand.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;

public class CCSongModel {
    private static native void native_executeCPGen(String path);

    private static native String native_getChromaprint();

    private static native float native_getDuration();

    private static native float native_getEndNorm();

    private static native float native_getStartNorm();

    private static native boolean native_getValidNorm();

    private static native void native_initFeatures();

    public static void uploadRecording(String songPath, String songName, String artistName) {
        // The native getters below are read only after native_initFeatures and native_executeCPGen
        // have run on songPath.
        native_initFeatures();
        native_executeCPGen(songPath);
        if (!native_getValidNorm()) {
            RestApiModel.getInstance().callback.onChordInfoLoaded(null);
            return;
        }
        Context context = ChordTrackerApplication.getSharedInstance().getApplicationContext();
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("fingerprint", native_getChromaprint());
        urlParams.put("songName", songName);
        urlParams.put("artistName", artistName);
        // The float results are turned into text with String.valueOf, so a duration of 12.5 is
        // sent as "12.5".
        urlParams.put("recordDuration", String.valueOf(native_getDuration()));
        urlParams.put("startNorm", String.valueOf(native_getStartNorm()));
        urlParams.put("endNorm", String.valueOf(native_getEndNorm()));
        RestApiModel model = RestApiModel.getInstance();
        // Appends the parameters as a URL-encoded query string.
        StringBuilder builder = new StringBuilder(System.getProperty("chordtracker.crowdChordApiUrl", "https://api.service.example/v2/") + "recordEntities/");
        // i marks the first pair, which is prefixed with "?", and later pairs get "&". The order
        // follows HashMap iteration, so it is not fixed. URLEncoder encodes a space as "+", so a
        // song named "A B" becomes "songName=A+B".
        int i = 1;
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            try {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                if (i == 1) {
                    builder.append("?" + key + "=" + value);
                } else {
                    builder.append("&" + key + "=" + value);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            i++;
        }
        String url = builder.toString();
        if (model.requestQueue == null) {
            model.requestQueue = Volley.newRequestQueue(context);
        }
        RestApiModel$3 request = new RestApiModel$3(model, url, new RestApiModel$7(model), new RestApiModel$8(model));
        model.requestQueue.add(request);
    }
}
