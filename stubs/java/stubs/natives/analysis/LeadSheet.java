// Stand-in for the native lead-sheet writer: the analysed song as a standard MIDI file (javax.sound.midi).
package stubs.natives.analysis;

import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Format 1, AnalysisData.RESOLUTION ticks a beat, beat n at tick n * RESOLUTION. Track 0 holds the
 * tempo, time and key signatures and a marker per section; track 1 (channel 1) a text event with
 * the chord's name and the chord's notes, held until the next chord.
 */
public final class LeadSheet {
    private LeadSheet() {
    }

    public static boolean write(AnalysisData d, File file) {
        try {
            MidiSystem.write(sequence(d), 1, file);
            return true;
        } catch (IOException | InvalidMidiDataException | RuntimeException e) {
            System.err.println("[natives] lead sheet not written: " + e);
            return false;
        }
    }

    static Sequence sequence(AnalysisData d) throws InvalidMidiDataException {
        Sequence seq = new Sequence(Sequence.PPQ, AnalysisData.RESOLUTION);
        Track meta = seq.createTrack();
        Track chords = seq.createTrack();
        int mpq = (int) Math.round(60_000_000 / (d.bpm > 0 ? d.bpm : 120));
        meta.add(new MidiEvent(new MetaMessage(0x51, new byte[]{(byte) (mpq >> 16), (byte) (mpq >> 8), (byte) mpq}, 3), 0));
        meta.add(new MidiEvent(new MetaMessage(0x58, new byte[]{(byte) d.beatsPerMeasure(), 2, 24, 8}, 4), 0));
        int sf = ChordTables.keyToModel(d.keyRoot, d.keyType) % 15 - 7;
        meta.add(new MidiEvent(new MetaMessage(0x59, new byte[]{(byte) sf, (byte) d.keyType}, 2), 0));
        int n = d.numberOfBeats();
        for (int b = 0; b < n; b++) {
            int section = d.sectionAt(b);
            if (section > 0 && section < 5) {
                byte[] text = new byte[]{(byte) ('A' + section - 1)};
                meta.add(new MidiEvent(new MetaMessage(0x06, text, 1), (long) b * AnalysisData.RESOLUTION));
            }
            AnalysisData.Chord c = d.chordAt(b);
            if (c == null) {
                continue;
            }
            int end = b + 1;
            while (end < n && d.chordAt(end) == null) {
                end++;
            }
            long on = (long) b * AnalysisData.RESOLUTION;
            long off = (long) end * AnalysisData.RESOLUTION - 1;
            String name = ChordTables.chordName(c.root, c.type, c.onBass, c.accidentalRoot, c.accidentalOnBass, d.keyRoot, d.keyType);
            byte[] text = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            chords.add(new MidiEvent(new MetaMessage(0x01, text, text.length), on));
            for (int key : ChordTables.keys(c.root, c.type, c.onBass)) {
                int note = 48 + key;
                chords.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, note, 80), on));
                chords.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, note, 0), off));
            }
        }
        long eot = (long) n * AnalysisData.RESOLUTION;
        meta.add(new MidiEvent(new MetaMessage(0x2F, new byte[0], 0), eot));
        chords.add(new MidiEvent(new MetaMessage(0x2F, new byte[0], 0), eot));
        return seq;
    }
}
