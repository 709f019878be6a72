/*
 * Lists the three chord simplification states: off, simple chord and simple form.
 */
package jp.co.dalratix.emi.chordtracker.ui.utility

enum class ChordSimplificationStatus {
    Off,
    SimpleChord,
    SimpleForm
}
