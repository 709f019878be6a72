/*
 * Keeps the crowd chord device token in the private "CCStoreInfo" preferences and registers the
 * device with the service. getDevToken returns the stored token, or the empty default when none is
 * saved, and CCApiLibManager treats that default as unregistered. registerDevice posts app details
 * through RestApiModel's Volley queue, and the registration callbacks in CCApiLibManager save the
 * token that comes back.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;

import org.json.JSONObject;

public class CCUserModel {
    public static String getDevToken() {
        return ChordTrackerApplication.getSharedInstance().getApplicationContext().getSharedPreferences("CCStoreInfo", Context.MODE_PRIVATE).getString("CCDevTokenKey", "");
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so a
     * getDevToken right after saving already returns the new token, which submitSong relies on
     * after the semaphore is released.
     */
    public static void saveDevToken(String devToken) {
        SharedPreferences.Editor editor = ChordTrackerApplication.getSharedInstance().getApplicationContext().getSharedPreferences("CCStoreInfo", Context.MODE_PRIVATE).edit();
        editor.putString("CCDevTokenKey", devToken);
        editor.apply();
    }

    /**
     * Sends app version, build number and the current GMT time as the agreement date. The response
     * goes to the callback RestApiModel held when the request was made.
     */
    public static void registerDevice() {
        Context context = ChordTrackerApplication.getSharedInstance().getApplicationContext();
        Map<String, String> params = new HashMap<>();
        // The date is slash-separated with a 24-hour GMT time, which differs from the dash format
        // CCClusterModel uses for its timestamps.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        String timestamp = dateFormat.format(Calendar.getInstance().getTime());
        params.put("appVersion", "2.3.6.0");
        params.put("buildNumber", String.valueOf(17));
        params.put("agreedDate", timestamp);
        // Every value in the JSON body is a string, including the build number.
        JSONObject json = new JSONObject(params);
        RestApiModel model = RestApiModel.getInstance();
        // The queue is created only when none exists, so every caller shares one Volley queue.
        if (model.requestQueue == null) {
            model.requestQueue = Volley.newRequestQueue(context);
        }
        RestApiModel$9 request = new RestApiModel$9(model, json, new RestApiModel$1(model), new RestApiModel$2(model));
        model.requestQueue.add(request);
    }
}
