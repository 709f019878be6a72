/*
 * Builds three wheel pickers from the two enums: roots from RootValue, types from TypeValue, and
 * on-bass rows that put "-" before each root label prefixed with "/". setChord turns stored chord
 * values into picker rows. The root, type and on-bass fields, with their two spellings, hold the
 * state that the getters hand back. The caller supplies the cancel and done button listeners, and
 * the pickers and the preview button get listeners built around this view.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutSongChordEditPickerBinding;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.MRAudioManager;

/**
 * Three drums for editing a chord: root, type and on-bass (first row: none). The preview button
 * sounds the chord that the drums show.
 */
public class ChordPickerView extends FrameLayout {

    /**
     * Picker rows of the root (and, one row down, of the on-bass): the spelled roots.
     */
    public enum RootValue {
        /**
         * Enharmonic pairs share one rootRawValue and differ only in accidental, so 17 rows cover
         * the 12 pitch classes; a row's index is the constant's ordinal.
         */
        C("C", 0, ChordDefine.CIAccidental.None),
        Cs("C#", 1, ChordDefine.CIAccidental.Sharp),
        Db("Db", 1, ChordDefine.CIAccidental.Flat),
        D("D", 2, ChordDefine.CIAccidental.None),
        Ds("D#", 3, ChordDefine.CIAccidental.Sharp),
        Eb("Eb", 3, ChordDefine.CIAccidental.Flat),
        E("E", 4, ChordDefine.CIAccidental.None),
        F("F", 5, ChordDefine.CIAccidental.None),
        Fs("F#", 6, ChordDefine.CIAccidental.Sharp),
        Gb("Gb", 6, ChordDefine.CIAccidental.Flat),
        G("G", 7, ChordDefine.CIAccidental.None),
        Gs("G#", 8, ChordDefine.CIAccidental.Sharp),
        Ab("Ab", 8, ChordDefine.CIAccidental.Flat),
        A("A", 9, ChordDefine.CIAccidental.None),
        As("A#", 10, ChordDefine.CIAccidental.Sharp),
        Bb("Bb", 10, ChordDefine.CIAccidental.Flat),
        B("B", 11, ChordDefine.CIAccidental.None);

        public final String label;
        public final int rootRawValue;
        public final ChordDefine.CIAccidental accidental;

        RootValue(String label, int rootRawValue, ChordDefine.CIAccidental accidental) {
            this.label = label;
            this.rootRawValue = rootRawValue;
            this.accidental = accidental;
        }

        /**
         * The row showing this root with this spelling; a natural row when the spelling does not
         * fit.
         */
        public static int rowOf(int rootRawValue, ChordDefine.CIAccidental accidental) {
            // Scans the rows with this pitch class. An exact spelling match wins at once;
            // otherwise the first match is kept unless a sharp row replaces it. Example: (10,
            // None) gives A# at row 14, (3, Flat) gives Eb at row 5, and a pitch class with no row
            // returns row 0. A fallback of 0 also stands for "nothing found yet", and only C's row
            // shares that value.
            int fallback = 0;
            for (RootValue value : values()) {
                if (value.rootRawValue == rootRawValue) {
                    if (value.accidental == accidental) {
                        return value.ordinal();
                    }
                    if (fallback == 0 || value.accidental == ChordDefine.CIAccidental.Sharp) {
                        fallback = value.ordinal();
                    }
                }
            }
            return fallback;
        }
    }

    /**
     * Picker rows of the chord type, in CIChordType order.
     */
    public enum TypeValue {
        /**
         * Each typeRawValue equals its ordinal, 0 to 38, so setChord uses a type value directly as
         * the picker row.
         */
        Maj("", 0), Maj6("6", 1), Maj7("M7", 2), Maj7Sharp11("M7(#11)", 3), MajAdd9("add9", 4),
        Maj9("M9", 5), SixNine("6(9)", 6), Aug("aug", 7), Min("m", 8), Min6("m6", 9),
        Min7("m7", 10), Min7b5("m7(b5)", 11), MinAdd9("madd9", 12), Min9("m9", 13), Min11("m11", 14),
        MinMaj7("mM7", 15), MinMaj9("mM9", 16), Dim("dim", 17), Dim7("dim7", 18), Seventh("7", 19),
        SeventhSus4("7sus4", 20), Seventhb5("7(b5)", 21), Seventh9("7(9)", 22), SeventhSharp11("7(#11)", 23),
        Seventh13("7(13)", 24), Seventhb9("7(b9)", 25), Seventhb13("7(b13)", 26), SeventhSharp9("7(#9)", 27),
        Maj7Aug("M7aug", 28), SeventhAug("7aug", 29), OnePlus8("1+8", 30), OnePlus5("1+5", 31),
        Sus4("sus4", 32), OnePlus2Plus5("1+2+5", 33), CC("CC", 34), Asterisk("*", 35),
        Maj7b5("M7(b5)", 36), Majb5("(b5)", 37), MinMaj7b5("mM7(b5)", 38);

        public final String label;
        public final int typeRawValue;

        TypeValue(String label, int typeRawValue) {
            this.label = label;
            this.typeRawValue = typeRawValue;
        }
    }

    /**
     * Inflated with attachToRoot true, so the picker layout becomes this FrameLayout's child.
     */
    public final LayoutSongChordEditPickerBinding binding;
    public final MRAudioManager soundTarget = MRAudioManager.INSTANCE;
    /**
     * The start state is C major with no on-bass and natural spellings; the getters return these
     * fields as they stand.
     */
    public int root = ChordDefine.CIChordRoot.CIChordRoot_C.rawValue();
    public ChordDefine.CIAccidental rootAccidental = ChordDefine.CIAccidental.None;
    public int type = ChordDefine.CIChordType.CIChordType_Maj.rawValue();
    public int onBass = ChordDefine.CIChordRoot.CIChordRoot_None.rawValue();
    public ChordDefine.CIAccidental onBassAccidental = ChordDefine.CIAccidental.None;

    public ChordPickerView(Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_song_chord_edit_picker, this, true);

        RootValue[] roots = RootValue.values();
        String[] rootItems = new String[roots.length];
        // This list is one row longer than the root list: row 0 means no on-bass, and root row i
        // appears at row i + 1, the offset that setChord adds back.
        String[] onBassItems = new String[roots.length + 1];
        onBassItems[0] = "-";
        for (int i = 0; i < roots.length; i++) {
            rootItems[i] = roots[i].label;
            onBassItems[i + 1] = "/" + roots[i].label;
        }
        TypeValue[] types = TypeValue.values();
        String[] typeItems = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            typeItems[i] = types[i].label;
        }
        // Rows are only labels. The root or type a row stands for comes from its position in the
        // enum, so reordering a constant shifts both the picker and rowOf.
        binding.firstPicker.setItems(rootItems);
        binding.secondPicker.setItems(typeItems);
        binding.thirdPicker.setItems(onBassItems);
        binding.firstPicker.setListener(new ChordPickerView$2(this));
        binding.secondPicker.setListener(new ChordPickerView$3(this));
        binding.thirdPicker.setListener(new ChordPickerView$4(this));
        // The preview button sounds the chord the drums show.
        binding.deleteButton.setOnClickListener(new ChordPickerView$1(this));
    }

    /**
     * Shows the given chord on the drums.
     */
    public final void setChord(AnalyzedChordDataWrapper chord) {
        // The fields are set before the pickers move. A root of None or an out-of-range type
        // therefore still changes the field, while that picker keeps its previous row.
        root = chord.getRoot();
        type = chord.getType();
        onBass = chord.getOnBass();
        // The chord's accidental values are converted with valueOfItem so that rowOf can compare
        // them with each row's CIAccidental.
        rootAccidental = ChordDefine.CIAccidental.valueOfItem(chord.getAccidentalRoot());
        onBassAccidental = ChordDefine.CIAccidental.valueOfItem(chord.getAccidentalOnBass());
        // Root None has no row of its own in the first picker.
        if (root != ChordDefine.CIChordRoot.CIChordRoot_None.rawValue()) {
            binding.firstPicker.setValue(RootValue.rowOf(root, rootAccidental));
        }
        if (type >= 0 && type < TypeValue.values().length) {
            binding.secondPicker.setValue(type);
        }
        if (onBass == ChordDefine.CIChordRoot.CIChordRoot_None.rawValue()) {
            binding.thirdPicker.setValue(0);
        } else {
            // Example: on-bass 3 spelled flat gives rowOf 5 (Eb) and picker row 6, shown as "/Eb".
            binding.thirdPicker.setValue(RootValue.rowOf(onBass, onBassAccidental) + 1);
        }
    }

    public final void setCancelButtonOnClickListener(View.OnClickListener listener) {
        binding.cancelButton.setOnClickListener(listener);
    }

    public final void setDoneButtonOnClickListener(View.OnClickListener listener) {
        binding.okButton.setOnClickListener(listener);
    }

    public final int getRoot() {
        return root;
    }

    public final int getType() {
        return type;
    }

    public final int getOnBass() {
        return onBass;
    }

    /**
     * The spellings come back as the short values of CIAccidental, not as enum constants.
     */
    public final short getCurrentAccidentalChordRoot() {
        return rootAccidental.getValue();
    }

    public final short getCurrentAccidentalOnBass() {
        return onBassAccidental.getValue();
    }
}
