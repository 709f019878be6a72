/*
 * An empty subclass of Dumper that adds no fields or methods.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.test;

public class ClassDumper extends Dumper {

}
