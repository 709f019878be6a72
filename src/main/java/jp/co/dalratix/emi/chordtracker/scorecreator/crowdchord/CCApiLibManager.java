/*
 * Uploads a recording through CCSongModel and registers the device first when no token is stored.
 * submitSong reruns itself on a new thread if it is called on the main thread. It then registers
 * under registerLock while waiting on a semaphore that CCApiLibManager$3 releases, installs the
 * caller's callback in RestApiModel and starts the upload.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import android.os.Looper;

import java.util.concurrent.Semaphore;

public class CCApiLibManager {

    /**
     * A new semaphore with zero permits is created for each blocking registration, so acquire
     * waits until CCApiLibManager$3 releases it.
     */
    public static Semaphore semaphore;

    private static final Object registerLock = new Object();

    public static void submitSong(String filePath, String songName, String artistName, RestApiCallback callback) {
        // Registration blocks until a device token arrives, so this never runs on the main thread.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            new Thread(new CCApiLibManager$2(filePath, songName, artistName, callback)).start();
            return;
        }
        if (CCUserModel.getDevToken().equals("")) {
            synchronized (registerLock) {
                // The token is checked again inside the lock, so threads that queued behind a
                // successful registration skip registering again.
                if (CCUserModel.getDevToken().equals("")) {
                    try {
                        semaphore = new Semaphore(0);
                        RestApiModel.getInstance().callback = new CCApiLibManager$3();
                        CCUserModel.registerDevice();
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Registration failed or the wait was interrupted, so the caller gets
            // onChordInfoLoaded(null) instead of an upload.
            if (CCUserModel.getDevToken().equals("")) {
                callback.onChordInfoLoaded(null);
                return;
            }
        }
        RestApiModel.getInstance().callback = callback;
        CCSongModel.uploadRecording(filePath, songName, artistName);
    }

    /**
     * Starts registration without waiting for it; CCApiLibManager$1 saves the token once the
     * response arrives.
     */
    public static void registerUserIfNeeded() {
        if (CCUserModel.getDevToken().equals("")) {
            RestApiModel.getInstance().callback = new CCApiLibManager$1();
            CCUserModel.registerDevice();
            return;
        }
        CCUserModel.getDevToken();
    }
}
