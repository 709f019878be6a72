// Stand-in for the native audio fingerprint (CCSongModel): chroma codes of the recording and where its sound starts and ends.
package stubs.natives.analysis;

/**
 * The recording is cut into frames of about 0.19 s; each frame's 12-bin chroma becomes a 12-bit
 * code (a bit for each pitch class above the frame's mean), written as three hex digits after
 * "CTF1:". startNorm and endNorm are where the sound (above -40 dB of the loudest frame) starts
 * and ends, as fractions of the length; the result is valid when that stretch lasts a second.
 */
public final class Fingerprint {
    private static final int N = 4096;
    private static final int HOP = 2048;

    public String code = "";
    public float duration;
    public float startNorm;
    public float endNorm;
    public boolean valid;

    public static Fingerprint of(float[] mono, int sampleRate) {
        Fingerprint fp = new Fingerprint();
        fp.duration = mono.length / (float) sampleRate;
        int factor = Math.max(1, Math.round(sampleRate / 11025f));
        float[] x = ChordAnalyzer.decimate(mono, factor);
        double rate = sampleRate / (double) factor;
        int frames = Math.max(0, (x.length - N) / HOP + 1);
        if (frames == 0) {
            return fp;
        }
        double[] window = ChordAnalyzer.hann(N);
        double[] re = new double[N];
        double[] im = new double[N];
        double[] rms = new double[frames];
        StringBuilder b = new StringBuilder("CTF1:");
        for (int f = 0; f < frames; f++) {
            double e = 0;
            for (int i = 0; i < N; i++) {
                float v = x[f * HOP + i];
                e += v * v;
            }
            rms[f] = Math.sqrt(e / N);
            ChordAnalyzer.frame(x, f * HOP, window, re, im);
            ChordAnalyzer.fft(re, im);
            double[] chroma = new double[12];
            for (int k = 1; k < N / 2; k++) {
                double hz = k * rate / N;
                if (hz < 65 || hz > 2100) {
                    continue;
                }
                int pc = ((int) Math.round(69 + 12 * Math.log(hz / 440) / Math.log(2)) % 12 + 12) % 12;
                chroma[pc] += Math.sqrt(re[k] * re[k] + im[k] * im[k]);
            }
            double mean = 0;
            for (double c : chroma) {
                mean += c / 12;
            }
            int bits = 0;
            for (int c = 0; c < 12; c++) {
                if (chroma[c] > mean) {
                    bits |= 1 << c;
                }
            }
            b.append(String.format("%03x", bits));
        }
        fp.code = b.toString();
        double max = 0;
        for (double r : rms) {
            max = Math.max(max, r);
        }
        int first = -1;
        int last = -1;
        for (int f = 0; f < frames; f++) {
            if (max > 0 && rms[f] >= max * 0.01) {
                if (first < 0) {
                    first = f;
                }
                last = f;
            }
        }
        if (first >= 0) {
            fp.startNorm = (float) first * HOP / x.length;
            fp.endNorm = Math.min(1f, (float) (last * HOP + N) / x.length);
            fp.valid = (fp.endNorm - fp.startNorm) * fp.duration >= 1f;
        }
        return fp;
    }
}
