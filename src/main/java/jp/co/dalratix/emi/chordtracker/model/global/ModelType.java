/*
 * Enumerates eight plain constants, No among them, with no fields or methods.
 */
package jp.co.dalratix.emi.chordtracker.model.global;

public enum ModelType {
    Master,
    Voice,
    Style,
    Song,
    System,
    Common,
    MEQ,
    No;
}
