package jp.co.dalratix.emi.chordtracker.media.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.j;

/**
 * Dropbox 上のユーザー認証情報に対するタスク.
 */
public class GetCurrentAccountTask implements Runnable {
    /** Dropboxクライアント. */
    public final DbxClientV2 client;

    /** コールバック. */
    public final Callback callback;

    /** 例外情報. */
    public DbxException exception;

    /**
     * Both fields are final; exception starts null and is left for the caller to assign.
     */
    public GetCurrentAccountTask(final DbxClientV2 client, final Callback callback ) {
        this.client = client;
        this.callback = callback;
    }

    /**
     * Fetches the account on the calling thread; the outcome reaches the callback on the main
     * looper.
     */
    @Override
    public void run() {
        new j(this, 4).run();
    }

    /**
     * Delivers either the account on success or the DbxException on failure.
     */
    public interface Callback {
        void onSuccess(FullAccount account );
        void onError(DbxException error);
    }
}
