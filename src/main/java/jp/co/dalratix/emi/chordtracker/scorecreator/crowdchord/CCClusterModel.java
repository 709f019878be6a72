/*
 * Collects chord analysis results as JSON entries for a crowd chord cluster endpoint, keeps them
 * in an in-memory queue and posts them in one batch. addToUnsent turns an AnalyzedInfoWrapper into
 * a song/cluster object with the static toChordsJson, toTatumsJson and toSectionsJson helpers and
 * appends it to unsentData, which is capped at 100. Local broadcasts for entering the background
 * and the foreground move the queue to and from shared preferences under "crowdChordUnsentData".
 * Loading also triggers sendUnsentData, whose callback clears the queue on success. buildLabInfo
 * and hasNewLabInfo compare a text digest of current versus original chords against lastLabText
 * and lastSongKey.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;

import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCClusterModel {
    /**
     * getInstance creates this singleton lazily while holding the class lock.
     */
    public static CCClusterModel instance;
    /**
     * On the background broadcast, the queue is persisted to preferences and the in-memory list is
     * emptied.
     */
    public final BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            CCClusterModel.this.saveUnsentData();
        }
    };
    /**
     * On the foreground broadcast, the persisted queue is restored and a send is attempted right
     * away.
     */
    public final BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            CCClusterModel.this.loadUnsentData();
        }
    };
    /**
     * hasNewLabInfo compares the digest from buildLabInfo against this text; both fields start
     * empty.
     */
    public String lastLabText = "";
    public String lastSongKey = "";
    /**
     * Pending entries in arrival order, oldest at index 0; addToUnsent keeps the size at 100 or
     * below.
     */
    public final ArrayList<JSONObject> unsentData = new ArrayList<>(100);

    /**
     * labText is the concatenated per-chord digest, and changeCount is the number of chords whose
     * current root, type and bass differ from the original.
     */
    public static class LabInfo {
        public int changeCount;
        public String labText;
    }

    /**
     * The synchronized method and the inner block both lock CCClusterModel.class, and the
     * re-entrant lock makes the nesting harmless; the first call constructs the model.
     */
    public static synchronized CCClusterModel getInstance() {
        CCClusterModel cCClusterModel;
        synchronized (CCClusterModel.class) {
            if (instance == null) {
                instance = new CCClusterModel();
            }
            cCClusterModel = instance;
        }
        return cCClusterModel;
    }

    /**
     * Loading happens before the receivers are registered, so a saved queue is restored and sent
     * as soon as the singleton is created.
     */
    public CCClusterModel() {
        loadUnsentData();
        CCApiAppSpecific.localBroadcastManager.registerReceiver(this.backgroundReceiver, new IntentFilter("UIApplicationDidEnterBackground"));
        CCApiAppSpecific.localBroadcastManager.registerReceiver(this.foregroundReceiver, new IntentFilter("UIApplicationWillEnterForeground"));
    }

    /**
     * Builds an entry only when the wrapper is not destructed and both the song ID and the
     * record-entity ID are non-empty. The entry has "song" (songId, recordEntityId, timestamp) and
     * "cluster" (chords, features, simplification, tatums, sections, keysig and the two versions).
     * Any JSONException drops the entry, including the one toChordsJson throws when there are no
     * chords.
     */
    public final void addToUnsent(AnalyzedInfoWrapper analInfo) {
        JSONObject analInfoJson = null;
        if (analInfo.isNotDestructed()) {
            String afpSongID = analInfo.getAfpSongID();
            String afpRecEntityID = analInfo.getAfpRecEntityID();
            if (!(afpSongID.isEmpty() || afpRecEntityID.isEmpty())) {
                analInfoJson = new JSONObject();
                try {
                    JSONObject songJson = new JSONObject();
                    JSONObject clusterJson = new JSONObject();
                    // The timestamp uses a 24-hour clock in GMT whatever the device's time zone
                    // is, so queued entries share one time base.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
                    String timestamp = dateFormat.format(Calendar.getInstance().getTime());
                    // accumulate on a fresh key behaves like put; a repeated key would turn the
                    // value into an array.
                    songJson.accumulate("songId", afpSongID);
                    songJson.accumulate("recordEntityId", afpRecEntityID);
                    songJson.accumulate("timestamp", timestamp);
                    analInfoJson.accumulate("song", songJson);
                    clusterJson.accumulate("chords", toChordsJson(analInfo));
                    clusterJson.accumulate("features", analInfo.getFeaturesStr());
                    // The user's chord simplification setting, 0 when it is unset.
                    clusterJson.accumulate("simplification", Integer.valueOf(ChordTrackerSharedPreferences.getPreferences().getInt("chordSimplificationMode", 0)));
                    clusterJson.accumulate("tatums", toTatumsJson(analInfo.getTatums(), analInfo.getSamplingFreq()));
                    clusterJson.accumulate("sections", toSectionsJson(analInfo.getSections()));
                    // Current (CR/CT) and original (OR/OT) key roots and types are sent as
                    // integers.
                    int curKeyRoot = analInfo.getKeySignatureRoot().rawValue();
                    int curKeyType = analInfo.getKeySignatureType().value;
                    int orgKeyRoot = analInfo.getKeySignatureRootOriginal().rawValue();
                    int orgKeyType = analInfo.getKeySignatureTypeOriginal().value;
                    JSONObject keySigJson = new JSONObject();
                    keySigJson.accumulate("CR", Integer.valueOf(curKeyRoot));
                    keySigJson.accumulate("CT", Integer.valueOf(curKeyType));
                    keySigJson.accumulate("OR", Integer.valueOf(orgKeyRoot));
                    keySigJson.accumulate("OT", Integer.valueOf(orgKeyType));
                    clusterJson.accumulate("keysig", keySigJson);
                    clusterJson.accumulate("mahaVersion", analInfo.getMahaVersion());
                    clusterJson.accumulate("accelVersion", analInfo.getAccelVersion());
                    analInfoJson.accumulate("cluster", clusterJson);
                } catch (JSONException e) {
                    analInfoJson = null;
                }
            }
        }
        // Keeps at most 100 entries, dropping the oldest one.
        if (analInfoJson != null) {
            if (100 > this.unsentData.size()) {
                this.unsentData.add(analInfoJson);
                return;
            }
            // For example, with 100 entries queued, a new entry evicts index 0 and the size stays
            // 100.
            this.unsentData.remove(0);
            this.unsentData.add(analInfoJson);
        }
    }

    /**
     * Each chord becomes an object keyed by its beatIdx, with current (CCR/CCT/CBR), original
     * (OCR/OCT/OBR), maha (MCR/MCT/MBR) and accidental (AR/AB) fields. An empty chord map throws
     * JSONException so that addToUnsent discards the entry. After a successful loop,
     * destructChords releases the map that createChords produced.
     */
    public static JSONArray toChordsJson(AnalyzedInfoWrapper anal) throws JSONException {
        ArrayMap<Long, AnalyzedChordDataWrapper> analChords = anal.createChords();
        if (analChords.isEmpty()) {
            throw new JSONException("Invalid data");
        }
        JSONArray chordsJson = new JSONArray();
        for (Map.Entry<Long, AnalyzedChordDataWrapper> entry : analChords.entrySet()) {
            JSONObject chordJson = new JSONObject();
            AnalyzedChordDataWrapper chord = entry.getValue();
            chordJson.accumulate("beatIdx", entry.getKey());
            chordJson.accumulate("CCR", chord.getRoot());
            chordJson.accumulate("CCT", chord.getType());
            chordJson.accumulate("CBR", chord.getOnBass());
            chordJson.accumulate("OCR", chord.getOriginalRoot());
            chordJson.accumulate("OCT", chord.getOriginalType());
            chordJson.accumulate("OBR", chord.getOriginalOnBass());
            chordJson.accumulate("MCR", chord.getMahaRoot());
            chordJson.accumulate("MCT", chord.getMahaType());
            chordJson.accumulate("MBR", chord.getMahaOnBass());
            chordJson.accumulate("AR", chord.getAccidentalRoot());
            chordJson.accumulate("AB", chord.getAccidentalOnBass());
            chordsJson.put(chordJson);
        }
        anal.destructChords(analChords);
        return chordsJson;
    }

    /**
     * Each tatum is expected to be a Long sample index, and its list position becomes its beatIdx.
     * A samplingFreq of 0 divides to Infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    public static JSONArray toTatumsJson(ArrayList tatums, int samplingFreq) throws JSONException {
        JSONArray tatumsJson = new JSONArray();
        for (int i = 0; i < tatums.size(); i++) {
            JSONObject tatumJson = new JSONObject();
            // Converts the sample position into milliseconds.
            int time = (int) ((double) (((Long) tatums.get(i)).longValue() * 1000) / ((double) samplingFreq));
            // Worked example: sample 22050 at 44100 Hz gives 22050*1000/44100 = 500 ms, with any
            // fraction truncated by the int cast.
            tatumJson.accumulate("beatIdx", Integer.valueOf(i));
            tatumJson.accumulate("time", Integer.valueOf(time));
            tatumsJson.put(tatumJson);
        }
        return tatumsJson;
    }

    /**
     * Writes each key as beatIdx and each value as secNum unchanged, in the map's iteration order;
     * an empty map yields an empty array.
     */
    public static JSONArray toSectionsJson(ArrayMap sections) throws JSONException {
        JSONArray sectionsJson = new JSONArray();
        for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
            JSONObject sectionJson = new JSONObject();
            sectionJson.accumulate("beatIdx", entry.getKey());
            sectionJson.accumulate("secNum", entry.getValue());
            sectionsJson.put(sectionJson);
        }
        return sectionsJson;
    }

    /**
     * An empty chord map gives "" and 0. Otherwise each chord appends
     * "beat:current,original,accRoot,accBass;" to the digest. If those fields print as numbers,
     * beat 4 with current 0,1,0, original 0,0,0 and accidentals 0 and 0 adds "4:0,1,0,0,0,0,0,0;"
     * and counts one change.
     */
    public static LabInfo buildLabInfo(AnalyzedInfoWrapper anal) {
        LabInfo labInfo = new LabInfo();
        ArrayMap<Long, AnalyzedChordDataWrapper> analChords = anal.createChords();
        if (analChords.isEmpty()) {
            labInfo.labText = "";
            labInfo.changeCount = 0;
            return labInfo;
        }
        int changeCount = 0;
        String labText = "";
        for (Map.Entry<Long, AnalyzedChordDataWrapper> entry : analChords.entrySet()) {
            AnalyzedChordDataWrapper chord = entry.getValue();
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(chord.getRoot()));
            sb.append(",");
            sb.append(String.valueOf(chord.getType()));
            sb.append(",");
            sb.append(String.valueOf(chord.getOnBass()));
            String c_cr_ct_cb = sb.toString();
            sb = new StringBuilder();
            sb.append(String.valueOf(chord.getOriginalRoot()));
            sb.append(",");
            sb.append(String.valueOf(chord.getOriginalType()));
            sb.append(",");
            sb.append(String.valueOf(chord.getOriginalOnBass()));
            String o_cr_ct_cb = sb.toString();
            // A change is decided by comparing the "root,type,bass" strings, so two values that
            // print the same count as unchanged.
            if (!c_cr_ct_cb.equals(o_cr_ct_cb)) {
                changeCount++;
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(labText);
            sb2.append(String.valueOf(entry.getKey()));
            sb2.append(":");
            sb2.append(c_cr_ct_cb);
            sb2.append(",");
            sb2.append(o_cr_ct_cb);
            sb2.append(",");
            sb2.append(String.valueOf(chord.getAccidentalRoot()));
            sb2.append(",");
            sb2.append(String.valueOf(chord.getAccidentalOnBass()));
            sb2.append(";");
            labText = sb2.toString();
        }
        // The chords are released only after the digest is complete, because the loop still reads
        // them.
        anal.destructChords(analChords);
        labInfo.labText = labText;
        labInfo.changeCount = changeCount;
        return labInfo;
    }

    /**
     * A different song key returns false without building the digest. Otherwise the result is true
     * only when the digest differs from lastLabText and at least one chord differs from its
     * original.
     */
    public final boolean hasNewLabInfo(AnalyzedInfoWrapper anal, String songKey) {
        boolean hasNew = false;
        if (!this.lastSongKey.equals(songKey)) {
            return false;
        }
        LabInfo labInfo = buildLabInfo(anal);
        if (!this.lastLabText.equals(labInfo.labText) && labInfo.changeCount != 0) {
            hasNew = true;
        }
        return hasNew;
    }

    /**
     * Synchronized with saveUnsentData. A stored JSON array replaces the in-memory queue; if the
     * string does not parse, the queue is left as it was. The key is then blanked, so a later load
     * does not re-add these entries, and sendUnsentData posts whatever is queued.
     */
    public final synchronized void loadUnsentData() {
        String _unsentData = ChordTrackerSharedPreferences.getPreferences().getString("crowdChordUnsentData", "");
        if (!_unsentData.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(_unsentData);
                this.unsentData.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.unsentData.add(jsonArray.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChordTrackerSharedPreferences.getPreferences().edit().putString("crowdChordUnsentData", "").apply();
            sendUnsentData();
        }
    }

    /**
     * Posts every queued entry in one request under "data". Entries stay queued until
     * CCClusterModel$2 sees isSuccess. This overwrites the shared RestApiModel callback and
     * creates its request queue when none exists yet.
     */
    public final void sendUnsentData() {
        if (!this.unsentData.isEmpty()) {
            try {
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (JSONObject clusterJson : this.unsentData) {
                    jsonArray.put(clusterJson);
                }
                json.accumulate("data", jsonArray);
                Context context = ChordTrackerApplication.getSharedInstance().getApplicationContext();
                RestApiModel.getInstance().callback = new CCClusterModel$2(this);
                RestApiModel model = RestApiModel.getInstance();
                // The Volley queue is created lazily from the application context and kept on
                // RestApiModel for the other request builders to reuse.
                if (model.requestQueue == null) {
                    model.requestQueue = Volley.newRequestQueue(context);
                }
                RestApiModel$6 request = new RestApiModel$6(model, json, new RestApiModel$4(model), new RestApiModel$5(model));
                model.requestQueue.add(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters both receivers and saves any queued entries when the object is finalized.
     */
    @Override
    public final void finalize() throws Throwable {
        CCApiAppSpecific.localBroadcastManager.unregisterReceiver(this.backgroundReceiver);
        CCApiAppSpecific.localBroadcastManager.unregisterReceiver(this.foregroundReceiver);
        saveUnsentData();
        super.finalize();
    }

    /**
     * Writes the whole queue as one JSON array string with apply and then empties memory. An empty
     * queue leaves the stored value untouched, so it does not overwrite an earlier save.
     */
    public final synchronized void saveUnsentData() {
        if (!this.unsentData.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (JSONObject clusterJson : this.unsentData) {
                jsonArray.put(clusterJson);
            }
            ChordTrackerSharedPreferences.getPreferences().edit().putString("crowdChordUnsentData", jsonArray.toString()).apply();
            this.unsentData.clear();
        }
    }
}
