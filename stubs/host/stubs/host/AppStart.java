// Host stand-in: runs the app as a device would, under Robolectric, and saves a screenshot of each screen it reaches.
package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import jp.co.dalratix.emi.chordtracker.ui.StartingActivity;
import jp.co.dalratix.emi.ppeulalibrary.PpEulaAgreementActivity;

import stubs.device.MediaStoreProvider;
import stubs.servers.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from StartingActivity under Robolectric and saves a numbered PNG of each screen
 * it reaches. Each pass launches the activity that the current one started. On the agreement
 * screen it ticks both boxes, taps Next and hands the result back to the starter, which stays
 * current so that the next start is followed. At most eight starts are followed, and the servers
 * run for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final File STANDIN = new File(System.getProperty("standin.dir", "target/standin"));
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    private int shot;

    /** The servers start before the Application, which registers with CrowdChord in onCreate. */
    @BeforeClass
    public static void startServers() throws Exception {
        Servers.startAll(STANDIN);
    }

    @AfterClass
    public static void stopServers() {
        Servers.stopAll();
    }

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // the device's music library, and the user's leave to read it
        MediaStoreProvider.prepare(new File(STANDIN, "music"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Activity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        screenshot(activity);
        for (int screens = 0; screens < 8; screens++) {
            ShadowActivity shadow = shadowOf(activity);
            Intent next = shadow.getNextStartedActivity();
            if (next == null) {
                break;
            }
            Activity started = launch(next);
            screenshot(started);
            if (started instanceof PpEulaAgreementActivity) {
                agree(started);
                screenshot(started);
                shadow.receiveResult(next, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                ShadowLooper.idleMainLooper();
                continue;
            }
            activity = started;
        }
    }

    /** The user ticks both boxes of the agreement screen and taps Next. */
    private void agree(Activity eula) {
        int[] boxes = {
            eula.getResources().getIdentifier("checkBox_eula", "id", eula.getPackageName()),
            eula.getResources().getIdentifier("checkBox_pp", "id", eula.getPackageName()),
        };
        for (int box : boxes) {
            ((CheckBox) eula.findViewById(box)).setChecked(true);
        }
        eula.findViewById(eula.getResources().getIdentifier("button_next", "id", eula.getPackageName())).performClick();
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void screenshot(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
