/*
 * Wraps another output stream, forwarding each write and counting the bytes, and reports
 * whole-number percent progress against a fixed total to an optional listener. Every write
 * overload adds its byte count to bytesWritten and then calls reportProgress. reportProgress
 * notifies only after the percentage has risen by at least 5 since the last notice. The listener
 * is attached by assigning the public field after construction.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressAwareOutputStream extends OutputStream {
    public final Object source;
    public final OutputStream out;
    public final long totalSize;
    public long bytesWritten = 0;
    public long lastReportedPercent = 0;

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public OnProgressListener progressListener;

    public ProgressAwareOutputStream(FileOutputStream out, long totalSize, Integer source) {
        this.out = out;
        this.totalSize = totalSize;
        this.source = source;
    }

    public final void reportProgress() {
        // This uses integer arithmetic, so a zero totalSize throws ArithmeticException. For
        // example, with 512 of 2048 bytes written, 51200 / 2048 gives 25.
        int percent = (int) (bytesWritten * 100 / totalSize);
        // Notify only once at least 5 more percent have been written
        if (percent - lastReportedPercent >= 5) {
            // This value is updated even when no listener is set.
            lastReportedPercent = percent;
            if (progressListener != null) {
                progressListener.onProgress(percent);
            }
        }
    }

    @Override
    public final void write(int b) throws IOException {
        // This overload counts and reports before forwarding the byte, while the array overloads
        // count only after the underlying write returns.
        bytesWritten++;
        reportProgress();
        out.write(b);
    }

    @Override
    public final void write(byte[] b) throws IOException {
        out.write(b);
        bytesWritten += b.length;
        reportProgress();
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        try {
            out.write(b, off, len);
            bytesWritten += len;
            reportProgress();
        } catch (Throwable t) {
            // This overload cannot declare IOException, so sneakyThrow rethrows the original
            // exception without wrapping it.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void close() {
        try {
            out.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void flush() throws IOException {
        out.flush();
    }

    /**
     * The unchecked cast to T makes the compiler treat any Throwable as unchecked. The
     * RuntimeException return type lets callers write "throw sneakyThrow(t)", although the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
