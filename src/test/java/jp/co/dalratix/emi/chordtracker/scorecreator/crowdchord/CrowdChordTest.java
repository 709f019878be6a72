/*
 * Tests the crowd-chord client against a local stub server. The server starts before the
 * application, so the device registration begun in onCreate reaches it, and each test first waits
 * until a device token is stored. The second test looks a song up to get its ids and queues one
 * chord edit. It points the server address property at a closed port and checks that the edit
 * stays queued after the failed request. Background and foreground broadcasts then make the client
 * resend the queue once the address points back at the stub.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import stubs.device.PlaceholderSong;
import stubs.servers.CrowdChordServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrowdChordTest {
    /**
     * The stub's base address, kept so the second test can restore it after pointing the client at
     * a closed port.
     */
    private static String url;

    /** The server runs before the Application, which registers the device in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        url = CrowdChordServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CrowdChordServer.stop();
    }

    @Before
    public void registered() throws Exception {
        // Registration starts in onCreate and may not be done yet, so each test waits until the
        // token is non-empty.
        await(() -> !CCUserModel.getDevToken().isEmpty());
    }

    @Test
    public void appStartRegistersTheDeviceAndKeepsItsToken() {
        // The stub's lists are read under the class lock. The last registered device is the one
        // from this application start.
        synchronized (CrowdChordServer.class) {
            CrowdChordServer.Device device = CrowdChordServer.devices.get(CrowdChordServer.devices.size() - 1);
            assertEquals(device.token, CCUserModel.getDevToken());
        }
    }

    @Test
    public void chordEditsStayQueuedWhileTheServerIsUnreachableAndAreResentLater() throws Exception {
        // the song is looked up first, which gives the ids its chord edits are sent under
        File wav = File.createTempFile("song", ".wav");
        new PlaceholderSong("Night Bus", "Beat Tracker", "", "", "Am F C G", 116, 4, 2).write(wav, 2);
        AtomicReference<JSONObject> found = new AtomicReference<>();
        CCApiLibManager.submitSong(wav.getPath(), "Night Bus", "Beat Tracker", new RestApiCallback() {
            @Override
            public void onChordInfoLoaded(JSONObject chordInfo) {
                found.set(chordInfo);
            }
        });
        // submitSong answers through the callback. The returned songId and recordEntityId become
        // the ids of the queued edit.
        await(() -> found.get() != null);
        JSONObject entry = new JSONObject().put("song", new JSONObject()
                .put("songId", found.get().getString("songId"))
                .put("recordEntityId", found.get().getString("recordEntityId"))
                .put("timestamp", "2026-01-01 00:00:00"))
                .put("cluster", new JSONObject().put("chords", "[]"));

        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the send cannot connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(CrowdChordServer.PROPERTY, "http://127.0.0.1:" + closedPort + "/v2/");
        CCClusterModel model = CCClusterModel.getInstance();
        model.unsentData.add(entry);
        // A one-element array lets the listener lambda set the flag.
        boolean[] finished = {false};
        model.sendUnsentData();
        // Volley reports REQUEST_FINISHED once the failed request is done, which ends the wait
        // below.
        RestApiModel.getInstance().requestQueue.addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished[0] = true;
            }
        });
        await(() -> finished[0]);
        // After the failure the queue still holds exactly the one entry.
        assertEquals(Arrays.asList(entry), model.unsentData);

        // kept over the background, sent again on return to the foreground
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(new Intent("UIApplicationDidEnterBackground"));
        // The address is restored between the two broadcasts, so the resend on foreground goes to
        // the live stub.
        System.setProperty(CrowdChordServer.PROPERTY, url);
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(new Intent("UIApplicationWillEnterForeground"));
        await(model.unsentData::isEmpty);
        synchronized (CrowdChordServer.class) {
            // The stub saw exactly one chord-info request, the resend, because the first attempt
            // never reached it.
            assertEquals(1, CrowdChordServer.chordInfoRequests.size());
        }
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms make the 20,000 ms limit. The final assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
