package jp.co.dalratix.emi.chordtracker.model.global.datatype;

import java.util.List;

/**
 * Default value and limits of one parameter. options, when not null, is the whole set of allowed
 * values; minValues and maxValues bound each element of a list or table value.
 */
public class ParamValueInfo {
    public final Object defaultValue;
    public final int minValue;
    public final int maxValue;
    public final List<Integer> options;
    public final List<Integer> minValues;
    public final List<Integer> maxValues;

    public ParamValueInfo(Object defaultValue, int minValue, int maxValue, List<Integer> options,
                          List<Integer> minValues, List<Integer> maxValues) {
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.options = options;
        this.minValues = minValues;
        this.maxValues = maxValues;
    }
}
