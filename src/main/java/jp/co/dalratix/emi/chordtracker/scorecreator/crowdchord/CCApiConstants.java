/*
 * Exposes two string constants, each computed once by a ChordTrackerCommon.INSTANCE getter when
 * the class is first initialized.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

import jp.co.dalratix.emi.chordtracker.ChordTrackerCommon;

public class CCApiConstants {
    public static final String appKey = ChordTrackerCommon.INSTANCE.getCrowdChordAppID();
    public static final String appSecret = ChordTrackerCommon.INSTANCE.getCrowdChordClientID();
}
