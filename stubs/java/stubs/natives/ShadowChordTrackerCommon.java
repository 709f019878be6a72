// Stand-in for the ChordTrackerCommon native getters: service ids and keys from the settings file.
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "jp.co.dalratix.emi.chordtracker.ChordTrackerCommon", isInAndroidSdk = false)
public class ShadowChordTrackerCommon {

    @Implementation
    public String getCrowdChordClientIDJNI() {
        return Settings.get("crowdChordClientID", "");
    }

    @Implementation
    public String getCrowdChordAppIDJNI() {
        return Settings.get("crowdChordAppID", "");
    }

    @Implementation
    public String getCryptKeyStr128JNI() {
        return Settings.get("cryptKeyStr128", "");
    }

    @Implementation
    public String getCryptKeyStr256JNI() {
        return Settings.get("cryptKeyStr256", "");
    }

    /**
     * This stub ignores the scheme argument, so every scheme gets the same gaTrackingID value from
     * the settings.
     */
    @Implementation
    public String getGATrackingIDJNI(String scheme) {
        return Settings.get("gaTrackingID", "");
    }

    @Implementation
    public String getDropboxAppKeyJNI() {
        return Settings.get("dropboxAppKey", "");
    }

    @Implementation
    public String getNiftyCloudCTAppKeyJNI() {
        return Settings.get("niftyCloudCTAppKey", "");
    }

    @Implementation
    public String getNiftyCloudCTClientKeyJNI() {
        return Settings.get("niftyCloudCTClientKey", "");
    }

    @Implementation
    public String getRealmEncryptionKeyJNI() {
        return Settings.get("realmEncryptionKey", "");
    }
}
