// Stand-in for the native fingerprinting behind CCSongModel: a Fingerprint of the recording.
package stubs.natives.analysis;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * native_executeCPGen reads the file and fingerprints it; an unreadable file leaves the result
 * invalid. The getters read the last result.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CCSongModel", isInAndroidSdk = false)
public class ShadowCCSongModel {
    private static Fingerprint last = new Fingerprint();

    @Resetter
    public static synchronized void reset() {
        last = new Fingerprint();
    }

    @Implementation
    public static synchronized void native_initFeatures() {
        last = new Fingerprint();
    }

    @Implementation
    public static void native_executeCPGen(String path) {
        Fingerprint fp;
        try {
            AudioReader.Pcm pcm = AudioReader.read(path);
            fp = Fingerprint.of(pcm.mono(), pcm.sampleRate);
        } catch (java.io.IOException | RuntimeException e) {
            System.err.println("[natives] no fingerprint of " + path + ": " + e);
            fp = new Fingerprint();
        }
        synchronized (ShadowCCSongModel.class) {
            last = fp;
        }
    }

    @Implementation
    public static synchronized String native_getChromaprint() {
        return last.code;
    }

    @Implementation
    public static synchronized float native_getDuration() {
        return last.duration;
    }

    @Implementation
    public static synchronized float native_getStartNorm() {
        return last.startNorm;
    }

    @Implementation
    public static synchronized float native_getEndNorm() {
        return last.endNorm;
    }

    @Implementation
    public static synchronized boolean native_getValidNorm() {
        return last.valid;
    }
}
