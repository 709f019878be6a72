/*
 * Connects this app's layouts to their binding classes using two static tables and two lookups. A
 * binding request starts with a layout resource id, which layoutIdMap turns into a local id from 1
 * to 17. The root view's tag string then picks the binding class, since some layouts come in
 * several resource variants. getLayoutId goes the other way, from a tag string to the resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString turns a BR variable id into its name
 * through InnerBrLookup. The static initializers fill every table once, and the methods here only
 * read them.
 */
package jp.co.dalratix.emi.chordtracker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.databinding.ActionbarUsersongImportExportPopupBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.AllClearableEditTextBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.DisplayinputlistHeaderCellBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordMainBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordMainBindingLandImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentConnectionMainBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentConnectionMainBindingV31Impl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentRecyclerMenuBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentSongControlBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentSongSelectSongsBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentUserSongImportExportPopupBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.ItemListContentDisplayinputlistBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.ItemListContentSimpleTextBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutPermissionDeniedBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutPermissionDeniedBindingV31Impl;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutSendInstrumentBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutSongChordAnalysisSettingsBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutSongChordEditPickerBindingImpl;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutSongChordEditPopupBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, and getDataBinder
   * treats 0 as a layout it does not handle; the values follow the alphabetical order of the
   * layout names.
   */
  private static final int LAYOUT_ACTIONBARUSERSONGIMPORTEXPORTPOPUP = 1;
  private static final int LAYOUT_ALLCLEARABLEEDITTEXT = 2;
  private static final int LAYOUT_DISPLAYINPUTLISTHEADERCELL = 3;
  private static final int LAYOUT_FRAGMENTCHORD = 4;
  private static final int LAYOUT_FRAGMENTCHORDMAIN = 5;
  private static final int LAYOUT_FRAGMENTCONNECTIONMAIN = 6;
  private static final int LAYOUT_FRAGMENTRECYCLERMENU = 7;
  private static final int LAYOUT_FRAGMENTSONGCONTROL = 8;
  private static final int LAYOUT_FRAGMENTSONGSELECTSONGS = 9;
  private static final int LAYOUT_FRAGMENTUSERSONGIMPORTEXPORTPOPUP = 10;
  private static final int LAYOUT_ITEMLISTCONTENTDISPLAYINPUTLIST = 11;
  private static final int LAYOUT_ITEMLISTCONTENTSIMPLETEXT = 12;
  private static final int LAYOUT_LAYOUTPERMISSIONDENIED = 13;
  private static final int LAYOUT_LAYOUTSENDINSTRUMENT = 14;
  private static final int LAYOUT_LAYOUTSONGCHORDANALYSISSETTINGS = 15;
  private static final int LAYOUT_LAYOUTSONGCHORDEDITPICKER = 16;
  private static final int LAYOUT_LAYOUTSONGCHORDEDITPOPUP = 17;

  /**
   * Returns a new one-element list holding the data binding library's base adapters mapper, so
   * that library's mappings are offered to the binding runtime together with this class.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants; the capacity of 17 equals
   * the entry count. A layout with several resource variants still gets one entry, because
   * getDataBinder picks the variant later from the view tag.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(17);

  static {
    // The order of these puts does not matter, but each layout handled by the switch in
    // getDataBinder needs an entry here, or that method returns null for it.
    layoutIdMap.put(R.layout.actionbar_usersong_import_export_popup, LAYOUT_ACTIONBARUSERSONGIMPORTEXPORTPOPUP);
    layoutIdMap.put(R.layout.all_clearable_edit_text, LAYOUT_ALLCLEARABLEEDITTEXT);
    layoutIdMap.put(R.layout.displayinputlist_header_cell, LAYOUT_DISPLAYINPUTLISTHEADERCELL);
    layoutIdMap.put(R.layout.fragment_chord, LAYOUT_FRAGMENTCHORD);
    layoutIdMap.put(R.layout.fragment_chord_main, LAYOUT_FRAGMENTCHORDMAIN);
    layoutIdMap.put(R.layout.fragment_connection_main, LAYOUT_FRAGMENTCONNECTIONMAIN);
    layoutIdMap.put(R.layout.fragment_recycler_menu, LAYOUT_FRAGMENTRECYCLERMENU);
    layoutIdMap.put(R.layout.fragment_song_control, LAYOUT_FRAGMENTSONGCONTROL);
    layoutIdMap.put(R.layout.fragment_song_select_songs, LAYOUT_FRAGMENTSONGSELECTSONGS);
    layoutIdMap.put(R.layout.fragment_user_song_import_export_popup, LAYOUT_FRAGMENTUSERSONGIMPORTEXPORTPOPUP);
    layoutIdMap.put(R.layout.item_list_content_displayinputlist, LAYOUT_ITEMLISTCONTENTDISPLAYINPUTLIST);
    layoutIdMap.put(R.layout.item_list_content_simple_text, LAYOUT_ITEMLISTCONTENTSIMPLETEXT);
    layoutIdMap.put(R.layout.layout_permission_denied, LAYOUT_LAYOUTPERMISSIONDENIED);
    layoutIdMap.put(R.layout.layout_send_instrument, LAYOUT_LAYOUTSENDINSTRUMENT);
    layoutIdMap.put(R.layout.layout_song_chord_analysis_settings, LAYOUT_LAYOUTSONGCHORDANALYSISSETTINGS);
    layoutIdMap.put(R.layout.layout_song_chord_edit_picker, LAYOUT_LAYOUTSONGCHORDEDITPICKER);
    layoutIdMap.put(R.layout.layout_song_chord_edit_popup, LAYOUT_LAYOUTSONGCHORDEDITPOPUP);
  }

  /**
   * Unknown layout ids yield null, a known id on an untagged view throws RuntimeException, and a
   * known id whose tag matches none of that layout's variants throws IllegalArgumentException
   * naming the layout and the tag received.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup gives 0 when layoutId is not in the map, so the > 0 test separates this app's
    // layouts from all others.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag has the form folder/name_0, e.g. layout/fragment_chord_0, and tells which resource
      // folder the inflated view came from.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch: the map holds only the values 1 to 17, each has a case, and
      // every case either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONBARUSERSONGIMPORTEXPORTPOPUP: {
          // equals is called on the literal, so a tag of any type is compared without a cast, and
          // a non-String tag just fails to match.
          if ("layout/actionbar_usersong_import_export_popup_0".equals(tag)) {
            return new ActionbarUsersongImportExportPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_usersong_import_export_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ALLCLEARABLEEDITTEXT: {
          if ("layout/all_clearable_edit_text_0".equals(tag)) {
            return new AllClearableEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for all_clearable_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DISPLAYINPUTLISTHEADERCELL: {
          if ("layout/displayinputlist_header_cell_0".equals(tag)) {
            return new DisplayinputlistHeaderCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for displayinputlist_header_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHORD: {
          if ("layout/fragment_chord_0".equals(tag)) {
            return new FragmentChordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chord is invalid. Received: " + tag);
        }
        // A view inflated from the layout-land folder carries layout-land/fragment_chord_main_0
        // and gets FragmentChordMainBindingLandImpl, while one tagged layout/fragment_chord_main_0
        // gets FragmentChordMainBindingImpl; the two tags are distinct, so the order of the tests
        // does not change the result.
        case  LAYOUT_FRAGMENTCHORDMAIN: {
          if ("layout-land/fragment_chord_main_0".equals(tag)) {
            return new FragmentChordMainBindingLandImpl(component, view);
          }
          if ("layout/fragment_chord_main_0".equals(tag)) {
            return new FragmentChordMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chord_main is invalid. Received: " + tag);
        }
        // A view inflated from the layout-v31 folder, which Android uses on API level 31 and
        // above, is tagged layout-v31/fragment_connection_main_0 and gets
        // FragmentConnectionMainBindingV31Impl instead of the default class.
        case  LAYOUT_FRAGMENTCONNECTIONMAIN: {
          if ("layout/fragment_connection_main_0".equals(tag)) {
            return new FragmentConnectionMainBindingImpl(component, view);
          }
          if ("layout-v31/fragment_connection_main_0".equals(tag)) {
            return new FragmentConnectionMainBindingV31Impl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connection_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERMENU: {
          if ("layout/fragment_recycler_menu_0".equals(tag)) {
            return new FragmentRecyclerMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSONGCONTROL: {
          if ("layout/fragment_song_control_0".equals(tag)) {
            return new FragmentSongControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_song_control is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSONGSELECTSONGS: {
          if ("layout/fragment_song_select_songs_0".equals(tag)) {
            return new FragmentSongSelectSongsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_song_select_songs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERSONGIMPORTEXPORTPOPUP: {
          if ("layout/fragment_user_song_import_export_popup_0".equals(tag)) {
            return new FragmentUserSongImportExportPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_song_import_export_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTCONTENTDISPLAYINPUTLIST: {
          if ("layout/item_list_content_displayinputlist_0".equals(tag)) {
            return new ItemListContentDisplayinputlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_content_displayinputlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTCONTENTSIMPLETEXT: {
          if ("layout/item_list_content_simple_text_0".equals(tag)) {
            return new ItemListContentSimpleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_content_simple_text is invalid. Received: " + tag);
        }
        // Like fragment_connection_main, this layout has a default and a layout-v31 variant, each
        // with its own binding class.
        case  LAYOUT_LAYOUTPERMISSIONDENIED: {
          if ("layout/layout_permission_denied_0".equals(tag)) {
            return new LayoutPermissionDeniedBindingImpl(component, view);
          }
          if ("layout-v31/layout_permission_denied_0".equals(tag)) {
            return new LayoutPermissionDeniedBindingV31Impl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_permission_denied is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSENDINSTRUMENT: {
          if ("layout/layout_send_instrument_0".equals(tag)) {
            return new LayoutSendInstrumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_send_instrument is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSONGCHORDANALYSISSETTINGS: {
          if ("layout/layout_song_chord_analysis_settings_0".equals(tag)) {
            return new LayoutSongChordAnalysisSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_song_chord_analysis_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSONGCHORDEDITPICKER: {
          if ("layout/layout_song_chord_edit_picker_0".equals(tag)) {
            return new LayoutSongChordEditPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_song_chord_edit_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSONGCHORDEDITPOPUP: {
          if ("layout/layout_song_chord_edit_popup_0".equals(tag)) {
            return new LayoutSongChordEditPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_song_chord_edit_popup is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the 17 layouts in layoutIdMap.
    return null;
  }

  /**
   * Returns null for an empty array; for a known layout it only checks that the first view has a
   * tag, throwing RuntimeException if it does not. In every other case it returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Ids 0 to 14 give the names declared in BR; any other id gives null, which SparseArray.get
   * returns for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns 0 for a null tag or one not in InnerLayoutIdLookup; e.g. both
   * layout/fragment_chord_main_0 and layout-land/fragment_chord_main_0 give
   * R.layout.fragment_chord_main.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag not in the table yields a null Integer, which is turned into 0 rather than unboxed, so
    // no NullPointerException is thrown.
    return tmpVal == null ? 0 : tmpVal;
  }

  // The BR id to name table.
  public static class InnerBrLookup {
    /**
     * Keyed by BR id; filled once below and read only by convertBrIdToString.
     */
    static final SparseArray<String> sKeys;

    static {
      // A capacity of 15 covers ids 0 to 14; each id and name here must match the BR constant of
      // that name, or convertBrIdToString reports the wrong name.
      sKeys = new SparseArray<String>(15);
      sKeys.put(0, "_all");
      sKeys.put(1, "ChordFragment");
      sKeys.put(2, "PermissionDenied");
      sKeys.put(3, "RecyclerMenu");
      sKeys.put(4, "SendInstrument");
      sKeys.put(5, "SongChordAnalysisSettings");
      sKeys.put(6, "allClearableEditText");
      sKeys.put(7, "chordEditPicker");
      sKeys.put(8, "connectionMain");
      sKeys.put(9, "displayInputListHeaderCell");
      sKeys.put(10, "displayInputListSelectListItemCell");
      sKeys.put(11, "simpleTextListItem");
      sKeys.put(12, "songControl");
      sKeys.put(13, "songSelectMidiSongsFragment");
      sKeys.put(14, "userSongImportExportPopup");
    }
  }

  // The layout tag to layout id table.
  public static class InnerLayoutIdLookup {
    /**
     * Keyed by the full tag string, so each resource variant of a layout has its own key while
     * sharing one layout id.
     */
    static final HashMap<String, Integer> sKeys;

    static {
      // A capacity of 20 equals the entry count; with HashMap's default load factor of 0.75 the
      // table gets 32 buckets and a threshold of 24, so the 20 puts cause no resize.
      sKeys = new HashMap<String, Integer>(20);
      sKeys.put("layout/actionbar_usersong_import_export_popup_0", R.layout.actionbar_usersong_import_export_popup);
      sKeys.put("layout/all_clearable_edit_text_0", R.layout.all_clearable_edit_text);
      sKeys.put("layout/displayinputlist_header_cell_0", R.layout.displayinputlist_header_cell);
      sKeys.put("layout/fragment_chord_0", R.layout.fragment_chord);
      // Two tags lead to one layout here: the landscape and default variants of
      // fragment_chord_main resolve to the same resource id, as do the two variants of
      // fragment_connection_main and layout_permission_denied below.
      sKeys.put("layout-land/fragment_chord_main_0", R.layout.fragment_chord_main);
      sKeys.put("layout/fragment_chord_main_0", R.layout.fragment_chord_main);
      sKeys.put("layout/fragment_connection_main_0", R.layout.fragment_connection_main);
      sKeys.put("layout-v31/fragment_connection_main_0", R.layout.fragment_connection_main);
      sKeys.put("layout/fragment_recycler_menu_0", R.layout.fragment_recycler_menu);
      sKeys.put("layout/fragment_song_control_0", R.layout.fragment_song_control);
      sKeys.put("layout/fragment_song_select_songs_0", R.layout.fragment_song_select_songs);
      sKeys.put("layout/fragment_user_song_import_export_popup_0", R.layout.fragment_user_song_import_export_popup);
      sKeys.put("layout/item_list_content_displayinputlist_0", R.layout.item_list_content_displayinputlist);
      sKeys.put("layout/item_list_content_simple_text_0", R.layout.item_list_content_simple_text);
      sKeys.put("layout/layout_permission_denied_0", R.layout.layout_permission_denied);
      sKeys.put("layout-v31/layout_permission_denied_0", R.layout.layout_permission_denied);
      sKeys.put("layout/layout_send_instrument_0", R.layout.layout_send_instrument);
      sKeys.put("layout/layout_song_chord_analysis_settings_0", R.layout.layout_song_chord_analysis_settings);
      sKeys.put("layout/layout_song_chord_edit_picker_0", R.layout.layout_song_chord_edit_picker);
      sKeys.put("layout/layout_song_chord_edit_popup_0", R.layout.layout_song_chord_edit_popup);
    }
  }
}
