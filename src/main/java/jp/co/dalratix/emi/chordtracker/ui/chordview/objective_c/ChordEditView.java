/*
 * Declares ChordEditView as an empty final class with no members.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c;

public final class ChordEditView {
}
