/*
 * Abstract fragment base that links the app to a Dropbox account and runs file operations against
 * it. onResume either saves the credential just returned by the OAuth flow or restores the one
 * stored in shared preferences, then connectClient builds the client kept in
 * DropboxClientFactory.client and runs GetCurrentAccountTask on a single-thread executor. That
 * task's success callback sends the "backFromDropboxApp" local broadcast and calls onAccountReady.
 * downloadFile, uploadFile, listFolder and checkFileExists each start their own thread and report
 * back through a DropboxResponseHandler: they set its progress, state and result fields, then call
 * run on that worker thread. The receiver is registered in onResume and removed in onPause, so the
 * return broadcast reaches a fragment only while it is resumed.
 */
package jp.co.dalratix.emi.chordtracker.media.dropbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.util.LangUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.DownloadError;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderError;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.UploadError;
import com.dropbox.core.v2.files.UploadErrorException;
import com.dropbox.core.v2.files.UploadSessionCursor;
import com.dropbox.core.v2.files.UploadSessionFinishError;
import com.dropbox.core.v2.files.UploadSessionFinishErrorException;
import com.dropbox.core.v2.files.UploadSessionLookupErrorException;
import com.dropbox.core.v2.files.UploadSessionStartResult;
import com.dropbox.core.v2.files.WriteError;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.users.FullAccount;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ChordTrackerCommon;
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.ui.YamahaReachabilityChecker;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity;
import jp.co.dalratix.emi.chordtracker.ui.common.ProgressAwareInputStream;
import jp.co.dalratix.emi.chordtracker.ui.common.ProgressAwareOutputStream;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

/**
 * Subclasses supply the three abstract callbacks. The client lives in the static
 * DropboxClientFactory.client, so every instance of this fragment shares one connection, and
 * clearing it in one place affects all of them.
 */
public abstract class DropboxFragment extends Fragment {
    //region structure
    public class NotificationCenter extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored. Only "backFromDropboxApp" is forwarded.
            // connectClient's success callback sends this same action, so a resumed fragment gets
            // onReturnFromDropboxApp after its own account lookup, in addition to onAccountReady.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("backFromDropboxApp")) {
                onReturnFromDropboxApp();
            }
        }
    }

    public class DropboxItemInfoComparator implements Comparator {
        @Override
        public final int compare(Object obj1, Object obj2) {
            // Raw Comparator: both arguments are cast to DropboxItemInfo, so sorting a list that
            // holds any other type throws ClassCastException. Names compare case-insensitively, so
            // "alpha" sorts before "Beta".
            DropboxItemInfo left = (DropboxItemInfo)obj1;
            DropboxItemInfo right = (DropboxItemInfo)obj2;
            return left.name.compareToIgnoreCase(right.name);
        }
    }

    public static class Tuple {
    }

    /**
     * Callers subclass this and override run. A worker thread fills progress, state and result,
     * then calls run on that same worker thread, not the UI thread. While state is doing, result
     * is null. On done, result is a String (a local path or a remote name), a Boolean, or an
     * ArrayList of DropboxItemInfo, depending on the operation. On error, result is a
     * DropboxResponseError. The base run does nothing.
     */
    public static class DropboxResponseHandler implements Runnable {
        public DropboxResponseState state;
        public Serializable result;
        /**
         * Ranges from 0.0 to 1.0: a percentage from the progress streams is divided by 100. It is
         * set to 0.0 on every error. listFolder never touches it.
         */
        public float progress;

        @Override
        public void run(){
            return;
        }
    }

    /**
     * During a transfer, doing may be reported many times. The operation then ends with done or
     * with error.
     */
    public enum DropboxResponseState {
        doing,
        done,
        error;
    }

    /**
     * connection comes from NetworkIOException and authorize from InvalidAccessTokenException.
     * storage comes from an insufficient-space write error on upload. notFound and invalidPath
     * come from path lookup errors. Every other failure is other.
     */
    public enum DropboxResponseError {
        authorize,
        connection,
        storage,
        notFound,
        invalidPath,
        other;
    }

    /**
     * The name is either the account's display name or the localized account-disabled string; see
     * connectClient.
     */
    public abstract void onAccountReady(String name);
    public abstract void onCredentialRemoved();
    public abstract void onReturnFromDropboxApp();
    //endregion

    //region property
    public final NotificationCenter notificationCenter = new NotificationCenter();
    //endregion

    //region override
    @Override
    public void onResume() {
        // The superclass is resumed first, before any broadcast registration or credential work.
        super.onResume();
        IntentFilter notification = new IntentFilter("backFromDropboxApp");
        // Registered on every resume and paired with the unregister in onPause; registering twice
        // without a pause would leave a duplicate.
        ChordTrackerApplication.getBroadcastManager().registerReceiver(this.notificationCenter, notification);
        SharedPreferences preferences = ChordTrackerSharedPreferences.getPreferences();
        // The stored value is the credential's string form, written by the branch below and parsed
        // back as JSON by the else branch.
        String dbxCredential = preferences.getString("credential", null);
        if(dbxCredential == null) {
            // With nothing stored, this takes the credential Auth holds after an OAuth flow. If
            // there is none, the fragment stays unconnected and isLinked stays false.
            DbxCredential credential = Auth.getDbxCredential();
            if (credential != null) {
                String value = credential.toString();
                preferences.edit().putString("credential", value).apply();
                connectClient(credential);
            }
        }
        else {
            try {
                JsonReader<DbxCredential> reader = DbxCredential.Reader;
                Object credential;
                try {
                    // The stored string is parsed with Jackson. The parser is closed in finally
                    // even when reading fails.
                    JsonParser parser = new JsonFactory().createParser(dbxCredential);
                    try {
                        credential = reader.readFully(parser);
                    } finally {
                        parser.close();
                    }
                } catch (JsonParseException e) {
                    // Jackson parse errors become the SDK's JsonReadException. An IOException is
                    // treated as impossible when reading from an in-memory string.
                    throw JsonReadException.fromJackson(e);
                } catch (IOException e) {
                    throw LangUtil.mkAssert("IOException reading from String", e);
                }
                connectClient((DbxCredential) credential);
            } catch (JsonReadException e) {
                // Corrupted stored data is rethrown as an unchecked IllegalStateException, which
                // propagates out of onResume.
                throw new IllegalStateException("Credential data corrupted: " + e.getMessage());
            }
        }
        // Runs after either branch. A UID is read from AuthActivity.result only when Auth still
        // holds a fresh OAuth credential.
        DbxCredential oauthResult = Auth.getDbxCredential();
        String uid;
        if(oauthResult == null){
            uid = null;
        }
        else {
            uid = AuthActivity.result.getStringExtra("UID");
        }
        String existingUserId = preferences.getString("user-id", null);
        // "user-id" is written only when it changes, so ordinary resumes with no new login leave
        // it as it is.
        if (uid != null && !uid.equals(existingUserId)) {
            preferences.edit().putString("user-id", uid).apply();
        }
    }

    @Override
    public void onPause() {
        // Unregistered before the superclass pause, so no return broadcast reaches this fragment
        // while it is paused.
        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(this.notificationCenter);
        super.onPause();
    }
    //endregion

    //region connection status
    public static boolean isLinked() {
        // Linked only means some credential string is stored; its validity on the server is not
        // checked here.
        SharedPreferences preferences = ChordTrackerSharedPreferences.getPreferences();
        String dbxCredential = preferences.getString("credential", null);
        return dbxCredential != null;
    }

    public final void authorizeWhenReachable(AlertWindowPresenter.OkHandler okHandler){
        // The completion's value says whether the server could be reached. When it could, any old
        // login is dropped and the PKCE OAuth flow starts. The new credential is picked up later
        // by onResume through Auth.getDbxCredential.
        YamahaReachabilityChecker.checkReachability(new GenericCompletion<Boolean, Void, Void>() {
            @Override
            public void run() {
                // The value is unboxed from Boolean, so a null value throws NullPointerException
                // here.
                if((Boolean) this.value) {
                    if(isLinked()) {
                        // Removing the stored credential first sends the next onResume down the
                        // branch that saves the fresh Auth credential. Clearing the client makes
                        // connectClient build a new one for the new account.
                        ChordTrackerSharedPreferences.getPreferences().edit().remove("credential").apply();
                        DropboxClientFactory.client = null;
                        onCredentialRemoved();
                    }
                    DbxRequestConfig config = DbxRequestConfigFactory.Companion.getConfig();
                    String consumerKey = ChordTrackerCommon.INSTANCE.getDropboxAppKey();
                    // These four scopes cover everything this class calls: account lookup,
                    // listing, download and upload.
                    List<String> scopes = Arrays.asList("account_info.read", "files.metadata.read", "files.content.write", "files.content.read");
                    FragmentActivity activity = getActivity();
                    // If the fragment is no longer attached to an activity, this throws before
                    // OAuth starts.
                    Objects.requireNonNull(activity);
                    Auth.startOAuth2PKCE(activity, consumerKey, config, scopes);
                } else {
                    // When no activity is current, no alert is shown and okHandler is never
                    // called.
                    FixOrientationAppCompatActivity currentActivity = ActivityStore.INSTANCE.currentActivity;
                    if (currentActivity != null) {
                        ChordTrackerApplication chordTrackerApplication = ChordTrackerApplication.getSharedInstance();
                        currentActivity.showAlert(chordTrackerApplication.getString(R.string.cannot_reach_yamaha_server), okHandler);
                    }
                }
            }
        });
    }

    public final void connectClient(DbxCredential credential){
        // The credential is rebuilt from the access token, refresh token and app key, with -1L
        // passed as the expiry in place of the original one.
        DbxCredential renewedCredential = new DbxCredential(credential.getAccessToken(), -1L, credential.getRefreshToken(), credential.getAppKey());
        // A client is created only when none exists. If a client is already set, the credential
        // passed in is not used for it.
        if (DropboxClientFactory.client == null) {
            DropboxClientFactory.client = new DbxClientV2(DbxRequestConfigFactory.Companion.getConfig(), renewedCredential);
        }
        GetCurrentAccountTask.Callback callback = new GetCurrentAccountTask.Callback() {
            @Override
            public void onSuccess(FullAccount account) {
                ChordTrackerApplication chordTrackerApplication = ChordTrackerApplication.getSharedInstance();
                // The disabled string is the default. It is replaced by the display name only if a
                // credential is still stored when the callback runs, which is not the case after
                // authorizeWhenReachable removed it.
                String accountName = chordTrackerApplication.getString(R.string.account_disabled);
                boolean status = isLinked();
                if(status){
                    accountName = account.getName().getDisplayName();
                }
                MediaFileManager.Companion.getSharedInstance();
                Intent notification = new Intent("backFromDropboxApp");
                // The linked flag travels under "kDictionaryKeyValue". NotificationCenter reads
                // only the action and ignores this extra.
                notification.putExtra("kDictionaryKeyValue", status);
                ChordTrackerApplication.getBroadcastManager().sendBroadcast(notification);
                onAccountReady(accountName);
            }

            @Override
            public void onError(DbxException e) {
                // Failures are only printed. Neither onAccountReady nor the broadcast happens, so
                // the subclass gets no signal.
                e.printStackTrace();
            }
        };
        // One thread runs the account task. shutdown lets the queued task finish but accepts no
        // more work, so the executor ends after it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new GetCurrentAccountTask(DropboxClientFactory.getClient(), callback));
        executor.shutdown();
    }
    //endregion

    //region functions
    public static void downloadFile(String remotePath, String localFileName, DropboxResponseHandler response) {
        // Each call starts a new thread. The handler is called from that thread for progress,
        // completion and failure.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String path = remotePath;
                DropboxResponseState responseType = DropboxResponseState.error;
                DbxClientV2Base client = DropboxClientFactory.getClient();
                ChordTrackerApplication application = ChordTrackerApplication.getSharedInstance();
                File cacheDir = application.getCacheDir();
                // The file goes into the app cache directory under localFileName. An existing file
                // of that name is overwritten.
                String localFilePath = String.valueOf(cacheDir) + "/" + localFileName;
                try {
                    // The parent folder is derived from the remote path. "/Songs/a.mid" gives
                    // index 6 and "/Songs". "/a.mid" gives index 0, so the parent stays "", which
                    // the Dropbox API treats as the root.
                    int parentDirIndex = path.lastIndexOf('/');
                    String parentDirPath = "";
                    if (parentDirIndex > 0) {
                        parentDirPath = path.substring(0, parentDirIndex);
                    }
                    List<Metadata> entries = client.files().listFolder(parentDirPath).getEntries();
                    // The first entry named like the file gives the size for the progress; without one the download still runs
                    long dataSize = 0L;
                    for (Metadata item : entries) {
                        String lowercasePath = item.getName().toLowerCase(Locale.US);
                        // Entries are matched case-insensitively against localFileName, not
                        // against the last segment of remotePath. Locale.US keeps locale-specific
                        // case rules out of the comparison.
                        if (lowercasePath.equals(localFileName.toLowerCase(Locale.US))) {
                            // The size is taken from the file's revision list, not from the listed
                            // entry itself.
                            List<FileMetadata> mediaInfos = client.files().listRevisions(item.getPathLower()).getEntries();
                            for (FileMetadata mediaInfo : mediaInfos) {
                                // If several entries come back, the first (newest) one's value is kept.
                                dataSize = mediaInfo.getSize();
                                break;
                            }
                            break;
                        }
                    }
                    try (FileOutputStream outputStream = new FileOutputStream(new File(localFilePath))) {
                        try (ProgressAwareOutputStream progressOutputStream = new ProgressAwareOutputStream(outputStream, dataSize, 1)) {
                            progressOutputStream.progressListener = new ProgressAwareOutputStream.OnProgressListener() {
                                @Override
                                public void onProgress(int progress) {
                                    // The stream reports whole percentages: 37 becomes 0.37.
                                    response.progress = (float)progress / 100.0f;
                                    response.state = DropboxResponseState.doing;
                                    response.result = null;
                                    response.run();
                                }
                            };
                            // The body is copied in 16 KiB reads until end of stream. The
                            // downloader is closed in finally, including when a read fails.
                            DbxDownloader downloader = client.files().download(path);
                            try {
                                InputStream in = downloader.getInputStream();
                                byte[] buffer = new byte[16384];
                                while (true) {
                                    int read;
                                    try {
                                        read = in.read(buffer);
                                    } catch (IOException e) {
                                        // Read failures come from the network side of the download
                                        throw new NetworkIOException(new IOUtil.ReadException(e));
                                    }
                                    if (read == -1) {
                                        break;
                                    }
                                    progressOutputStream.write(buffer, 0, read);
                                }
                            } finally {
                                downloader.close();
                            }
                            // On success the result is the full local path string, which callers
                            // can open directly.
                            response.progress = 1.0f;
                            response.state = DropboxResponseState.done;
                            response.result = localFilePath;
                            response.run();
                        }
                    }
                } catch (NetworkIOException e) {
                    e.printStackTrace();
                    response.progress = 0.0f;
                    response.state = responseType;
                    response.result = DropboxResponseError.connection;
                    response.run();
                } catch (InvalidAccessTokenException e) {
                    e.printStackTrace();
                    response.progress = 0.0f;
                    response.state = responseType;
                    response.result = DropboxResponseError.authorize;
                    response.run();
                } catch (final DownloadErrorException e) {
                    e.printStackTrace();
                    response.progress = 0.0f;
                    response.state = responseType;
                    // Only PATH errors are inspected. NOT_FOUND maps to notFound, NOT_FILE and
                    // NOT_FOLDER map to invalidPath, and anything else maps to other.
                    if (e.errorValue.tag() == DownloadError.Tag.PATH) {
                        switch (e.errorValue.getPathValue().tag()) {
                            case NOT_FOUND:
                                response.result = DropboxResponseError.notFound;
                                break;
                            case NOT_FILE:
                            case NOT_FOLDER:
                                response.result = DropboxResponseError.invalidPath;
                                break;
                            default:
                                response.result = DropboxResponseError.other;
                                break;
                        }
                    } else {
                        response.result = DropboxResponseError.other;
                    }
                    response.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    response.progress = 0.0f;
                    response.state = responseType;
                    response.result = DropboxResponseError.other;
                    response.run();
                }
            }
        });
        t.start();
    }

    public static void uploadFile(String localFileName, String localFilePath, String remoteDirPath, DropboxResponseHandler response) {
        String remotePath = remoteDirPath;
        // File.separator is "/" on Android, so "/Songs" and "a.mid" give "/Songs/a.mid". An empty
        // remoteDirPath gives "/a.mid".
        remotePath = remotePath + File.separator + localFileName;
        File file = new File(localFilePath);
        // The threshold is 104857600 bytes, or 100 MiB. Smaller files go up in one request. Files
        // at or above it use an upload session in 100 MiB chunks.
        if (file.length() < 104857600L) {
            final String path = localFilePath;
            final String destPath = remotePath;
            Thread t = new Thread(new Runnable() {
                public void run() {
                    String localPath = path;
                    String remotePath = destPath;
                    DropboxResponseState responseType = DropboxResponseState.error;
                    DbxClientV2Base client = DropboxClientFactory.getClient();
                    try {
                        // The size is read again on the worker thread and drives the progress
                        // percentage as the input stream is consumed.
                        final long size = new File(localPath).length();
                        try (FileInputStream in = new FileInputStream(new File(localPath))) {
                            try (ProgressAwareInputStream progressIn = new ProgressAwareInputStream(in, size, 1)) {
                                progressIn.progressListener = new ProgressAwareInputStream.OnProgressListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        response.progress = (float) progress / 100.0f;
                                        response.state = DropboxResponseState.doing;
                                        response.result = null;
                                        response.run();
                                    }
                                };
                                DbxUserFilesRequests files = client.files();
                                CommitInfo.Builder commitBuilder = CommitInfo.newBuilder(remotePath);
                                UploadBuilder uploadBuilder = files.uploadBuilder(remotePath);
                                // WriteMode is OVERWRITE, so an existing file at the remote path
                                // is replaced.
                                WriteMode mode = WriteMode.OVERWRITE;
                                if (mode != null) {
                                    uploadBuilder.withMode(mode);
                                } else {
                                    uploadBuilder.withMode(WriteMode.ADD);
                                }
                                // uploadAndFinish reads progressIn to its end, and this reading is
                                // what fires the progress callbacks.
                                uploadBuilder.start().uploadAndFinish(progressIn);
                                // A second request fetches the uploaded file's metadata. Its name
                                // becomes the done result.
                                Metadata metadata = client.files().getMetadata(remotePath);
                                response.progress = 1.0f;
                                response.state = DropboxResponseState.done;
                                response.result = metadata.getName();
                                response.run();
                            }
                        }
                    } catch (NetworkIOException e) {
                        e.printStackTrace();
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.connection;
                        response.run();
                    } catch (InvalidAccessTokenException e) {
                        e.printStackTrace();
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.authorize;
                        response.run();
                    } catch (UploadErrorException e) {
                        e.printStackTrace();
                        response.progress = 0.0f;
                        response.state = responseType;
                        // A PATH upload error whose write reason is INSUFFICIENT_SPACE maps to
                        // storage. Every other upload error maps to other.
                        if (e.errorValue.tag() == UploadError.Tag.PATH && e.errorValue.getPathValue().getReason().tag() == WriteError.Tag.INSUFFICIENT_SPACE) {
                            response.result = DropboxResponseError.storage;
                        } else {
                            response.result = DropboxResponseError.other;
                        }
                        response.run();
                    } catch (UploadSessionLookupErrorException e) {
                        e.printStackTrace();
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.other;
                        response.run();
                    } catch (UploadSessionFinishErrorException e) {
                        e.printStackTrace();
                        response.progress = 0.0f;
                        response.state = responseType;
                        // Insufficient space is reported separately when a session finishes, and
                        // it is mapped to storage the same way.
                        if (e.errorValue.tag() == UploadSessionFinishError.Tag.PATH && e.errorValue.getPathValue().tag() == WriteError.Tag.INSUFFICIENT_SPACE) {
                            response.result = DropboxResponseError.storage;
                        } else {
                            response.result = DropboxResponseError.other;
                        }
                        response.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.other;
                        response.run();
                    }
                }
            });
            t.start();
        } else {
            final String path = localFilePath;
            final String destPath = remotePath;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    String localPath = path;
                    String remotePath = destPath;
                    DropboxResponseState responseType = DropboxResponseState.error;
                    try {
                        DbxClientV2Base client = DropboxClientFactory.getClient();
                        final long CHUNKED_UPLOAD_CHUNK_SIZE = 104857600L;
                        File localFile = new File(localPath);
                        long size = localFile.length();
                        try (FileInputStream in = new FileInputStream(localFile)) {
                            try (ProgressAwareInputStream progressIn = new ProgressAwareInputStream(in, localFile.length(), 1)) {
                                progressIn.progressListener = new ProgressAwareInputStream.OnProgressListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        response.progress = (float) progress / 100.0f;
                                        response.state = DropboxResponseState.doing;
                                        response.result = null;
                                        response.run();
                                    }
                                };
                                // The first chunk opens the session. IOUtil.limit caps each
                                // request at the chunk size, so all chunks are read in order from
                                // one shared stream.
                                String sessionId = ((UploadSessionStartResult) client.files().uploadSessionStart()
                                        .uploadAndFinish(IOUtil.limit(progressIn, CHUNKED_UPLOAD_CHUNK_SIZE))).getSessionId();
                                // A cursor's offset must equal the bytes already sent. After the
                                // opening request that is exactly one chunk.
                                UploadSessionCursor cursor = new UploadSessionCursor(sessionId, CHUNKED_UPLOAD_CHUNK_SIZE);
                                long uploaded = CHUNKED_UPLOAD_CHUNK_SIZE;
                                // Append full chunks until the rest fits into the finishing request
                                while (true) {
                                    // For 250 MiB: the start sends 100 and leaves 150 remaining,
                                    // the append sends 100 and leaves 50, and the finish sends 50.
                                    // A file of exactly 100 MiB skips the appends and finishes
                                    // with 0 remaining bytes.
                                    long remaining = size - uploaded;
                                    DbxUserFilesRequests files = client.files();
                                    if (remaining > CHUNKED_UPLOAD_CHUNK_SIZE) {
                                        files.uploadSessionAppendV2(cursor).uploadAndFinish(IOUtil.limit(progressIn, CHUNKED_UPLOAD_CHUNK_SIZE));
                                        uploaded += CHUNKED_UPLOAD_CHUNK_SIZE;
                                        // A new cursor is built with the updated offset. Reusing
                                        // the old offset would make the next request mismatch the
                                        // session.
                                        cursor = new UploadSessionCursor(sessionId, uploaded);
                                        continue;
                                    }
                                    CommitInfo.Builder commitBuilder = CommitInfo.newBuilder(remotePath);
                                    WriteMode mode = WriteMode.OVERWRITE;
                                    if (mode != null) {
                                        commitBuilder.withMode(mode);
                                    } else {
                                        commitBuilder.withMode(WriteMode.ADD);
                                    }
                                    // Only this session path records the local file's modification
                                    // time as the client-modified time.
                                    commitBuilder.withClientModified(new Date(localFile.lastModified()));
                                    Metadata metadata = (FileMetadata) files.uploadSessionFinish(cursor, commitBuilder.build())
                                            .uploadAndFinish(IOUtil.limit(progressIn, remaining));
                                    response.progress = 1.0f;
                                    response.state = DropboxResponseState.done;
                                    response.result = metadata.getName();
                                    response.run();
                                    break;
                                }
                            }
                        }
                    }
                    catch (NetworkIOException e) {
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.connection;
                        response.run();
                    }
                    catch (InvalidAccessTokenException e) {
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.authorize;
                        response.run();
                    }
                    catch (UploadErrorException e) {
                        response.progress = 0.0f;
                        response.state = responseType;
                        if (e.errorValue.tag() == UploadError.Tag.PATH && e.errorValue.getPathValue().getReason().tag() == WriteError.Tag.INSUFFICIENT_SPACE) {
                            response.result = DropboxResponseError.storage;
                        } else {
                            response.result = DropboxResponseError.other;
                        }
                        response.run();
                    }
                    catch (UploadSessionLookupErrorException e) {
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.other;
                        response.run();
                    }
                    catch (UploadSessionFinishErrorException e) {
                        response.progress = 0.0f;
                        response.state = responseType;
                        if (e.errorValue.tag() == UploadSessionFinishError.Tag.PATH && e.errorValue.getPathValue().tag() == WriteError.Tag.INSUFFICIENT_SPACE) {
                            response.result = DropboxResponseError.storage;
                        } else {
                            response.result = DropboxResponseError.other;
                        }
                        response.run();
                    }
                    catch (Exception e) {
                        response.progress = 0.0f;
                        response.state = responseType;
                        response.result = DropboxResponseError.other;
                        response.run();
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Only supported song files and folders are listed. Any other metadata type, such as deleted
     * entries, is skipped.
     */
    public final void listFolder(String path, DropboxResponseHandler response) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                DropboxResponseState responseType = DropboxResponseState.error;
                DbxClientV2Base client = DropboxClientFactory.getClient();
                ArrayList<DropboxItemInfo> folders = new ArrayList<DropboxItemInfo>();
                try {
                    List<Metadata> entries = client.files().listFolder(path).getEntries();
                    for (Metadata item : entries) {
                        DropboxItemInfo itemInfo = new DropboxItemInfo();
                        // The exact class is compared, so an instance of a subclass of
                        // FileMetadata or FolderMetadata would not match either branch.
                        if (item.getClass() == FileMetadata.class) {
                            FileMetadata fileMetadata = (FileMetadata) item;
                            String name = fileMetadata.getName();
                            // The suffix is the text after the last dot: "song.MID" gives "MID",
                            // and "README" gives "". MediaFileManager decides which suffixes are
                            // supported.
                            int indexDot = name.lastIndexOf(".");
                            String suffix = "";
                            if (indexDot != -1) {
                                suffix = name.substring(indexDot + 1);
                            }
                            AppCommonTypeDefine.SongFileFormat fileFormat = MediaFileManager.Companion.getSongFileFormat(suffix);
                            // Only files of a supported song format are listed
                            if (fileFormat != null) {
                                itemInfo.name = name;
                                itemInfo.path = fileMetadata.getPathLower();
                                String fileSize = formatFileSize(fileMetadata.getSize());
                                // For files, id holds the formatted size, such as "2.3MB", not a
                                // Dropbox identifier. Folders get "".
                                itemInfo.id = fileSize;
                                itemInfo.isFolder = false;
                                itemInfo.fileFormat = fileFormat;
                                folders.add(itemInfo);
                            }
                        } else if (item.getClass() == FolderMetadata.class) {
                            String name = item.getName();
                            itemInfo.name = name;
                            String path = item.getPathLower();
                            itemInfo.path = path;
                            itemInfo.id = "";
                            itemInfo.isFolder = true;
                            itemInfo.fileFormat = null;
                            folders.add(itemInfo);
                        }
                    }
                    // The whole list is sorted by name first. The two passes below keep list
                    // order, so each group comes out in name order.
                    Collections.sort(folders, new DropboxItemInfoComparator());

                    // Folders first, then files, each in name order
                    ArrayList<DropboxItemInfo> children = new ArrayList<DropboxItemInfo>();
                    Iterator<DropboxItemInfo> folderIterator = folders.iterator();
                    while (folderIterator.hasNext()) {
                        DropboxItemInfo item = folderIterator.next();
                        if (item.isFolder) {
                            children.add(item);
                        }
                    }

                    Iterator<DropboxItemInfo> fileIterator = folders.iterator();
                    while (fileIterator.hasNext()) {
                        DropboxItemInfo item = fileIterator.next();
                        if (!item.isFolder) {
                            children.add(item);
                        }
                    }
                    // No progress value is set here; only state and result change.
                    response.state = DropboxResponseState.done;
                    response.result = children;
                    response.run();
                } catch (NetworkIOException e) {
                    response.state = responseType;
                    response.result = DropboxResponseError.connection;
                    response.run();
                } catch (InvalidAccessTokenException e) {
                    response.state = responseType;
                    response.result = DropboxResponseError.authorize;
                    response.run();
                } catch (final ListFolderErrorException e) {
                    response.state = responseType;
                    response.result = DropboxResponseError.other;
                    // Non-path listing errors keep the other set just above.
                    if (e.errorValue.tag() == ListFolderError.Tag.PATH) {
                        switch (e.errorValue.getPathValue().tag()) {
                            case NOT_FOUND:
                                response.result = DropboxResponseError.notFound;
                                break;
                            case NOT_FILE:
                            case NOT_FOLDER:
                                response.result = DropboxResponseError.invalidPath;
                                break;
                            default:
                                response.result = DropboxResponseError.other;
                                break;
                        }
                    }
                    response.run();
                } catch (Exception e) {
                    response.state = responseType;
                    response.result = DropboxResponseError.other;
                    response.run();
                }
            }
        });
        t.start();
    }

    public static void checkFileExists(String fileName, String remotePath, DropboxResponseHandler response) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                DropboxResponseState responseType = DropboxResponseState.error;
                DbxClientV2Base client = DropboxClientFactory.getClient();
                Boolean isExist = false;
                try {
                    List<Metadata> entries = client.files().listFolder(remotePath).getEntries();
                    for (Metadata item : entries) {
                        // A remote entry counts as existing if its name matches fileName
                        // case-insensitively. Files and folders both count.
                        if (item.getName().toLowerCase(Locale.US).equals(fileName.toLowerCase(Locale.US))) {
                            isExist = true;
                            break;
                        }
                    }
                    response.progress = 1.0f;
                    response.state = DropboxResponseState.done;
                    // The done result is a Boolean: false when no entry matched, including for an
                    // empty folder.
                    response.result = isExist;
                    response.run();
                } catch (NetworkIOException e) {
                    response.progress = 0.0f;
                    response.state = responseType;
                    response.result = DropboxResponseError.connection;
                    response.run();
                } catch (InvalidAccessTokenException e) {
                    response.progress = 0.0f;
                    response.state = responseType;
                    response.result = DropboxResponseError.authorize;
                    response.run();
                } catch (ListFolderErrorException e) {
                    response.progress = 0.0f;
                    response.state = responseType;
                    response.result = DropboxResponseError.other;
                    if (e.errorValue.tag() == ListFolderError.Tag.PATH) {
                        // There is no default case: any other path error keeps the other value
                        // assigned just above.
                        switch (e.errorValue.getPathValue().tag()) {
                            case NOT_FOUND:
                                response.result = DropboxResponseError.notFound;
                                break;
                            case NOT_FILE:
                            case NOT_FOLDER:
                                response.result = DropboxResponseError.invalidPath;
                                break;
                        }
                    }
                    response.run();
                } catch (Exception e) {
                    response.progress = 0.0f;
                    response.state = responseType;
                    response.result = DropboxResponseError.other;
                    response.run();
                }
            }
        });
        t.start();
    }
    //endregion

    //region class functions
    public static String formatFileSize(long size) {
        String hrSize = "";
        // Zero gives the empty string, so zero-byte files show no size at all.
        if (size == 0L) {
            return hrSize;
        }

        double b = size;

        // One decimal place, decimal (not binary) units
        if (size >= 1000000L) {
            // Decimal units rounded to one place: 2,345,678 gives round(23.45678)/10 = "2.3MB".
            // 2,000,000 gives "2.0MB". 1,500 gives "1.5KB". 999,950 rounds up to "1000.0KB",
            // because the KB branch does not carry over to MB.
            hrSize = String.valueOf(Math.round(b / 1E06 * 10.0) / 10.0) + "MB";
        } else if (size >= 1000L) {
            hrSize = String.valueOf(Math.round(b / 1000.0 * 10.0) / 10.0) + "KB";
        } else {
            // Sizes under 1000 are printed as whole bytes, such as "999B".
            hrSize = String.valueOf(size) + "B";
        }
        return hrSize;
    }
    //endregion
}
