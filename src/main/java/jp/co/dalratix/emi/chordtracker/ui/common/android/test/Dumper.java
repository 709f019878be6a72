/*
 * An empty base class, extended by ClassDumper and MethodDumper in this package.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.test;

public class Dumper {
}
