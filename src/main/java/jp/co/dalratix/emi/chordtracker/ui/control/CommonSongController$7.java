/*
 * Copies the chosen song's audio into a single temp file under the app cache and then starts the
 * selection chain. Kind 2 songs are read from MediaFileManager's decrypted path; any other kind is
 * opened as a MediaStore external audio row whose id is the song id. A successful copy stores the
 * path in tempFilePath and posts $12 to write the song selection. Any failure resets and clears
 * the selection through $13 and sends the undefined audio error through $11. Both paths end at
 * $7$1.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.FileCopyManager;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$7 implements Runnable
{
    public final CommonSongController controller;
    public final SongDataInfo info;
    public final GenericCompletion completion;
    public final boolean notifyDelegates;

    public CommonSongController$7(final SongDataInfo info, final GenericCompletion completion, final CommonSongController controller, final boolean notifyDelegates) {
        this.controller = controller;
        this.info = info;
        this.completion = completion;
        this.notifyDelegates = notifyDelegates;
    }

    @Override
    public final void run() {
        // The flag stays set until $5$1 runs, so onSongSelected ignores callbacks that arrive
        // during the load.
        this.controller.changingSong = true;
        this.controller.syncPlayStatus();

        boolean b = true;
        if (controller.playStatus != CommonSongController.SongPlayStatus.play) {
            b = false;
        }

        final GenericCompletion completion = new CommonSongController$7$1(this, b);

        // tempFilePath is emptied first, so a failed copy leaves no path from an earlier song.
        controller.tempFilePath = "";
        SongDataInfo item = info;

        Uri fileUri = null;
        boolean copyFileSuccess = false;

        switch (item.kind) {

            case 2:
                MediaFileManager fileManager = MediaFileManager.Companion.getSharedInstance();
                String sourcePath = fileManager.getDecryptedPath(item);
                if (sourcePath != null) {
                    File source = new File(sourcePath);
                    fileUri = Uri.fromFile(source);
                }
                else {
                    // No decrypted path: leaving the switch with copyFileSuccess false takes the
                    // error path below.
                    break;
                }

                // create cache dir
                File outCacheDir = new File(CommonSongController.getTempCopyPath());

                // copy to temp dir
                if (outCacheDir.exists() || outCacheDir.mkdir()) {
                    // Every load overwrites the same temp.audio file, so the cache keeps only the
                    // latest song.
                    String outPath = outCacheDir.getAbsolutePath() + File.separator + "temp.audio";
                    ContentResolver contentResolver = ChordTrackerApplication.getSharedInstance().getApplicationContext().getContentResolver();
                    InputStream is;
                    try {
                        is = contentResolver.openInputStream(fileUri);
                        // openInputStream can return null; breaking here also counts as a failed
                        // copy.
                        if (is == null) {
                            break;
                        }
                        FileOutputStream fos = new FileOutputStream(outPath);
                        FileCopyManager.Companion.copyStream(is, fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IOException from opening or copying is printed and treated as a
                        // failed copy.
                        break;
                    }
                    // The path is recorded only after copyStream returns without an exception.
                    controller.tempFilePath = outPath;
                    copyFileSuccess = true;
                }
                break;

            // item.id must parse as a long row id, because Long.parseLong throws
            // NumberFormatException for any other text.
            default:
                // media store id of the song
                fileUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        Long.parseLong(item.id));

                // create cache dir
                File cacheDir = new File(CommonSongController.getTempCopyPath());

                // copy to temp dir
                if (cacheDir.exists() || cacheDir.mkdir()) {
                    String outAudioPath = cacheDir.getAbsolutePath() + File.separator + "temp.audio";
                    ContentResolver contentResolver = ChordTrackerApplication.getSharedInstance().getApplicationContext().getContentResolver();
                    InputStream is;
                    try {
                        is = contentResolver.openInputStream(fileUri);
                        if (is == null) {
                            break;
                        }
                        FileOutputStream fos = new FileOutputStream(outAudioPath);
                        FileCopyManager.Companion.copyStream(is, fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    controller.tempFilePath = outAudioPath;

                    copyFileSuccess = true;
                }
                break;
        }   // switch

        // Every failure maps to AUDIO_PLAY_AND_REC_ERROR_TYPE_UNDEFINED. $11 copies that error
        // into $7$1, so the caller receives it after the song has been cleared.
        if (copyFileSuccess == false) {
            final KotlinErrorType key = KotlinErrorType.Companion.findByValue(KotlinErrorType.AUDIO_PLAY_AND_REC_ERROR_TYPE_UNDEFINED);
            final CommonSongController$11 errorCompletion = new CommonSongController$11(completion);
            CommonSongUtility.resetSongSelection(new CommonSongController$13(this.controller, key, errorCompletion));
            return;
        }

        // Only a successful copy reaches the song-select step.
        CommonUtility.runOnMainThread(new CommonSongController$12(info, completion, this.controller));
    }
}
