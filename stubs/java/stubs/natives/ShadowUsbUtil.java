// Stand-in for the native USB MIDI/audio driver behind UsbUtil: it initialises and accepts every request.
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "jp.co.dalratix.emi.chordtracker.media.usbutil.UsbUtil", isInAndroidSdk = false)
public class ShadowUsbUtil {

    @Implementation
    public static boolean UsbUtil_native_init() {
        return true;
    }

    @Implementation
    public static int UsbUtil_UsbNotifyAttach(int fd) {
        SentMessages.add("usbAttach", "fd=" + fd);
        return 0;
    }

    @Implementation
    public static int UsbUtil_UsbNotifyDetach() {
        SentMessages.add("usbDetach", "");
        return 0;
    }
}
