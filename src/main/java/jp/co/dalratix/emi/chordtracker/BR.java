/*
 * Declares the integer ids of this app's binding variables, numbered 0 to 14 with no gaps.
 */
package jp.co.dalratix.emi.chordtracker;

/**
 * Ids of the binding variables, in the order of DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
  /**
   * Id 0 is _all; for each of these numbers, DataBinderMapperImpl.convertBrIdToString returns the
   * name used here, so a renumbering must be made in both places.
   */
  public static final int _all = 0;
  public static final int ChordFragment = 1;
  public static final int PermissionDenied = 2;
  public static final int RecyclerMenu = 3;
  public static final int SendInstrument = 4;
  public static final int SongChordAnalysisSettings = 5;
  public static final int allClearableEditText = 6;
  public static final int chordEditPicker = 7;
  public static final int connectionMain = 8;
  public static final int displayInputListHeaderCell = 9;
  public static final int displayInputListSelectListItemCell = 10;
  public static final int simpleTextListItem = 11;
  public static final int songControl = 12;
  public static final int songSelectMidiSongsFragment = 13;
  public static final int userSongImportExportPopup = 14;
}
