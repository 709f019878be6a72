// Stand-in for the native audio file reader: the length of a song file and a WAV writer.
package stubs.natives;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * WAV and MP4/M4A lengths come from their headers, MP3 from its Xing header or its bit rate;
 * other files go to javax.sound.sampled (any decoder on the class path), else are estimated.
 */
public final class AudioFiles {
    private AudioFiles() {
    }

    /**
     * Length in milliseconds, or -1 when the file cannot be read.
     */
    public static int lengthMs(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return -1;
        }
        try {
            byte[] head = new byte[12];
            try (InputStream in = new FileInputStream(file)) {
                if (in.read(head) < 12) {
                    return -1;
                }
            }
            String riff = new String(head, 0, 4, StandardCharsets.ISO_8859_1);
            String wave = new String(head, 8, 4, StandardCharsets.ISO_8859_1);
            String ftyp = new String(head, 4, 4, StandardCharsets.ISO_8859_1);
            long ms = -1;
            if (riff.equals("RIFF") && wave.equals("WAVE")) {
                ms = wavLengthMs(file);
            } else if (ftyp.equals("ftyp")) {
                ms = mp4LengthMs(file);
            } else if (riff.startsWith("ID3") || ((head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0)) {
                ms = mp3LengthMs(file);
            }
            if (ms < 0) {
                ms = decoderLengthMs(file);
            }
            if (ms < 0) {
                // 128 kbit/s
                ms = file.length() * 8 / 128;
            }
            return (int) Math.min(Integer.MAX_VALUE, ms);
        } catch (IOException e) {
            return -1;
        }
    }

    static long wavLengthMs(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(12);
            long byteRate = -1;
            byte[] id = new byte[4];
            while (raf.getFilePointer() + 8 <= raf.length()) {
                raf.readFully(id);
                long size = Integer.toUnsignedLong(Integer.reverseBytes(raf.readInt()));
                String name = new String(id, StandardCharsets.ISO_8859_1);
                long start = raf.getFilePointer();
                if (name.equals("fmt ")) {
                    raf.skipBytes(8);
                    byteRate = Integer.toUnsignedLong(Integer.reverseBytes(raf.readInt()));
                } else if (name.equals("data")) {
                    long dataSize = Math.min(size, raf.length() - start);
                    return byteRate > 0 ? dataSize * 1000 / byteRate : -1;
                }
                raf.seek(start + size + (size & 1));
            }
        }
        return -1;
    }

    static long mp4LengthMs(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            return mp4Find(raf, 0, raf.length());
        }
    }

    private static long mp4Find(RandomAccessFile raf, long from, long to) throws IOException {
        long pos = from;
        byte[] type = new byte[4];
        while (pos + 8 <= to) {
            raf.seek(pos);
            long size = Integer.toUnsignedLong(raf.readInt());
            raf.readFully(type);
            long header = 8;
            if (size == 1) {
                size = raf.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header) {
                return -1;
            }
            String name = new String(type, StandardCharsets.ISO_8859_1);
            if (name.equals("moov")) {
                return mp4Find(raf, pos + header, pos + size);
            }
            if (name.equals("mvhd")) {
                int version = raf.readUnsignedByte();
                raf.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    raf.skipBytes(16);
                    timescale = Integer.toUnsignedLong(raf.readInt());
                    duration = raf.readLong();
                } else {
                    raf.skipBytes(8);
                    timescale = Integer.toUnsignedLong(raf.readInt());
                    duration = Integer.toUnsignedLong(raf.readInt());
                }
                return timescale > 0 ? duration * 1000 / timescale : -1;
            }
            pos += size;
        }
        return -1;
    }

    private static final int[][] MP3_BITRATES = {
            // MPEG-1 layer III
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, -1},
            // MPEG-2/2.5 layer III
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1}};
    private static final int[][] MP3_RATES = {{11025, 12000, 8000}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    static long mp3LengthMs(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long start = 0;
            byte[] id3 = new byte[10];
            raf.readFully(id3);
            if (id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') {
                start = 10 + (((id3[6] & 0x7f) << 21) | ((id3[7] & 0x7f) << 14) | ((id3[8] & 0x7f) << 7) | (id3[9] & 0x7f));
            }
            // first frame header
            long limit = Math.min(raf.length() - 4, start + 65536);
            for (long pos = start; pos < limit; pos++) {
                raf.seek(pos);
                int h = raf.readInt();
                if ((h & 0xffe00000) != 0xffe00000) {
                    continue;
                }
                int versionBits = (h >>> 19) & 3;
                int layer = (h >>> 17) & 3;
                int bitrateIndex = (h >>> 12) & 15;
                int rateIndex = (h >>> 10) & 3;
                if (versionBits == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                    continue;
                }
                boolean mpeg1 = versionBits == 3;
                int sampleRate = MP3_RATES[versionBits == 0 ? 0 : versionBits == 2 ? 1 : 2][rateIndex];
                int bitrate = MP3_BITRATES[mpeg1 ? 0 : 1][bitrateIndex] * 1000;
                int samplesPerFrame = mpeg1 ? 1152 : 576;
                boolean mono = ((h >>> 6) & 3) == 3;
                // Xing / Info header holds the frame count of a VBR file
                int sideInfo = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
                raf.seek(pos + 4 + sideInfo);
                byte[] tag = new byte[4];
                raf.readFully(tag);
                String name = new String(tag, StandardCharsets.ISO_8859_1);
                if (name.equals("Xing") || name.equals("Info")) {
                    int flags = raf.readInt();
                    if ((flags & 1) != 0) {
                        long frames = Integer.toUnsignedLong(raf.readInt());
                        return frames * samplesPerFrame * 1000 / sampleRate;
                    }
                }
                return (raf.length() - pos) * 8 * 1000 / bitrate;
            }
        }
        return -1;
    }

    static long decoderLengthMs(File file) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            Object duration = format.properties().get("duration");
            if (duration instanceof Long) {
                return (Long) duration / 1000;
            }
            long frames = format.getFrameLength();
            float rate = format.getFormat().getFrameRate();
            if (frames > 0 && rate > 0) {
                return (long) (frames * 1000 / rate);
            }
        } catch (Exception | LinkageError e) {
            // no decoder for this file
        }
        return -1;
    }

    /**
     * Writes a 16-bit PCM WAV file of the given frames of silence.
     */
    public static void writeSilentWav(File file, int sampleRate, int channels, long frames) throws IOException {
        int blockAlign = channels * 2;
        long dataSize = frames * blockAlign;
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(file))) {
            out.write(wavHeader(sampleRate, channels, dataSize));
            byte[] zeros = new byte[64 * 1024];
            long left = dataSize;
            while (left > 0) {
                int n = (int) Math.min(zeros.length, left);
                out.write(zeros, 0, n);
                left -= n;
            }
        }
    }

    public static byte[] wavHeader(int sampleRate, int channels, long dataSize) {
        int blockAlign = channels * 2;
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt((int) (36 + dataSize));
        b.put("WAVE".getBytes(StandardCharsets.ISO_8859_1));
        b.put("fmt ".getBytes(StandardCharsets.ISO_8859_1)).putInt(16).putShort((short) 1).putShort((short) channels);
        b.putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt((int) dataSize);
        return b.array();
    }
}
