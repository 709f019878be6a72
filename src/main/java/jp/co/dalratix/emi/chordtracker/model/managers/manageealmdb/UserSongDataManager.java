/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb;

public class UserSongDataManager {
}
