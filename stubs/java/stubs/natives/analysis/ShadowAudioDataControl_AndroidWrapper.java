// Stand-in for the native side of AudioDataControl_AndroidWrapper: audio analysis, its JSON file, sections, style recommendation and the lead-sheet file.
package stubs.natives.analysis;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AudioDataControl_AndroidWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import stubs.natives.Handles;

/**
 * The handle is an {@link AudioAnalysis}. Analyses run on a worker thread and report through the
 * wrapper's *ForNative methods from that thread, as the engine's worker did. Errors are
 * AudioDataControlError ids.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AudioDataControl_AndroidWrapper", isInAndroidSdk = false)
public class ShadowAudioDataControl_AndroidWrapper {
    @RealObject
    protected AudioDataControl_AndroidWrapper realObject;

    @Resetter
    public static void reset() {
        AudioAnalysis.latest = null;
    }

    private static AudioAnalysis of(long handle) {
        AudioAnalysis a = Handles.get(handle, AudioAnalysis.class);
        return a != null ? a : new AudioAnalysis();
    }

    @Implementation
    public long init() {
        return Handles.put(new AudioAnalysis());
    }

    @Implementation
    public void native_reset(long handle) {
        of(handle).reset();
    }

    @Implementation
    public void native_backupAnalyzedInfoForReanalyze(long handle) {
        AudioAnalysis a = of(handle);
        a.backup = a.current != null ? a.current.copy() : null;
    }

    /** What the user gave the song outlives a re-analysis: lyrics, arrangement and CrowdChord ids. */
    @Implementation
    public void native_restoreAnalyzedInfoForReanalyze(long handle) {
        AudioAnalysis a = of(handle);
        AnalysisData old = a.backup;
        AnalysisData now = a.current;
        if (old == null || now == null) {
            return;
        }
        now.lyrics = old.lyrics;
        now.arrangeType = old.arrangeType;
        now.arrangePattern = old.arrangePattern;
        now.arrangeVariation = old.arrangeVariation;
        now.afpSongId = old.afpSongId;
        now.afpRecEntityId = old.afpRecEntityId;
    }

    @Implementation
    public void native_clearBackupAnalyzedInfoForReanalyze(long handle) {
        of(handle).backup = null;
    }

    @Implementation
    public int[] native_currentRecommendedStyles(long handle) {
        AnalysisData d = of(handle).current;
        return d != null && d.recommendedStyles != null ? d.recommendedStyles.clone() : null;
    }

    /** SMF songs are not analysed by this stand-in. */
    @Implementation
    public int native_analyzeMIDIFile(long handle, long smfObj) {
        return AudioAnalysis.ANALYZE_FAIL;
    }

    @Implementation
    public String native_getCurrentAnalyzeTempWaveFilepath(long handle) {
        return of(handle).tempWavePath;
    }

    @Implementation
    public boolean native_isNeedAnalyzeSection(long handle) {
        AnalysisData d = of(handle).current;
        return d != null && !d.sectionsAnalyzed;
    }

    @Implementation
    public boolean native_isNeedAnalyzeRecommendedStyle(long handle) {
        AnalysisData d = of(handle).current;
        return d != null && !d.styleAnalyzed;
    }

    @Implementation
    public boolean native_isAnalyzedAudio(long handle) {
        return of(handle).current != null;
    }

    @Implementation
    public int native_loadAudioAnalyzedInfoFileWithSongID(long handle, String songID, String fullPath, String url) {
        return of(handle).load(songID, fullPath);
    }

    /** A copy the caller owns (AnalyzedInfoWrapper.destruction frees it); 0 before any analysis. */
    @Implementation
    public long native_newCurrentAnalyzedData(long handle) {
        AnalysisData d = of(handle).current;
        return d != null ? Handles.put(d.copy()) : 0L;
    }

    @Implementation
    public void native_updateAnalyzedData(long handle, long newInfoWrapper, String songID) {
        AnalysisData d = Handles.get(newInfoWrapper, AnalysisData.class);
        if (d != null) {
            AnalysisData copy = d.copy();
            copy.songId = songID;
            of(handle).setCurrent(copy);
        }
    }

    @Implementation
    public int native_saveAudioAnalyzedInfoFileWithFullPath(long handle, String ver, String infoFileFullPath, String cacheFolderPath) {
        return of(handle).save(ver, infoFileFullPath);
    }

    @Implementation
    public int native_writeLSSFile(long handle, String fullPath) {
        AnalysisData d = of(handle).current;
        if (d == null) {
            return AudioAnalysis.UNANALYZED;
        }
        return LeadSheet.write(d, new java.io.File(fullPath)) ? AudioAnalysis.SUCCESS : AudioAnalysis.FILE_WRITE_ERROR;
    }

    @Implementation
    public void native_startAnalyzeAudio(long handle, String songID, String url, int tempoType, int timeSignature, long simplification) {
        AudioAnalysis a = of(handle);
        Simplification s = Handles.get(simplification, Simplification.class);
        AudioDataControl_AndroidWrapper wrapper = realObject;
        a.start(songID, url, tempoType, timeSignature, s, new AudioAnalysis.Listener() {
            @Override
            public void progress(float progress) {
                wrapper.analyzeRunningAudioForNative(progress);
            }

            @Override
            public void completion(int error) {
                wrapper.analyzeCompletionAudioForNative(error);
            }
        });
    }

    /** Sections from the chords: four-measure blocks lettered by likeness. */
    @Implementation
    public void native_startAnalyzeSection(long handle) {
        AudioAnalysis a = of(handle);
        AudioDataControl_AndroidWrapper wrapper = realObject;
        a.cancelled.set(false);
        runWorker(() -> {
            AnalysisData d = a.current;
            if (d == null) {
                wrapper.analyzeCompletionSectionForNative(AudioAnalysis.UNANALYZED);
                return;
            }
            wrapper.analyzeRunningSectionForNative(0.5f);
            int n = d.numberOfBeats();
            int[] roots = new int[n];
            int[] types = new int[n];
            for (int b = 0; b < n; b++) {
                AnalysisData.Chord c = d.chordApplied(b);
                roots[b] = c != null ? c.root : ChordTables.NONE;
                types[b] = c != null ? c.type : 0;
            }
            if (a.cancelled.get()) {
                wrapper.analyzeCompletionSectionForNative(AudioAnalysis.CANCEL);
                return;
            }
            d.sections = ChordAnalyzer.sections(roots, types, d.firstMeasureBeat(), d.beatsPerMeasure());
            d.sectionsAnalyzed = true;
            wrapper.analyzeRunningSectionForNative(1f);
            wrapper.analyzeCompletionSectionForNative(AudioAnalysis.SUCCESS);
        });
    }

    @Implementation
    public void native_startAnalyzeRecommendedStyle(long handle) {
        AudioAnalysis a = of(handle);
        AudioDataControl_AndroidWrapper wrapper = realObject;
        runWorker(() -> {
            AnalysisData d = a.current;
            if (d == null) {
                wrapper.analyzeCompletionStyleForNative(AudioAnalysis.UNANALYZED);
                return;
            }
            wrapper.analyzeRunningStyleForNative(0.5f);
            d.recommendedStyles = StyleCatalog.recommend(d);
            d.styleAnalyzed = true;
            wrapper.analyzeRunningStyleForNative(1f);
            wrapper.analyzeCompletionStyleForNative(AudioAnalysis.SUCCESS);
        });
    }

    @Implementation
    public void native_cancelAnalyze(long handle) {
        of(handle).cancelled.set(true);
    }

    private static void runWorker(Runnable task) {
        Thread t = new Thread(task, "ChordTracker-analysis");
        t.setDaemon(true);
        t.start();
    }
}
