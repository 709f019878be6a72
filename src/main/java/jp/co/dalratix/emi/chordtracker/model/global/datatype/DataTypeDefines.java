/*
 * Groups parameter-description classes as static nested types; only IntegerParamInfo carries data.
 */
package jp.co.dalratix.emi.chordtracker.model.global.datatype;

public final class DataTypeDefines {

    /**
     * A fresh instance describes range 0 to 0 with default 0.
     */
    public static class IntegerParamInfo {
        public int minValue = 0;
        public int maxValue = 0;
        public int defaultValue = 0;
    }

    public static class BoolParamInfo {
    }

    public static class AccessPointDataInfo {
    }

}
