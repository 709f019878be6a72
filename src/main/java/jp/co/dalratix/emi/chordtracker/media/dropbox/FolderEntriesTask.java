package jp.co.dalratix.emi.chordtracker.media.dropbox;

import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.Metadata;

import java.util.Iterator;
import java.util.Locale;

/**
 * Issues one listing request with a null path. Only the first entry's name is lowercased, and that
 * value is discarded, so nothing is passed back.
 */
class FolderEntriesTask implements Runnable {
    FolderEntriesTask() {
    }

    @Override
    public void run() {
        DbxClientV2Base client = DropboxClientFactory.getClient();
        // No response handler is attached, so every outcome ends in a NullPointerException
        try {
            Iterator it = client.files().listFolder(null).getEntries().iterator();
            if (it.hasNext()) {
                ((Metadata) it.next()).getName().toLowerCase(Locale.US);
            }
        } catch (NetworkIOException e) {
            throw new NullPointerException();
        } catch (InvalidAccessTokenException e2) {
            throw new NullPointerException();
        } catch (ListFolderErrorException e3) {
            throw new NullPointerException();
        } catch (Exception e4) {
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }
}
