// Stand-in for the native side of AnalyzedInfoWrapper: an AnalysisData in the handle table.
package stubs.natives.analysis;

import android.util.ArrayMap;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * Chord handles handed out here are new copies (AnalysisData.Chord) that the caller frees with
 * AnalyzedChordDataWrapper.destruction(); 0 means no chord. Sections are MRSection values, keys
 * CIChordRoot raw values and CIKeySignatureType values, samples at getSamplingFreq().
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper", isInAndroidSdk = false)
public class ShadowAnalyzedInfoWrapper {

    static AnalysisData of(long handle) {
        AnalysisData d = Handles.get(handle, AnalysisData.class);
        return d != null ? d : new AnalysisData();
    }

    private static long chordHandle(AnalysisData.Chord c) {
        return c != null ? Handles.put(c.copy()) : 0L;
    }

    @Implementation
    public long native_initAnalyzedInfoWrapper() {
        return Handles.put(new AnalysisData());
    }

    @Implementation
    public void native_deleteAnalyzedInfoWrapper(long handle) {
        Handles.remove(handle);
    }

    // ---- chords ----

    @Implementation
    public void native_setChordData(long handle, long chordData, int toBeatAtIndex, boolean isChangeNextChord) {
        AnalysisData.Chord c = Handles.get(chordData, AnalysisData.Chord.class);
        if (c != null) {
            of(handle).setChord(toBeatAtIndex, c, isChangeNextChord);
        }
    }

    @Implementation
    public long native_chordDataAppliedToBeatAtIndex(long handle, int beatIndex) {
        return chordHandle(of(handle).chordApplied(beatIndex));
    }

    @Implementation
    public long native_chordDataOfBeatAtIndex(long handle, int beatIndex) {
        return chordHandle(of(handle).chordAt(beatIndex));
    }

    @Implementation
    public ArrayMap<Long, Long> native_createChords(long handle) {
        AnalysisData d = of(handle);
        ArrayMap<Long, Long> out = new ArrayMap<>();
        for (int b : d.chordBeats(0, d.numberOfBeats() - 1)) {
            out.put((long) b, chordHandle(d.chords[b]));
        }
        return out;
    }

    @Implementation
    public ArrayMap<Long, Long> native_midiChordsFromBeats(long handle, int startBeat, int endBeat) {
        AnalysisData d = of(handle);
        ArrayMap<Long, Long> out = new ArrayMap<>();
        for (int b : d.chordBeats(startBeat, endBeat)) {
            out.put((long) b, chordHandle(d.chords[b]));
        }
        return out;
    }

    @Implementation
    public ArrayMap<Long, Long> native_midiChordsFromTicks(long handle, int startTick, int endTick) {
        AnalysisData d = of(handle);
        ArrayMap<Long, Long> out = new ArrayMap<>();
        for (int b : d.chordBeats(startTick / AnalysisData.RESOLUTION, endTick / AnalysisData.RESOLUTION)) {
            out.put((long) b * AnalysisData.RESOLUTION, chordHandle(d.chords[b]));
        }
        return out;
    }

    // ---- sections ----

    @Implementation
    public int native_sectionAppliedToBeatAtIndex(long handle, int index) {
        return of(handle).sectionApplied(index);
    }

    @Implementation
    public int native_sectionOfBeatAtIndex(long handle, int index) {
        return of(handle).sectionAt(index);
    }

    @Implementation
    public void native_setSection(long handle, int section, int toBeatAtIndex) {
        AnalysisData d = of(handle);
        if (toBeatAtIndex >= 0 && toBeatAtIndex < d.sections.length) {
            d.sections[toBeatAtIndex] = section;
        }
    }

    @Implementation
    public ArrayMap<Long, Short> native_getSections(long handle) {
        return sections(of(handle), 0, Integer.MAX_VALUE, 1);
    }

    @Implementation
    public ArrayMap<Long, Short> native_midiSectionsFromBeats(long handle, int startBeat, int endBeat) {
        return sections(of(handle), startBeat, endBeat, 1);
    }

    @Implementation
    public ArrayMap<Long, Short> native_midiSectionsFromTicks(long handle, int startTick, int endTick) {
        return sections(of(handle), startTick / AnalysisData.RESOLUTION, endTick / AnalysisData.RESOLUTION, AnalysisData.RESOLUTION);
    }

    private static ArrayMap<Long, Short> sections(AnalysisData d, int from, int to, int unit) {
        ArrayMap<Long, Short> out = new ArrayMap<>();
        for (int b = Math.max(0, from); b <= to && b < d.sections.length; b++) {
            if (d.sections[b] != 0) {
                out.put((long) b * unit, (short) d.sections[b]);
            }
        }
        return out;
    }

    // ---- beats, measures, samples and ticks ----

    @Implementation
    public int native_numberOfBeats(long handle) {
        return of(handle).numberOfBeats();
    }

    @Implementation
    public int native_numberOfMeasures(long handle) {
        return of(handle).numberOfMeasures();
    }

    @Implementation
    public int native_beatIndexOfSample(long handle, int sample) {
        return of(handle).beatOfSample(sample);
    }

    @Implementation
    public int native_sampleOfBeatAtIndex(long handle, int index) {
        return of(handle).sampleOfBeat(index);
    }

    @Implementation
    public int native_measureIndexOfBeatAtIndex(long handle, int beatIndex) {
        return of(handle).measureOfBeat(beatIndex);
    }

    @Implementation
    public int native_beatIndexOfMeasureAtIndex(long handle, int index) {
        return of(handle).beatIndexOfMeasure(index);
    }

    @Implementation
    public int native_measureIndexOfSample(long handle, int sample) {
        AnalysisData d = of(handle);
        return d.measureOfBeat(d.beatOfSample(sample));
    }

    @Implementation
    public int native_sampleOfMeasureAtIndex(long handle, int measureIndex) {
        AnalysisData d = of(handle);
        return d.sampleOfBeat(d.beatIndexOfMeasure(measureIndex));
    }

    @Implementation
    public double native_getNumberOfSamples(long handle) {
        return of(handle).numberOfSamples;
    }

    @Implementation
    public int native_getSamplingFreq(long handle) {
        return of(handle).samplingFreq;
    }

    @Implementation
    public void native_setBeatShift(long handle, int beatShift) {
        of(handle).beatShift = beatShift;
    }

    @Implementation
    public int native_getBeatShift(long handle) {
        return of(handle).beatShift;
    }

    @Implementation
    public int native_getResolution(long handle) {
        return AnalysisData.RESOLUTION;
    }

    @Implementation
    public int native_tickOfBeat(long handle, int beat) {
        return beat * AnalysisData.RESOLUTION;
    }

    @Implementation
    public int native_beatOfTick(long handle, int tick) {
        return tick / AnalysisData.RESOLUTION;
    }

    @Implementation
    public int native_eotTick(long handle) {
        return of(handle).numberOfBeats() * AnalysisData.RESOLUTION;
    }

    @Implementation
    public int native_offsetMeasure(long handle) {
        return of(handle).firstMeasureBeat() > 0 ? 1 : 0;
    }

    @Implementation
    public int native_timeSigNumOfMeasure(long handle, int offsetLoopIndex) {
        return of(handle).beatsPerMeasure();
    }

    @Implementation
    public int native_timeSigDenomOfMeasure(long handle, int offsetLoopIndex) {
        return 4;
    }

    @Implementation
    public int native_chordAnalyzeTimeSig(long handle) {
        return of(handle).timeSignature;
    }

    @Implementation
    public int native_getTimeSignatureNumerator(long handle) {
        return of(handle).beatsPerMeasure();
    }

    @Implementation
    public boolean native_isTimesignature4_4(long handle) {
        return of(handle).timeSignature == 0;
    }

    @Implementation
    public int native_getTempoType(long handle) {
        return of(handle).tempoType;
    }

    /** The pickup measure is kept, never skipped. */
    @Implementation
    public boolean native_isSkipSetup(long handle) {
        return false;
    }

    @Implementation
    public boolean native_isNeedSAnalyzeSection(long handle) {
        return !of(handle).sectionsAnalyzed;
    }

    /** Beats already sit on the grid the analysis found. */
    @Implementation
    public void native_midiEventQuantize(long handle) {
    }

    @Implementation
    public ArrayList<Long> native_getTatums(long handle) {
        ArrayList<Long> out = new ArrayList<>();
        for (long b : of(handle).beats) {
            out.add(b);
        }
        return out;
    }

    // ---- key, capo, analysis type, arrangement ----

    @Implementation
    public int native_getKeySignatureType(long handle) {
        return of(handle).keyType;
    }

    @Implementation
    public void native_setKeySignatureType(long handle, int keySignatureType) {
        of(handle).keyType = keySignatureType;
    }

    @Implementation
    public int native_getKeySignatureTypeOriginal(long handle) {
        return of(handle).keyTypeOriginal;
    }

    @Implementation
    public int native_getKeySignatureRoot(long handle) {
        return of(handle).keyRoot;
    }

    @Implementation
    public void native_setKeySignatureRoot(long handle, int keySignatureRoot) {
        of(handle).keyRoot = keySignatureRoot;
    }

    @Implementation
    public int native_getKeySignatureRootOriginal(long handle) {
        return of(handle).keyRootOriginal;
    }

    @Implementation
    public void native_setCapoTranspose(long handle, int capoTranspose) {
        of(handle).capoTranspose = capoTranspose;
    }

    @Implementation
    public int native_getCapoTranspose(long handle) {
        return of(handle).capoTranspose;
    }

    @Implementation
    public void native_setAnalyzeType(long handle, int type) {
        of(handle).analyzeType = type;
    }

    @Implementation
    public int native_getAnalyzeType(long handle) {
        return of(handle).analyzeType;
    }

    @Implementation
    public void native_setArrangeType(long handle, int type) {
        of(handle).arrangeType = type;
    }

    @Implementation
    public int native_getArrangeType(long handle) {
        return of(handle).arrangeType;
    }

    @Implementation
    public void native_setArrangePattern(long handle, int pattern) {
        of(handle).arrangePattern = pattern;
    }

    @Implementation
    public int native_getArrangePattern(long handle) {
        return of(handle).arrangePattern;
    }

    @Implementation
    public void native_setArrangeVariation(long handle, int variation) {
        of(handle).arrangeVariation = variation;
    }

    @Implementation
    public int native_getArrangeVariation(long handle) {
        return of(handle).arrangeVariation;
    }

    // ---- lyrics, CrowdChord ids, features, versions ----

    @Implementation
    public void native_setLyrics(long handle, String lyrics) {
        of(handle).lyrics = lyrics != null ? lyrics : "";
    }

    @Implementation
    public boolean native_hasLyrics(long handle) {
        return !of(handle).lyrics.isEmpty();
    }

    @Implementation
    public String native_getMidiLyrics(long handle, int startBeat, int endBeat) {
        return of(handle).lyrics;
    }

    @Implementation
    public int native_lyricsLineCount(long handle) {
        String lyrics = of(handle).lyrics;
        return lyrics.isEmpty() ? 0 : lyrics.split("\n", -1).length;
    }

    @Implementation
    public int native_lyricWipeOffset(long handle) {
        return 0;
    }

    @Implementation
    public void native_setAfpRecEntityID(long handle, String recEntId) {
        of(handle).afpRecEntityId = recEntId != null ? recEntId : "";
    }

    @Implementation
    public String native_getAfpRecEntityID(long handle) {
        return of(handle).afpRecEntityId;
    }

    @Implementation
    public void native_setAfpSongID(long handle, String songId) {
        of(handle).afpSongId = songId != null ? songId : "";
    }

    @Implementation
    public String native_getAfpSongID(long handle) {
        return of(handle).afpSongId;
    }

    /** Per beat chroma, C first. */
    @Implementation
    public ArrayList<ArrayList<Float>> native_getFeatureValues(long handle) {
        ArrayList<ArrayList<Float>> out = new ArrayList<>();
        for (float[] beat : of(handle).features) {
            ArrayList<Float> row = new ArrayList<>();
            for (float v : beat) {
                row.add(v);
            }
            out.add(row);
        }
        return out;
    }

    /** The chroma of every beat as a JSON array of arrays, two decimals. */
    @Implementation
    public String native_getFeaturesStr(long handle) {
        StringBuilder b = new StringBuilder("[");
        float[][] features = of(handle).features;
        for (int i = 0; i < features.length; i++) {
            b.append(i > 0 ? ",[" : "[");
            for (int c = 0; c < features[i].length; c++) {
                if (c > 0) {
                    b.append(',');
                }
                b.append(Math.round(features[i][c] * 100) / 100.0);
            }
            b.append(']');
        }
        return b.append(']').toString();
    }

    @Implementation
    public String native_getMahaVersion(long handle) {
        return "standin-chroma-1";
    }

    @Implementation
    public String native_getAccelVersion(long handle) {
        return "standin-chroma-1";
    }
}
