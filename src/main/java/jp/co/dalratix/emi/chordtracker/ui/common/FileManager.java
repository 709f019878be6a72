/*
 * Static helpers over local storage paths given as strings, mostly thin wrappers around
 * java.io.File. Listing walks folders depth first and returns names relative to the starting
 * folder. Moves and recursive deletes call CommonUtility.deleteMediaFile for each path whose
 * File.delete succeeded, and a moved file is also handed to MediaScannerConnection. DownloadTask
 * runs its work synchronously through run(), and postOnMainThread then delivers a result string to
 * the main looper when a completion is set.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.j;
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletionWithProgress;

public class FileManager {

    /**
     * Returns paths relative to the first folder, with each subfolder name plus "/" added to
     * prefix as the walk descends, so "a/b/c.wav" means file c.wav in a/b. A null prefix counts as
     * "", and a missing or unreadable folder gives an empty list because listFiles returns null.
     * Order follows listFiles, which does not sort.
     */
    public static ArrayList listFileNamesWithPrefix(String folder, String prefix)
    {
        File [] files;
        files = (new File(folder)).listFiles();
        ArrayList<String> names = new ArrayList<String>();
        if (prefix == null) prefix = "";
        if(files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    names.add(prefix + files[i].getName());
                } else if (files[i].isDirectory()) {
                    names.addAll(listFileNamesWithPrefix(files[i].getAbsolutePath(), prefix + files[i].getName() + "/")); // フォルダを深さ優先探索で再帰する
                }
            }
        }

        return names;
    }

    /**
     * Same walk as listFileNamesWithPrefix with an empty prefix: top-level files get bare names
     * and deeper files get "sub/" style paths.
     */
    public static ArrayList listFileNames(String folder)
    {
        File [] files;
        files = (new File(folder)).listFiles();
        ArrayList<String> names = new ArrayList<String>();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    names.add(files[i].getName());
                } else if (files[i].isDirectory()) {
                    names.addAll(listFileNamesWithPrefix(files[i].getAbsolutePath(), files[i].getName() + "/")); // フォルダを深さ優先探索で再帰する
                }
            }
        }

        return names;
    }

    /**
     * Takes the text after the last dot, so "take.1.wav" gives "wav". A path with no dot is
     * returned unchanged, and null gives null.
     */
    public static String getExtension(String path)
    {
        if (path == null)
            return null;

        int lastDot = path.lastIndexOf(".");
        return (lastDot == -1 ? path : path.substring(lastDot + 1));
    }

    public static void copyFile(String from, String to) throws IOException
    {
        // The to path must contain a "/", otherwise substring(0, -1) throws
        // StringIndexOutOfBoundsException. If mkdirs fails, the failure is only printed, and
        // opening the FileOutputStream then throws an IOException.
        File destinationFile = new File(to.substring(0, to.lastIndexOf("/"))); // Create the destination's parent directory
        if(!destinationFile.exists()){
            boolean result = destinationFile.mkdirs();
            if(result) {
                System.out.println("Directory Created");
            } else {
                System.out.println("Directory is not created");
            }
        }

        // try-with-resources closes both streams even when a read or write throws. An existing
        // destination file is overwritten.
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        }
    }

    public static void moveFileAndScan(String from, String to) throws IOException
    {
        File destinationFile = new File(to.substring(0, to.lastIndexOf("/"))); // Create the destination's parent directory
        if(!destinationFile.exists()){
            boolean result = destinationFile.mkdirs();
            if(result) {
                System.out.println("Directory Created");
            } else {
                System.out.println("Directory is not created");
            }
        }

        // Any IOException while copying propagates from here, before the scan and the delete, so
        // the source file stays in place.
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }

        // scanFile runs asynchronously, so the file may not be registered yet when this method
        // returns. The listener does nothing.
        MediaScannerConnection.scanFile(ChordTrackerApplication.getSharedInstance().getApplicationContext(),
                new String[]{to}, new String[]{"audio/wav", "audio/aac"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Registration completed
                    }
                });

        File sourceFile = new File(from);
        // The old path is passed to CommonUtility.deleteMediaFile only when the source file was
        // actually removed.
        if ( sourceFile.delete())
        {
            System.out.println("file deleted");
            CommonUtility.deleteMediaFile(ChordTrackerApplication.getSharedInstance().getApplicationContext(), from);
        }
        else
        {
            System.out.println("file is not deleted");
        }
    }

    public static void createDirectory(String dirPath)
    {
        File dir = new File(dirPath);
        dir.mkdirs();
    }

    public static void renameFile(String oldPath, String newPath)
    {
        File from = new File(oldPath);
        File to = new File(newPath);
        from.renameTo(to); // oldPathからnewPathへリネーム
    }


    /**
     * Returns true only if every entry under path and path itself were deleted.
     */
    public static boolean deleteRecursively(String path) {
        boolean success = true;
        File target = new File(path);

        if (target.isDirectory() && (target.listFiles() != null)) {
            // Children go first because File.delete fails on a non-empty directory. The loop keeps
            // going after a child fails, and that leftover child then makes the parent's delete
            // fail too.
            for (File child : target.listFiles()) {
                if ((child != null) && !deleteRecursively(child.getAbsolutePath())) {
                    success = false;
                }
            }
        }

        // A path that does not exist fails here, so the method returns false for it.
        if(target.delete()) {
            CommonUtility.deleteMediaFile(ChordTrackerApplication.getSharedInstance().getApplicationContext(), path);
        }
        else
        {
            success = false;
        }
        return success;
    }

    public static boolean fileExists(String path)
    {
        File file = new File(path);
        return file.exists();
    }

    public interface Reachability
    {
        void onReachabilityResult(boolean reachable);
    }

    /**
     * Each call starts a new thread, and the callback runs on that background thread. Callers must
     * switch to the main thread before touching views.
     */
    public static void checkReachabilityAsync(final Reachability reachability)
    {
        (new Thread(new Runnable() {
            @Override
            public void run() {

                reachability.onReachabilityResult(CommonUtility.isReachable());
            }
        })).start();
    }

    public static class DownloadTask implements Runnable {
        public final String name;
        // The host is a setting (url.download.example) that defaults to the one named here.
        public final String baseUrl = System.getProperty("chordtracker.demoDownloadUrl", "https://download.example/files/tcm:39-1252455/");
        public final PMCompletionWithProgress completion;

        public DownloadTask(String name, PMCompletionWithProgress completion) {
            this.name = name;
            this.completion = completion;
        }

        /**
         * Downloads baseUrl into the file at name on the calling thread.
         */
        @Override
        public final void run() {
            new j(this, 5).run();
        }

        /**
         * When completion is null, nothing is posted. Otherwise the result is passed on through a
         * Handler bound to the main looper, so it runs on the UI thread whatever thread calls
         * this.
         */
        public final void postOnMainThread(final String result) {
            if (completion != null) {
                new Handler(Looper.getMainLooper()).post(new b_2(4, this, result));
            }
        }
    }
}
