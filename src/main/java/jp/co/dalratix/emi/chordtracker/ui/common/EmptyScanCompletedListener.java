/*
 * Media scanner completion callback that does nothing with the scanned path or its URI.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import android.media.MediaScannerConnection;
import android.net.Uri;

class EmptyScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
