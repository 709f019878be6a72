// Stand-in for recorded songs: WAV files synthesised from a chord progression at a tempo.
package stubs.device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 44.1 kHz 16-bit PCM. Each beat sounds the chord's tones (around middle C) as sums of sine
 * partials with a fresh attack, the root an octave or two lower as a bass note, and a short click,
 * so a beat tracker finds the tempo and a chroma analyser finds the chords. A progression is
 * written as chord names separated by spaces, each lasting beatsPerChord beats, e.g.
 * "C G Am F" or "D A/C# Bm F#m7". Nothing is sampled: every sound is computed here.
 */
public final class PlaceholderSong {
    public static final int SAMPLE_RATE = 44100;

    public final String title;
    public final String artist;
    public final String album;
    public final String genre;
    public final String progression;
    public final double bpm;
    public final int beatsPerChord;
    public final int repeats;

    public PlaceholderSong(String title, String artist, String album, String genre,
                           String progression, double bpm, int beatsPerChord, int repeats) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.progression = progression;
        this.bpm = bpm;
        this.beatsPerChord = beatsPerChord;
        this.repeats = repeats;
    }

    /** Chord names in playing order, one entry per chord (repeats included). */
    public List<String> chords() {
        List<String> out = new ArrayList<>();
        String[] names = progression.trim().split("\\s+");
        for (int r = 0; r < repeats; r++) {
            for (String n : names) {
                out.add(n);
            }
        }
        return out;
    }

    public double durationSeconds() {
        return 0.75 + chords().size() * beatsPerChord * 60.0 / bpm;
    }

    public void write(File file, int channels) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(wav(channels));
        }
    }

    public byte[] wav(int channels) {
        return wav(chords(), bpm, beatsPerChord, channels);
    }

    private static final String[] NOTE = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    /** Pitch class of a note name such as "C", "F#", "Bb"; -1 if it is none. */
    public static int pitchClass(String name) {
        if (name.isEmpty()) {
            return -1;
        }
        int pc = "C D EF G A B".indexOf(Character.toUpperCase(name.charAt(0)));
        if (pc < 0) {
            return -1;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '#') {
                pc++;
            } else if (c == 'b') {
                pc--;
            } else {
                break;
            }
        }
        return (pc + 12) % 12;
    }

    public static String noteName(int pitchClass) {
        return NOTE[((pitchClass % 12) + 12) % 12];
    }

    /**
     * Intervals above the root of a chord suffix: "", "m", "7", "m7", "M7"/"maj7", "6", "m6",
     * "dim", "dim7", "aug", "sus4", "sus2", "7sus4", "add9", "m7b5".
     */
    public static int[] intervals(String suffix) {
        switch (suffix) {
            case "": return new int[]{0, 4, 7};
            case "m": return new int[]{0, 3, 7};
            case "7": return new int[]{0, 4, 7, 10};
            case "m7": return new int[]{0, 3, 7, 10};
            case "M7": case "maj7": return new int[]{0, 4, 7, 11};
            case "6": return new int[]{0, 4, 7, 9};
            case "m6": return new int[]{0, 3, 7, 9};
            case "dim": return new int[]{0, 3, 6};
            case "dim7": return new int[]{0, 3, 6, 9};
            case "aug": return new int[]{0, 4, 8};
            case "sus4": return new int[]{0, 5, 7};
            case "sus2": return new int[]{0, 2, 7};
            case "7sus4": return new int[]{0, 5, 7, 10};
            case "add9": return new int[]{0, 4, 7, 14};
            case "m7b5": return new int[]{0, 3, 6, 10};
            default: throw new IllegalArgumentException("unknown chord suffix: " + suffix);
        }
    }

    /** {bass pitch class, root pitch class, intervals...} of a chord name such as "Am7" or "G/B". */
    static int[] parse(String chord) {
        String main = chord;
        int bass = -1;
        int slash = chord.indexOf('/');
        if (slash >= 0) {
            main = chord.substring(0, slash);
            bass = pitchClass(chord.substring(slash + 1));
        }
        int root = pitchClass(main);
        if (root < 0) {
            throw new IllegalArgumentException("bad chord: " + chord);
        }
        int rootLength = main.length() > 1 && (main.charAt(1) == '#' || main.charAt(1) == 'b') ? 2 : 1;
        int[] iv = intervals(main.substring(rootLength));
        int[] out = new int[iv.length + 2];
        out[0] = bass < 0 ? root : bass;
        out[1] = root;
        System.arraycopy(iv, 0, out, 2, iv.length);
        return out;
    }

    private static double frequency(int midi) {
        return 440.0 * Math.pow(2, (midi - 69) / 12.0);
    }

    /**
     * The whole WAV file (RIFF header and data) of the chords, each beatsPerChord beats long.
     * Stereo spreads the chord tones a little left and right of centre.
     */
    public static byte[] wav(List<String> chords, double bpm, int beatsPerChord, int channels) {
        int beatSamples = (int) Math.round(SAMPLE_RATE * 60.0 / bpm);
        // a quarter second of silence first, so the first beat is heard as an onset
        int lead = SAMPLE_RATE / 4;
        int frames = lead + chords.size() * beatsPerChord * beatSamples + SAMPLE_RATE / 2;
        float[][] mix = new float[channels][frames];
        long seed = 12345;
        int beat = 0;
        for (String chord : chords) {
            int[] c = parse(chord);
            int bassMidi = 36 + c[0];
            for (int b = 0; b < beatsPerChord; b++, beat++) {
                int start = lead + beat * beatSamples;
                boolean downbeat = beat % 4 == 0;
                // chord tones around middle C (MIDI 60..71), three partials each
                for (int k = 2; k < c.length; k++) {
                    int midi = 60 + ((c[1] + c[k]) % 12);
                    float pan = channels == 2 ? (k % 2 == 0 ? 0.35f : 0.65f) : 0.5f;
                    addTone(mix, start, beatSamples, frequency(midi), 0.11f, 3.0, pan);
                }
                // bass note, louder on the first beat of each chord
                addTone(mix, start, beatSamples, frequency(bassMidi), b == 0 ? 0.16f : 0.12f, 2.0, 0.5f);
                // click: a short decaying noise burst
                int clickLength = SAMPLE_RATE / 100;
                float clickGain = downbeat ? 0.22f : 0.15f;
                for (int i = 0; i < clickLength && start + i < frames; i++) {
                    seed = seed * 6364136223846793005L + 1442695040888963407L;
                    float noise = ((seed >>> 40) / (float) (1L << 24)) * 2 - 1;
                    float v = noise * clickGain * (float) Math.exp(-i / (clickLength / 5.0));
                    for (int ch = 0; ch < channels; ch++) {
                        mix[ch][start + i] += v;
                    }
                }
            }
        }
        ByteBuffer data = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            for (int ch = 0; ch < channels; ch++) {
                float v = Math.max(-1f, Math.min(1f, mix[ch][i]));
                data.putShort((short) Math.round(v * 32767));
            }
        }
        return riff(data.array(), channels);
    }

    /** A tone with an attack of 5 ms and an exponential decay over the beat. */
    private static void addTone(float[][] mix, int start, int length, double hz, float gain, double decay, float pan) {
        int attack = SAMPLE_RATE / 200;
        int channels = mix.length;
        for (int i = 0; i < length && start + i < mix[0].length; i++) {
            double t = i / (double) SAMPLE_RATE;
            double env = (i < attack ? i / (double) attack : 1.0) * Math.exp(-decay * i / (double) length);
            double s = Math.sin(2 * Math.PI * hz * t) + 0.4 * Math.sin(4 * Math.PI * hz * t)
                    + 0.15 * Math.sin(6 * Math.PI * hz * t);
            float v = (float) (s * env * gain);
            if (channels == 1) {
                mix[0][start + i] += v;
            } else {
                mix[0][start + i] += v * 2 * (1 - pan);
                mix[1][start + i] += v * 2 * pan;
            }
        }
    }

    static byte[] riff(byte[] pcm, int channels) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + pcm.length).put(new byte[]{'W', 'A', 'V', 'E'});
        h.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) channels);
        h.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        h.put(new byte[]{'d', 'a', 't', 'a'}).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + pcm.length);
        out.write(h.array(), 0, 44);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }
}
