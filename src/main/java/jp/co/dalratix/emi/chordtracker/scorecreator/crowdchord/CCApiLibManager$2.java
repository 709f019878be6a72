/*
 * Runnable that captures submitSong's four arguments so that CCApiLibManager can start it on a new
 * Thread when it is called on the main thread; run then re-enters submitSong off the main looper.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

class CCApiLibManager$2 implements Runnable {
    public final RestApiCallback callback;
    public final String filePath;
    public final String songName;
    public final String artistName;

    public CCApiLibManager$2(String filePath, String songName, String artistName, RestApiCallback callback) {
        this.filePath = filePath;
        this.songName = songName;
        this.artistName = artistName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CCApiLibManager.submitSong(this.filePath, this.songName, this.artistName, this.callback);
    }
}
