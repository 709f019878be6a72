// Stand-in for the native chord analyser: beats, a chord per beat, the key and sections from PCM.
package stubs.natives.analysis;

/**
 * Plain DSP, no Android. The song is mixed to mono and brought down to about 11 kHz. Beats come
 * from a tempo estimate (autocorrelation of a spectral-flux onset envelope) and dynamic-programming
 * beat tracking; each beat gets a 12-bin chroma vector and the best of 24 major/minor triad
 * templates or no chord, smoothed over the beats; the key is the one whose diatonic chords cover
 * most beats; the first downbeat is the phase where chords change most; sections are four-measure
 * blocks labelled by the likeness of their chords.
 */
public final class ChordAnalyzer {

    /** Chord type ids (ChordDefine.CIChordType). */
    public static final int MAJ = 0;
    public static final int MIN = 8;
    /** Root of "no chord" (ChordDefine.CIChordRoot_None). */
    public static final int NONE = 127;

    public interface Progress {
        /** 0..1; returns false to cancel. */
        boolean onProgress(float progress);
    }

    public static final class Result {
        public int sampleRate;
        public long numberOfSamples;
        public double bpm;
        /** Sample position of each beat (at sampleRate). */
        public long[] beats;
        /** Per beat: root 0-11 or NONE, type MAJ or MIN. */
        public int[] roots;
        public int[] types;
        /** Per beat chroma, each normalised to a maximum of 1. */
        public float[][] chroma;
        public int keyRoot;
        /** 0 major, 1 minor. */
        public int keyType;
        /** Beats before the first downbeat. */
        public int pickup;
        public int beatsPerMeasure;
        /** Per beat: section (1..4) where one starts, else 0. */
        public int[] sections;
    }

    private static final int TARGET_RATE = 11025;
    private static final int ONSET_N = 1024;
    private static final int HOP = 256;
    private static final int CHROMA_N = 4096;

    private ChordAnalyzer() {
    }

    /**
     * @param tempoType -1 half, 0 normal, 1 double tempo
     * @param beatsPerMeasure 4 or 3
     * @return null when cancelled
     */
    public static Result analyze(float[] mono, int sampleRate, int tempoType, int beatsPerMeasure, Progress progress) {
        Result r = new Result();
        r.sampleRate = sampleRate;
        r.numberOfSamples = mono.length;
        r.beatsPerMeasure = beatsPerMeasure;
        int factor = Math.max(1, Math.round(sampleRate / (float) TARGET_RATE));
        float[] x = decimate(mono, factor);
        double rate = sampleRate / (double) factor;
        if (!report(progress, 0.05f)) {
            return null;
        }

        // onset envelope
        float[] onset = onsetEnvelope(x);
        if (!report(progress, 0.3f)) {
            return null;
        }
        double framesPerSecond = rate / HOP;
        double period = tempoPeriod(onset, framesPerSecond);
        if (tempoType < 0) {
            period *= 2;
        } else if (tempoType > 0) {
            period /= 2;
        }
        r.bpm = 60.0 * framesPerSecond / period;
        int[] beatFrames = trackBeats(onset, period);
        long[] beats = new long[beatFrames.length];
        for (int i = 0; i < beats.length; i++) {
            // an onset frame stands for its window's centre
            beats[i] = Math.min(mono.length - 1L, Math.max(0L, ((long) beatFrames[i] * HOP + ONSET_N / 2) * factor));
        }
        r.beats = beats;
        if (!report(progress, 0.5f)) {
            return null;
        }

        // chroma per beat
        r.chroma = beatChroma(x, rate, beatFrames, progress);
        if (r.chroma == null) {
            return null;
        }
        float[] energy = beatEnergy(x, beatFrames);
        chords(r, energy);
        if (!report(progress, 0.9f)) {
            return null;
        }
        key(r);
        r.pickup = downbeat(r, onset, beatFrames);
        r.sections = sections(r.roots, r.types, r.pickup, beatsPerMeasure);
        report(progress, 1f);
        return r;
    }

    private static boolean report(Progress p, float v) {
        return p == null || p.onProgress(v);
    }

    static float[] decimate(float[] in, int factor) {
        if (factor == 1) {
            return in;
        }
        float[] out = new float[in.length / factor];
        for (int i = 0; i < out.length; i++) {
            float s = 0;
            for (int k = 0; k < factor; k++) {
                s += in[i * factor + k];
            }
            out[i] = s / factor;
        }
        return out;
    }

    /** Half-wave rectified log-magnitude flux, one value a hop, mean removed and normalised. */
    static float[] onsetEnvelope(float[] x) {
        int frames = Math.max(1, (x.length - ONSET_N) / HOP + 1);
        float[] env = new float[frames];
        double[] window = hann(ONSET_N);
        double[] prev = new double[ONSET_N / 2];
        double[] re = new double[ONSET_N];
        double[] im = new double[ONSET_N];
        for (int f = 0; f < frames; f++) {
            frame(x, f * HOP, window, re, im);
            fft(re, im);
            double flux = 0;
            for (int k = 1; k < ONSET_N / 2; k++) {
                double mag = Math.log1p(100 * Math.sqrt(re[k] * re[k] + im[k] * im[k]));
                double d = mag - prev[k];
                if (d > 0) {
                    flux += d;
                }
                prev[k] = mag;
            }
            env[f] = (float) flux;
        }
        // remove the slow trend (about 1 s) and keep the positive part
        int w = 40;
        float[] out = new float[frames];
        double sum = 0;
        for (int f = 0; f < frames; f++) {
            int lo = Math.max(0, f - w);
            int hi = Math.min(frames - 1, f + w);
            double s = 0;
            for (int k = lo; k <= hi; k++) {
                s += env[k];
            }
            double v = env[f] - s / (hi - lo + 1);
            out[f] = (float) Math.max(0, v);
            sum += out[f] * out[f];
        }
        double norm = Math.sqrt(sum / frames);
        if (norm > 0) {
            for (int f = 0; f < frames; f++) {
                out[f] /= norm;
            }
        }
        return out;
    }

    /** Beat period in frames: autocorrelation weighted toward 120 BPM, refined by a parabola. */
    static double tempoPeriod(float[] onset, double framesPerSecond) {
        int minLag = (int) Math.floor(framesPerSecond * 60 / 200);
        int maxLag = (int) Math.ceil(framesPerSecond * 60 / 55);
        maxLag = Math.min(maxLag, onset.length / 2);
        if (maxLag <= minLag + 2) {
            return framesPerSecond * 0.5;
        }
        double[] ac = new double[maxLag + 2];
        for (int lag = minLag - 1; lag <= maxLag + 1; lag++) {
            double s = 0;
            for (int i = lag; i < onset.length; i++) {
                s += onset[i] * onset[i - lag];
            }
            ac[lag] = s / (onset.length - lag);
        }
        double best = -1;
        int bestLag = (int) Math.round(framesPerSecond * 0.5);
        for (int lag = minLag; lag <= maxLag; lag++) {
            double bpm = 60 * framesPerSecond / lag;
            double octaves = Math.log(bpm / 120) / Math.log(2);
            double weight = Math.exp(-0.5 * octaves * octaves / (0.9 * 0.9));
            // a true beat period also shows at twice its lag
            double score = ac[lag] + (2 * lag <= maxLag ? 0.5 * ac[2 * lag] : 0);
            score *= weight;
            if (score > best) {
                best = score;
                bestLag = lag;
            }
        }
        if (best <= 0) {
            // no pulse at all (silence): 120 BPM
            return framesPerSecond * 0.5;
        }
        double a = ac[bestLag - 1];
        double b = ac[bestLag];
        double c = ac[bestLag + 1];
        double denom = a - 2 * b + c;
        double shift = denom < 0 ? 0.5 * (a - c) / denom : 0;
        return bestLag + Math.max(-0.5, Math.min(0.5, shift));
    }

    /** Dynamic-programming beat tracker; the grid is carried on to both ends of the song. */
    static int[] trackBeats(float[] onset, double period) {
        int n = onset.length;
        double[] score = new double[n];
        int[] back = new int[n];
        double tightness = 100;
        for (int t = 0; t < n; t++) {
            int lo = (int) Math.round(t - 2 * period);
            int hi = (int) Math.round(t - period / 2);
            double best = 0;
            int arg = -1;
            for (int tau = Math.max(0, lo); tau <= hi && tau < t; tau++) {
                double l = Math.log((t - tau) / period);
                double s = score[tau] - tightness * l * l;
                if (arg < 0 || s > best) {
                    best = s;
                    arg = tau;
                }
            }
            score[t] = onset[t] + (arg >= 0 ? Math.max(0, best) : 0);
            back[t] = arg >= 0 && best > 0 ? arg : -1;
        }
        // best end within the last period
        int end = n - 1;
        double bestEnd = -Double.MAX_VALUE;
        for (int t = Math.max(0, (int) (n - period)); t < n; t++) {
            if (score[t] > bestEnd) {
                bestEnd = score[t];
                end = t;
            }
        }
        java.util.ArrayList<Integer> rev = new java.util.ArrayList<>();
        for (int t = end; t >= 0; t = back[t]) {
            rev.add(t);
            if (back[t] < 0) {
                break;
            }
        }
        java.util.ArrayList<Integer> beats = new java.util.ArrayList<>();
        int first = rev.get(rev.size() - 1);
        // before the first tracked beat
        java.util.ArrayList<Integer> head = new java.util.ArrayList<>();
        for (double t = first - period; t >= 0; t -= period) {
            head.add(0, (int) Math.round(t));
        }
        beats.addAll(head);
        for (int i = rev.size() - 1; i >= 0; i--) {
            beats.add(rev.get(i));
        }
        int last = beats.get(beats.size() - 1);
        for (double t = last + period; t < n; t += period) {
            beats.add((int) Math.round(t));
        }
        int[] out = new int[beats.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = beats.get(i);
        }
        return out;
    }

    /** Chroma (C = 0) summed over each beat from 4096-point spectra, 65 Hz to 2.1 kHz. */
    static float[][] beatChroma(float[] x, double rate, int[] beatFrames, Progress progress) {
        int frames = Math.max(1, (x.length - CHROMA_N) / HOP + 1);
        int[] binClass = new int[CHROMA_N / 2];
        for (int k = 0; k < binClass.length; k++) {
            double f = k * rate / CHROMA_N;
            if (f < 65 || f > 2100) {
                binClass[k] = -1;
            } else {
                double midi = 69 + 12 * Math.log(f / 440) / Math.log(2);
                binClass[k] = ((int) Math.round(midi) % 12 + 12) % 12;
            }
        }
        double[] window = hann(CHROMA_N);
        double[] re = new double[CHROMA_N];
        double[] im = new double[CHROMA_N];
        float[][] out = new float[beatFrames.length][12];
        // every other hop is enough for chords
        int step = 2;
        for (int f = 0; f < frames; f += step) {
            if (f % 200 == 0 && !report(progress, 0.5f + 0.35f * f / frames)) {
                return null;
            }
            // the frame's centre decides its beat
            int centre = f + (CHROMA_N - ONSET_N) / 2 / HOP;
            int beat = beatOf(beatFrames, centre);
            if (beat < 0) {
                continue;
            }
            frame(x, f * HOP, window, re, im);
            fft(re, im);
            for (int k = 1; k < CHROMA_N / 2; k++) {
                int c = binClass[k];
                if (c >= 0) {
                    out[beat][c] += (float) Math.sqrt(re[k] * re[k] + im[k] * im[k]);
                }
            }
        }
        for (float[] v : out) {
            float max = 0;
            for (float a : v) {
                max = Math.max(max, a);
            }
            if (max > 0) {
                for (int c = 0; c < 12; c++) {
                    v[c] /= max;
                }
            }
        }
        return out;
    }

    static int beatOf(int[] beatFrames, int frame) {
        int lo = 0;
        int hi = beatFrames.length - 1;
        if (hi < 0 || frame < beatFrames[0]) {
            return beatFrames.length > 0 ? 0 : -1;
        }
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (beatFrames[mid] <= frame) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    static float[] beatEnergy(float[] x, int[] beatFrames) {
        float[] e = new float[beatFrames.length];
        for (int b = 0; b < beatFrames.length; b++) {
            int from = beatFrames[b] * HOP;
            int to = b + 1 < beatFrames.length ? beatFrames[b + 1] * HOP : x.length;
            double s = 0;
            int n = 0;
            for (int i = from; i < to && i < x.length; i++) {
                s += x[i] * x[i];
                n++;
            }
            e[b] = n > 0 ? (float) Math.sqrt(s / n) : 0;
        }
        return e;
    }

    /** Score of a chroma vector against a triad on root with intervals; cosine similarity. */
    public static double templateScore(float[] chroma, int root, int[] intervals) {
        double dot = 0;
        double norm = 0;
        for (int c = 0; c < 12; c++) {
            norm += chroma[c] * chroma[c];
        }
        for (int iv : intervals) {
            dot += chroma[(root + iv) % 12];
        }
        if (norm == 0) {
            return 0;
        }
        return dot / Math.sqrt(norm) / Math.sqrt(intervals.length);
    }

    static final int[] MAJOR_TRIAD = {0, 4, 7};
    static final int[] MINOR_TRIAD = {0, 3, 7};
    /** Score of "no chord": a flat chroma. */
    static final double NO_CHORD_SCORE = 0.62;

    /** Chord per beat: 25 states, smoothed by Viterbi with a penalty for every change. */
    static void chords(Result r, float[] energy) {
        int n = r.chroma.length;
        float[] sorted = energy.clone();
        java.util.Arrays.sort(sorted);
        float quiet = sorted.length > 0 ? sorted[sorted.length / 2] * 0.1f : 0;
        int states = 25;
        double[][] score = new double[n][states];
        for (int b = 0; b < n; b++) {
            for (int root = 0; root < 12; root++) {
                score[b][root] = templateScore(r.chroma[b], root, MAJOR_TRIAD);
                score[b][12 + root] = templateScore(r.chroma[b], root, MINOR_TRIAD) - 0.01;
            }
            score[b][24] = energy[b] <= quiet ? 2 : NO_CHORD_SCORE;
        }
        double change = 0.12;
        double[] acc = new double[states];
        int[][] back = new int[n][states];
        for (int b = 0; b < n; b++) {
            double[] next = new double[states];
            int bestPrev = 0;
            for (int s = 1; s < states; s++) {
                if (acc[s] > acc[bestPrev]) {
                    bestPrev = s;
                }
            }
            for (int s = 0; s < states; s++) {
                double stay = acc[s];
                double move = acc[bestPrev] - change;
                if (b == 0 || stay >= move) {
                    next[s] = stay + score[b][s];
                    back[b][s] = s;
                } else {
                    next[s] = move + score[b][s];
                    back[b][s] = bestPrev;
                }
            }
            acc = next;
        }
        int s = 0;
        for (int k = 1; k < states; k++) {
            if (acc[k] > acc[s]) {
                s = k;
            }
        }
        r.roots = new int[n];
        r.types = new int[n];
        for (int b = n - 1; b >= 0; b--) {
            if (s == 24) {
                r.roots[b] = NONE;
                r.types[b] = MAJ;
            } else {
                r.roots[b] = s % 12;
                r.types[b] = s < 12 ? MAJ : MIN;
            }
            s = back[b][s];
        }
    }

    /** Major keys use I IV V ii iii vi; the tonic chord counts twice. Minor = relative major's chords, tonic i. */
    static void key(Result r) {
        double best = -1;
        int bestRoot = 0;
        int bestType = 0;
        for (int type = 0; type < 2; type++) {
            for (int root = 0; root < 12; root++) {
                int major = type == 0 ? root : (root + 3) % 12;
                double s = 0;
                for (int b = 0; b < r.roots.length; b++) {
                    if (r.roots[b] == NONE) {
                        continue;
                    }
                    int iv = (r.roots[b] - major + 12) % 12;
                    boolean maj = r.types[b] == MAJ;
                    boolean diatonic = maj ? (iv == 0 || iv == 5 || iv == 7) : (iv == 2 || iv == 4 || iv == 9);
                    if (diatonic) {
                        s += 1;
                    }
                    if (r.roots[b] == root && maj == (type == 0)) {
                        s += 1;
                    }
                    // V of the minor key is often major
                    if (type == 1 && maj && r.roots[b] == (root + 7) % 12) {
                        s += 0.5;
                    }
                }
                if (s > best) {
                    best = s;
                    bestRoot = root;
                    bestType = type;
                }
            }
        }
        r.keyRoot = bestRoot;
        r.keyType = bestType;
    }

    /** The phase within the measure where chord changes and onsets are strongest. */
    static int downbeat(Result r, float[] onset, int[] beatFrames) {
        int bpm = r.beatsPerMeasure;
        double[] s = new double[bpm];
        for (int b = 0; b < r.roots.length; b++) {
            boolean changed = b > 0 && (r.roots[b] != r.roots[b - 1] || r.types[b] != r.types[b - 1]);
            double o = beatFrames[b] < onset.length ? onset[beatFrames[b]] : 0;
            s[b % bpm] += (changed ? 1 : 0) + 0.1 * o;
        }
        int best = 0;
        for (int p = 1; p < bpm; p++) {
            if (s[p] > s[best]) {
                best = p;
            }
        }
        return best;
    }

    /** Sections of four measures; blocks whose chords mostly match share a letter (A..D). */
    static int[] sections(int[] roots, int[] types, int pickup, int bpm) {
        int n = roots.length;
        int[] out = new int[n];
        int block = 4 * bpm;
        java.util.List<Integer> starts = new java.util.ArrayList<>();
        java.util.List<Integer> labels = new java.util.ArrayList<>();
        int nextLabel = 1;
        int prevLabel = 0;
        for (int start = pickup; start < n; start += block) {
            int label = 0;
            double bestSim = 0;
            for (int i = 0; i < starts.size(); i++) {
                int other = starts.get(i);
                int same = 0;
                int count = 0;
                for (int k = 0; k < block && start + k < n; k++) {
                    count++;
                    if (roots[start + k] == roots[other + k] && types[start + k] == types[other + k]) {
                        same++;
                    }
                }
                double sim = count > 0 ? same / (double) count : 0;
                if (sim > bestSim) {
                    bestSim = sim;
                    label = labels.get(i);
                }
            }
            if (bestSim < 0.75) {
                if (nextLabel <= 4) {
                    label = nextLabel++;
                } else if (label == 0) {
                    label = 4;
                }
            }
            starts.add(start);
            labels.add(label);
            if (label != prevLabel) {
                out[start] = label;
                prevLabel = label;
            }
        }
        return out;
    }

    static double[] hann(int n) {
        double[] w = new double[n];
        for (int i = 0; i < n; i++) {
            w[i] = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / n);
        }
        return w;
    }

    static void frame(float[] x, int from, double[] window, double[] re, double[] im) {
        for (int i = 0; i < re.length; i++) {
            int j = from + i;
            re[i] = j < x.length ? x[j] * window[i] : 0;
            im[i] = 0;
        }
    }

    /** In-place radix-2 FFT. */
    static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            double wr = Math.cos(ang);
            double wi = Math.sin(ang);
            for (int i = 0; i < n; i += len) {
                double cr = 1;
                double ci = 0;
                for (int k = 0; k < len / 2; k++) {
                    int a = i + k;
                    int b = a + len / 2;
                    double tr = re[b] * cr - im[b] * ci;
                    double ti = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                    double nr = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = nr;
                }
            }
        }
    }
}
