package jp.co.dalratix.emi.chordtracker.media.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Dropbox 上のユーザー認証情報に対するタスク.
 */
public class GetCurrentAccountTask {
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
     * Delivers either the account on success or the DbxException on failure.
     */
    public interface Callback {
        void onSuccess(FullAccount account );
        void onError(DbxException error);
    }
}
