package jp.co.dalratix.emi.chordtracker.media.dropbox;

import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2Base;

/**
 * Takes no arguments and reports nothing. The two values read from the users requests are kept only in
 * locals.
 */
class SpaceUsageTask implements Runnable {
    SpaceUsageTask() {
    }

    @Override
    public void run() {
        DbxClientV2Base client = DropboxClientFactory.getClient();
        // No response handler is attached, so every outcome ends in a NullPointerException
        try {
            long usage = client.users().getSpaceUsage().getAllocation().getIndividualValue().getAllocated();
            long allocated = client.users().getSpaceUsage().getUsed();
        } catch (NetworkIOException e) {
            throw new NullPointerException();
        } catch (InvalidAccessTokenException e2) {
            throw new NullPointerException();
        } catch (Exception e3) {
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }
}
