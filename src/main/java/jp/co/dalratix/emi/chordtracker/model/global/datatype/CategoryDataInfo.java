package jp.co.dalratix.emi.chordtracker.model.global.datatype;

/**
 * Declares no fields or methods, so an instance carries no state.
 */
public class CategoryDataInfo {
}
