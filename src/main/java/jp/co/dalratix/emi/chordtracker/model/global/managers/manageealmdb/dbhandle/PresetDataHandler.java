/*
 * Declares an empty public class with only the implicit default constructor.
 */
package jp.co.dalratix.emi.chordtracker.model.global.managers.manageealmdb.dbhandle;

public class PresetDataHandler {
}
