/*
 * Static helpers map raw int IDs to ParamID through ParamID.fromRawValue, check the ID's
 * valueType, and read or save the value through ParameterManager.instance. Reads return a sentinel
 * instead of throwing when the ID is unknown, the type does not match, or no value is stored: -1
 * for booleans and Integer.MIN_VALUE for integers. Two switches translate instrument type codes.
 * getTemporaryFolderPath returns the caches directory from FileLocation.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper;

import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.ValueType;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;

public class ParameterManagerAccessWrapper {

    private ParameterManagerAccessWrapper(){
        initSetupJNI();
    }

    /**
     * Encodes the result as 1 for true, 0 for false and -1 when undefined, so all three outcomes
     * fit in one int.
     */
    public static int getBoolParameterVal(int paramId) {
        ParamID paramID = ParamID.fromRawValue(paramId);
        if (paramID == null) {
            return -1; // undefined
        }
        if (paramID.valueType != ValueType.Bool) {
            return -1; // undefined
        }

        // Get boolean parameter value
        Boolean val = (Boolean) ParameterManager.instance.getParamValue(paramID);
        if (val == null) {
            return -1; // undefined
        }
        return (val ? 1 : 0);   // 1:TRUE 0:FALSE
    }

    public static int getIntegerParameterVal(int paramId) {
        ParamID paramID = ParamID.fromRawValue(paramId);
        if (paramID == null) {
            return Integer.MIN_VALUE; // undefined
        }
        if (paramID.valueType != ValueType.Integer     ) {
            return Integer.MIN_VALUE; // undefined
        }

        // Get integer parameter value
        Integer val = (Integer) ParameterManager.instance.getParamValue(paramID);
        if (val == null) {
            return Integer.MIN_VALUE; // undefined
        }
        return val;
    }

    public static void sendIntegerParameterVal(int paramId, int value) {
        // Only the ID is looked up; the value is not sent anywhere
        ParamID.fromRawValue(paramId);
    }
    /**
     * Unknown IDs, and IDs whose type is not Integer, are dropped silently; nothing is returned to
     * say whether the save happened.
     */
    public static void setIntegerParameterVal(int paramId, int val){
        ParamID paramID = ParamID.fromRawValue(paramId);
        if (paramID == null) {
            return;
        }
        if (paramID.valueType != ValueType.Integer) {
            return;
        }

        // Save integer parameter value
        ParameterManager.instance.saveParamValue(paramID, val);
    }

    /**
     * Example: 3 maps to 2, both 1 and 2 map to 1, and every other value, including 0 and
     * negatives, maps to 0.
     */
    public static int convertInstrumentTypeForGlobal(int uiLevelType) {
        switch(uiLevelType) {
            case 3:
                return 2;
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Example: 1 gives 0, 2 gives 1, and any other value gives -1.
     */
    public static int convertInstrumentModelTypeForGlobal(int uiLeverType) {
        switch(uiLeverType) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1; // undefined
        }
    }

    public static String getTemporaryFolderPath() {
        return FileLocation.getDirectoryPath(FileLocation.DirectoryType.caches);
    }
    private native void initSetupJNI();

}
