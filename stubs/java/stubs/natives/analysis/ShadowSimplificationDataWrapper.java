// Stand-in for the native SimplificationData behind SimplificationDataWrapper: a Simplification in the handle table.
package stubs.natives.analysis;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * The settings are read when an analysis that was given this handle finishes.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.SimplificationDataWrapper", isInAndroidSdk = false)
public class ShadowSimplificationDataWrapper {

    private static Simplification of(long handle) {
        Simplification s = Handles.get(handle, Simplification.class);
        return s != null ? s : new Simplification();
    }

    @Implementation
    public long native_initSimplificationDataWrapper() {
        return Handles.put(new Simplification());
    }

    @Implementation
    public void native_deleteSimplificationData(long handle) {
        Handles.remove(handle);
    }

    @Implementation
    public void native_setMode(long handle, int mode) {
        of(handle).mode = mode;
    }

    @Implementation
    public void native_setUseChordTypes(long handle, int[] useChordTypes) {
        of(handle).useChordTypes = useChordTypes != null ? useChordTypes.clone() : new int[0];
    }

    @Implementation
    public void native_setUseOnBass(long handle, boolean useOnBass) {
        of(handle).useOnBass = useOnBass;
    }

    @Implementation
    public void native_setUseTranspose(long handle, boolean useTranspose) {
        of(handle).useTranspose = useTranspose;
    }
}
