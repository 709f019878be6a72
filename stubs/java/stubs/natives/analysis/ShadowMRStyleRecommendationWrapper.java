// Stand-in for the native style recommendation behind MRStyleRecommendationWrapper: the style table and the choice made.
package stubs.natives.analysis;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Styles and categories come from {@link StyleCatalog}; the recommended ones from the current
 * analysis, once its style analysis has run. The preview chord is the song's tonic triad.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper", isInAndroidSdk = false)
public class ShadowMRStyleRecommendationWrapper {
    private static boolean selectedRecommended;
    private static boolean standbyPreview;
    private static int selectedCategory = -1;
    private static int selectedGid = -1;

    @Resetter
    public static synchronized void reset() {
        selectedRecommended = false;
        standbyPreview = false;
        selectedCategory = -1;
        selectedGid = -1;
    }

    private static MRStyleInfo info(int gid) {
        return new MRStyleInfo(StyleCatalog.name(gid), StyleCatalog.category(gid), gid);
    }

    @Implementation
    public static int native_getPreviewChordRoot() {
        AnalysisData d = AudioAnalysis.latest;
        return d != null ? d.keyRoot : 0;
    }

    @Implementation
    public static int native_getPreviewChordType() {
        AnalysisData d = AudioAnalysis.latest;
        return d != null && d.keyType == 1 ? ChordAnalyzer.MIN : ChordAnalyzer.MAJ;
    }

    @Implementation
    public static synchronized boolean native_getSelectedRecommendStyle() {
        return selectedRecommended;
    }

    @Implementation
    public static synchronized void native_setSelectedRecommendStyle(boolean isRecommended) {
        selectedRecommended = isRecommended;
    }

    @Implementation
    public static synchronized boolean native_getStandbyPreview() {
        return standbyPreview;
    }

    @Implementation
    public static synchronized void native_setStandbyPreview(boolean preview) {
        standbyPreview = preview;
    }

    @Implementation
    public static boolean native_isFinishedRecommendation() {
        AnalysisData d = AudioAnalysis.latest;
        return d != null && d.styleAnalyzed && d.recommendedStyles != null;
    }

    @Implementation
    public static synchronized MRStyleInfo native_getSelectedStyleInfo() {
        return selectedGid >= 0 ? info(selectedGid) : new MRStyleInfo("", selectedCategory, -1);
    }

    @Implementation
    public static synchronized void native_setSelectedStyleInfo(int category, int gid) {
        selectedCategory = category;
        selectedGid = gid;
    }

    @Implementation
    public static String native_styleCategoryName(int styleCategory) {
        return styleCategory >= 0 && styleCategory < StyleCatalog.CATEGORIES.length ? StyleCatalog.CATEGORIES[styleCategory] : "";
    }

    @Implementation
    public static int native_styleCategorySum() {
        return StyleCatalog.CATEGORIES.length;
    }

    @Implementation
    public static ArrayList<MRStyleInfo> native_styleInfos(int category) {
        ArrayList<MRStyleInfo> out = new ArrayList<>();
        for (int gid : StyleCatalog.gidsOf(category)) {
            out.add(info(gid));
        }
        return out;
    }

    @Implementation
    public static ArrayList<MRStyleInfo> native_styleInfosForRecommended() {
        ArrayList<MRStyleInfo> out = new ArrayList<>();
        AnalysisData d = AudioAnalysis.latest;
        if (d != null && d.recommendedStyles != null) {
            for (int gid : d.recommendedStyles) {
                out.add(info(gid));
            }
        }
        return out;
    }
}
