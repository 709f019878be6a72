package jp.co.dalratix.emi.chordtracker.model.global;

/**
 * Same constants, in the same order, as AppCommonTypeDefine.ValueType but without the prefix. Each
 * data number equals ordinal().
 */
public enum ValueType {
    None, //data 0
    Integer, //data 1
    Bool, //data 2
    String, //data 3
    IntArray, //data 4
    IntDict, //data 5
    BoolArray, //data 6
    Num, //data 7
    Unknown; //data 8
}
