// Stand-in for the native audio decoder: WAV read directly, MP3 through JLayer when it is on the class path.
package stubs.natives.analysis;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The format is told by the file's first bytes, not its name (songs are copied to "temp.audio").
 * WAV: PCM 8/16/24/32 bit and 32-bit float. MP3: javazoom.jl.decoder (javazoom:jlayer), called by
 * reflection so that this compiles without it. Anything else fails with IOException. The last file
 * read is kept, so the analysis, its temporary WAV and the fingerprint decode a song once.
 */
public final class AudioReader {

    public static final class Pcm {
        public int sampleRate;
        public int channels;
        /** Interleaved 16-bit samples. */
        public short[] samples;

        public long frames() {
            return channels > 0 ? samples.length / channels : 0;
        }

        public float[] mono() {
            int n = (int) frames();
            float[] out = new float[n];
            for (int i = 0; i < n; i++) {
                int s = 0;
                for (int c = 0; c < channels; c++) {
                    s += samples[i * channels + c];
                }
                out[i] = s / (32768f * channels);
            }
            return out;
        }
    }

    private AudioReader() {
    }

    private static String lastKey;
    private static Pcm lastPcm;

    public static Pcm read(String path) throws IOException {
        File file = new File(path);
        String key = file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified();
        synchronized (AudioReader.class) {
            if (key.equals(lastKey)) {
                return lastPcm;
            }
        }
        Pcm pcm = decode(file, path);
        synchronized (AudioReader.class) {
            lastKey = key;
            lastPcm = pcm;
        }
        return pcm;
    }

    private static Pcm decode(File file, String path) throws IOException {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) < 12) {
                throw new IOException("too short: " + path);
            }
        }
        String riff = new String(head, 0, 4, StandardCharsets.ISO_8859_1);
        if (riff.equals("RIFF") && new String(head, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE")) {
            return readWav(file);
        }
        if (riff.startsWith("ID3") || ((head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0)) {
            return readMp3(file);
        }
        throw new IOException("unsupported audio format: " + path);
    }

    static Pcm readWav(File file) throws IOException {
        byte[] all = readAll(file);
        ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        b.position(12);
        int format = 1;
        int channels = 0;
        int rate = 0;
        int bits = 16;
        while (b.remaining() >= 8) {
            String id = new String(all, b.position(), 4, StandardCharsets.ISO_8859_1);
            b.position(b.position() + 4);
            long size = Integer.toUnsignedLong(b.getInt());
            int start = b.position();
            if (id.equals("fmt ")) {
                format = b.getShort() & 0xffff;
                channels = b.getShort();
                rate = b.getInt();
                b.getInt();
                b.getShort();
                bits = b.getShort();
                if (format == 0xfffe && size >= 26) {
                    b.position(start + 24);
                    format = b.getShort() & 0xffff;
                }
            } else if (id.equals("data")) {
                if (channels <= 0 || rate <= 0) {
                    throw new IOException("WAV without fmt chunk");
                }
                int bytes = bits / 8;
                int length = (int) Math.min(size, all.length - start);
                int count = length / bytes;
                short[] out = new short[count - count % channels];
                for (int i = 0; i < out.length; i++) {
                    int p = start + i * bytes;
                    if (format == 3 && bits == 32) {
                        float f = b.getFloat(p);
                        out[i] = (short) Math.max(-32768, Math.min(32767, Math.round(f * 32767)));
                    } else if (bits == 8) {
                        out[i] = (short) (((all[p] & 0xff) - 128) << 8);
                    } else if (bits == 16) {
                        out[i] = b.getShort(p);
                    } else if (bits == 24) {
                        out[i] = (short) ((all[p + 1] & 0xff) | (all[p + 2] << 8));
                    } else if (bits == 32) {
                        out[i] = (short) (b.getInt(p) >> 16);
                    } else {
                        throw new IOException("unsupported WAV sample size " + bits);
                    }
                }
                Pcm pcm = new Pcm();
                pcm.sampleRate = rate;
                pcm.channels = channels;
                pcm.samples = out;
                return pcm;
            }
            b.position((int) Math.min(all.length, start + size + (size & 1)));
        }
        throw new IOException("WAV without data chunk");
    }

    /** javazoom.jl.decoder: Bitstream.readFrame, Decoder.decodeFrame -> SampleBuffer. */
    static Pcm readMp3(File file) throws IOException {
        try {
            Class<?> bitstreamClass = Class.forName("javazoom.jl.decoder.Bitstream");
            Class<?> decoderClass = Class.forName("javazoom.jl.decoder.Decoder");
            Class<?> headerClass = Class.forName("javazoom.jl.decoder.Header");
            Class<?> bufferClass = Class.forName("javazoom.jl.decoder.SampleBuffer");
            Constructor<?> newBitstream = bitstreamClass.getConstructor(InputStream.class);
            Method readFrame = bitstreamClass.getMethod("readFrame");
            Method closeFrame = bitstreamClass.getMethod("closeFrame");
            Method close = bitstreamClass.getMethod("close");
            Method decodeFrame = decoderClass.getMethod("decodeFrame", headerClass, bitstreamClass);
            Method getBuffer = bufferClass.getMethod("getBuffer");
            Method getBufferLength = bufferClass.getMethod("getBufferLength");
            Method getChannels = bufferClass.getMethod("getChannelCount");
            Method getFrequency = bufferClass.getMethod("getSampleFrequency");
            Object decoder = decoderClass.getConstructor().newInstance();
            ShortList out = new ShortList();
            int channels = 0;
            int rate = 0;
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                Object bitstream = newBitstream.newInstance(in);
                try {
                    Object header;
                    while ((header = readFrame.invoke(bitstream)) != null) {
                        Object buffer = decodeFrame.invoke(decoder, header, bitstream);
                        if (bufferClass.isInstance(buffer)) {
                            short[] data = (short[]) getBuffer.invoke(buffer);
                            int length = (Integer) getBufferLength.invoke(buffer);
                            channels = (Integer) getChannels.invoke(buffer);
                            rate = (Integer) getFrequency.invoke(buffer);
                            out.add(data, length);
                        }
                        closeFrame.invoke(bitstream);
                    }
                } finally {
                    close.invoke(bitstream);
                }
            }
            if (channels == 0 || rate == 0) {
                throw new IOException("no MP3 frames in " + file);
            }
            Pcm pcm = new Pcm();
            pcm.sampleRate = rate;
            pcm.channels = channels;
            pcm.samples = out.toArray(channels);
            return pcm;
        } catch (ClassNotFoundException e) {
            throw new IOException("no MP3 decoder on the class path (javazoom:jlayer)", e);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new IOException("MP3 decoding failed: " + cause, cause);
        }
    }

    /** Writes 16-bit PCM WAV. */
    public static void writeWav(Pcm pcm, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long dataSize = pcm.samples.length * 2L;
        int blockAlign = pcm.channels * 2;
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt((int) (36 + dataSize));
        h.put("WAVE".getBytes(StandardCharsets.ISO_8859_1));
        h.put("fmt ".getBytes(StandardCharsets.ISO_8859_1)).putInt(16).putShort((short) 1).putShort((short) pcm.channels);
        h.putInt(pcm.sampleRate).putInt(pcm.sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) 16);
        h.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt((int) dataSize);
        try (OutputStream out = new java.io.BufferedOutputStream(new FileOutputStream(file))) {
            out.write(h.array());
            ByteBuffer chunk = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
            for (short s : pcm.samples) {
                if (!chunk.hasRemaining()) {
                    out.write(chunk.array(), 0, chunk.position());
                    chunk.clear();
                }
                chunk.putShort(s);
            }
            out.write(chunk.array(), 0, chunk.position());
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(Integer.MAX_VALUE - 8, file.length()));
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static final class ShortList {
        private short[] data = new short[1 << 16];
        private int size;

        void add(short[] src, int length) {
            if (size + length > data.length) {
                data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, size + length));
            }
            System.arraycopy(src, 0, data, size, length);
            size += length;
        }

        short[] toArray(int channels) {
            return java.util.Arrays.copyOf(data, size - size % channels);
        }
    }
}
