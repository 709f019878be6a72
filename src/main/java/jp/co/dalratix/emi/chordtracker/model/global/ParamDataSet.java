/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package jp.co.dalratix.emi.chordtracker.model.global;

public class ParamDataSet {
}
