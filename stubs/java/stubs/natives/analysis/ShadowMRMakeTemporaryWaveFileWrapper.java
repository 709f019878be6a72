// Stand-in for the native temporary-WAV maker behind MRMakeTemporaryWaveFileWrapper: decodes a song into a WAV file.
package stubs.natives.analysis;

import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ParameterManagerAccessWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Files go to the app's temporary folder, named as asked or "temporary<N>.wav"; the pair is the
 * path and whether it was written. removeAllTemporaryFiles deletes every file made here.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRMakeTemporaryWaveFileWrapper", isInAndroidSdk = false)
public class ShadowMRMakeTemporaryWaveFileWrapper {
    private static final List<File> made = new ArrayList<>();
    private static int counter;

    @Resetter
    public static synchronized void reset() {
        made.clear();
    }

    private static File folder() {
        try {
            return new File(ParameterManagerAccessWrapper.getTemporaryFolderPath());
        } catch (RuntimeException e) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
    }

    @Implementation
    public Pair<String, Boolean> native_makeTemporaryWaveFile(String urlStr, String temporaryFileName) {
        String path = urlStr.startsWith("file://") ? urlStr.substring("file://".length()) : urlStr;
        File out;
        synchronized (ShadowMRMakeTemporaryWaveFileWrapper.class) {
            out = new File(folder(), temporaryFileName == null || temporaryFileName.isEmpty()
                    ? "temporary" + (counter++) + ".wav" : temporaryFileName);
            made.add(out);
        }
        try {
            AudioReader.writeWav(AudioReader.read(path), out);
            return Pair.create(out.getAbsolutePath(), true);
        } catch (IOException | RuntimeException e) {
            System.err.println("[natives] no temporary WAV from " + path + ": " + e);
            return Pair.create("", false);
        }
    }

    @Implementation
    public void native_removeAllTemporaryFiles() {
        synchronized (ShadowMRMakeTemporaryWaveFileWrapper.class) {
            for (File f : made) {
                f.delete();
            }
            made.clear();
        }
    }
}
