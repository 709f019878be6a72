/*
 * Wraps a file stream and counts the bytes read, so that a listener receives progress as a
 * percent. Each read updates the count and then calls notifyProgress. The other methods pass
 * straight to the wrapped stream, so skip does not advance the count.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressAwareInputStream extends InputStream {
    public final InputStream stream;
    public final long totalSize;
    public final Object marker;
    public long bytesRead = 0;
    public long lastReportedPercent = 0;
    public OnProgressListener progressListener;

    public ProgressAwareInputStream(FileInputStream stream, long totalSize, Integer marker) {
        this.stream = stream;
        this.totalSize = totalSize;
        this.marker = marker;
    }

    // Reports progress in steps of at least five percent.
    public final void notifyProgress() {
        // With totalSize 1000, 49 bytes give 4 and nothing is sent, 50 bytes send 5, and the next
        // report waits for 10. A totalSize of 0 makes this division throw ArithmeticException.
        long percent = (int) ((bytesRead * 100) / totalSize);
        if (percent - lastReportedPercent >= 5) {
            lastReportedPercent = percent;
            if (progressListener != null) {
                progressListener.onProgress((int) percent);
            }
        }
    }

    @Override
    public final int read()throws IOException {
        bytesRead += 1;
        notifyProgress();
        return stream.read();
    }

    @Override
    public final int read(byte[] b) throws IOException {
        int read = stream.read(b);
        // At end of stream read returns -1, which adds nothing to the count.
        if (read > 0) bytesRead += read;
        notifyProgress();
        return read;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int read = stream.read(b, off, len);
        if (read > 0) bytesRead += read;
        notifyProgress();
        return read;
    }

    public final int available()throws IOException{return stream.available();}
    public final void close()throws IOException{stream.close();}
    public final void mark(int readlimit){stream.mark(readlimit);}
    public final boolean markSupported(){return stream.markSupported();}
    public final synchronized void reset()throws IOException{stream.reset();}
    public final long skip(long n)throws IOException{return stream.skip(n);}


    public interface OnProgressListener {
        void onProgress(int percent);
    }
}
