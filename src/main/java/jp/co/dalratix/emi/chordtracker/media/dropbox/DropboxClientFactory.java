/*
 * Holds one shared Dropbox client in a public static field that must be assigned before the getter
 * is used.
 */
package jp.co.dalratix.emi.chordtracker.media.dropbox;

import com.dropbox.core.v2.DbxClientV2;

/**
 * Dropbox関連のクライアント生成のための工場クラス.
 */
public class DropboxClientFactory {

    /** dropboxクライアントオブジェクト. */
    public static DbxClientV2 client;

    /**
     * dropboxクライアントオブジェクト取得.
     *
     * @return
     *         クライアントオブジェクト
     */
    public static DbxClientV2 getClient( ) {
        // Throws IllegalStateException rather than returning null when the client was never set.
        if( client == null ) {
            throw new IllegalStateException( "Client not initialize." );
        }
        return client;
    }
}
