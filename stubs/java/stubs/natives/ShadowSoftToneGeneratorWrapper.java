// Stand-in for the native soft synth behind SoftToneGeneratorWrapper: a small additive piano-like synth.
package stubs.natives;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Takes note on (0x9n), note off (0x8n, or note on with velocity 0) and all notes off (CC 120/123);
 * renders interleaved stereo floats. The tone table file is not read.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.ui.chordview.SoftToneGeneratorWrapper", isInAndroidSdk = false)
public class ShadowSoftToneGeneratorWrapper {

    static final class Voice {
        int note;
        double frequency;
        double amplitude;
        double phase;
        double gain = 1.0;
        boolean released;
    }

    static final class Synth {
        final float sampleRate;
        final List<Voice> voices = new ArrayList<>();

        Synth(float sampleRate) {
            this.sampleRate = sampleRate > 0 ? sampleRate : 44100f;
        }

        synchronized void midi(int[] message, int length) {
            if (message == null || length < 1) {
                return;
            }
            int status = message[0] & 0xf0;
            int data1 = length > 1 ? message[1] & 0x7f : 0;
            int data2 = length > 2 ? message[2] & 0x7f : 0;
            if (status == 0x90 && data2 > 0) {
                Voice voice = new Voice();
                voice.note = data1;
                voice.frequency = 440.0 * Math.pow(2.0, (data1 - 69) / 12.0);
                voice.amplitude = 0.15 * data2 / 127.0;
                voices.add(voice);
            } else if (status == 0x80 || status == 0x90) {
                for (Voice voice : voices) {
                    if (voice.note == data1) {
                        voice.released = true;
                    }
                }
            } else if (status == 0xb0 && (data1 == 120 || data1 == 123)) {
                for (Voice voice : voices) {
                    voice.released = true;
                }
            }
        }

        synchronized void render(float[] out, int count) {
            int samples = Math.min(count, out.length) & ~1;
            double decay = Math.pow(0.001, 1.0 / (sampleRate * 3.0));
            double release = Math.pow(0.001, 1.0 / (sampleRate * 0.15));
            for (int i = 0; i < samples; i += 2) {
                double sum = 0;
                for (Voice voice : voices) {
                    double p = voice.phase;
                    double s = Math.sin(p) + 0.4 * Math.sin(2 * p) + 0.2 * Math.sin(3 * p);
                    sum += s * voice.amplitude * voice.gain;
                    voice.phase = (p + 2 * Math.PI * voice.frequency / sampleRate) % (2 * Math.PI);
                    voice.gain *= voice.released ? release : decay;
                }
                float value = (float) Math.max(-1.0, Math.min(1.0, sum));
                out[i] = value;
                out[i + 1] = value;
            }
            if (samples < Math.min(count, out.length)) {
                out[samples] = 0f;
            }
            voices.removeIf(voice -> voice.gain < 0.001);
        }
    }

    @Implementation
    public long initSoftToneGeneratorWrapperJNI(float sampleRate, String path) {
        return Handles.put(new Synth(sampleRate));
    }

    @Implementation
    public void sendMidiMessageJNI(long handler, int[] message, int length) {
        Synth synth = Handles.get(handler, Synth.class);
        if (synth != null) {
            synth.midi(message, length);
        }
    }

    @Implementation
    public boolean generateWaveJNI(long handler, float[] outputs, int bufferSize) {
        Synth synth = Handles.get(handler, Synth.class);
        if (synth == null) {
            return false;
        }
        synth.render(outputs, bufferSize);
        return true;
    }
}
