/*
 * Supplies one row view per entry of progressionInfos to a list. Each row shows a run of beats as
 * ChordProgressionBeatView children laid out in equal-width groups. getView reuses or creates a
 * ChordProgressionViewCell and applies the cell and selected ranges to the entry. It rebuilds the
 * beat views only when the beat count changes, sizes them per group, then fills in chords, section
 * marks and measure numbers from the shared SongSetupWrapper analysis. Row height follows
 * doubleHeight, and the scroll offset reuses that height, so both change together.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class ChordListViewAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Raw list whose elements are cast to ChordProgressionInfo in getProgressionInfo and getView,
     * so any other element type fails at that cast.
     */
    public List progressionInfos = new ArrayList<>();
    public final int beatsPerMeasure;
    /**
     * When true, every row is 48dp taller than the 72dp base (120dp in total). Beat views stay
     * 52dp tall either way.
     */
    public boolean doubleHeight = false;
    /**
     * cellRange and selectedRange are applied to each row's info in getView. The start and end
     * indices of selectedRange also decide which rows draw range markers.
     */
    public ChordFragment.CellRangeData cellRange = new ChordFragment.CellRangeData();
    public ChordFragment.CellRangeData selectedRange = new ChordFragment.CellRangeData();

    public static class ChordProgressionInfo {
        /**
         * The sum of the second values is the number of beat views in the row. The list size is
         * the number of equal-width columns the row is split into.
         */
        public ArrayList<Pair<Integer, Integer>> beatGroups = new ArrayList<>();  // beat index, beat num of groups
        /**
         * -1 is the default when no position was set. The value is passed unchanged to the row's
         * setLocatorPosition.
         */
        public float locatorPosition = -1;

        public float leftEdge = -1;
        public float rightEdge = -1;
        public float topEdge = -1;
        public float bottomEdge = -1;
    }

    public ChordListViewAdapter(FragmentActivity context, int beats_per_measure)
    {
        this.context = context;
        this.beatsPerMeasure = beats_per_measure;
    }

    /**
     * With doubleHeight the height is dpToPx(72) + dpToPx(48); otherwise it is dpToPx(72) only.
     */
    public final int getCellHeight() {
        int cell_height = CommonUtility.dpToPx(context, 72);
        if (doubleHeight) {
            cell_height += CommonUtility.dpToPx(context, 48);
        }
        return cell_height;
    }

    /**
     * Distance from the top of the list at which the played row is placed: one row, so the row
     * before it stays visible.
     */
    public final int getScrollOffset() {
        return getCellHeight();
    }

    /**
     * Only a cast of the raw list element. A position outside the list throws from List.get.
     */
    public final ChordProgressionInfo getProgressionInfo(int position) {
        if (position >= 0) {
            int last_index = progressionInfos.size() - 1;
        }
        return (ChordProgressionInfo) progressionInfos.get(position);
    }

    @Override
    public final int getCount() {
        return progressionInfos.size();
    }

    @Override
    public final Object getItem(int position) {
        return progressionInfos.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convert_view, ViewGroup parent) {
        ChordProgressionViewCell row;
        // A new cell is built only when there is no view to reuse. If the analysis is missing or
        // destroyed, a bare cell is returned without any binding.
        if (convert_view == null) {
            AnalyzedInfoWrapper info = SongSetupWrapper.instance.getAnalyzedInfo();
            if (info == null || !SongSetupWrapper.instance.getAnalyzedInfo().isNotDestructed()) {
                return new ChordProgressionViewCell(context);
            }
            row = new ChordProgressionViewCell(context);
        } else {
            row = (ChordProgressionViewCell)convert_view;
        }

        final ChordProgressionInfo chord_info = getProgressionInfo(position);
        // The row takes the parent's full width and the current cell height, so a doubleHeight
        // change takes effect as rows are rebound.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(parent.getWidth(), getCellHeight());
        row.setLayoutParams(lp);

        AnalyzedInfoWrapper analyzed_info = SongSetupWrapper.instance.getAnalyzedInfo();
        // is_head is true only for a live analysis whose type is not MIDI.
        boolean is_head = analyzed_info != null && analyzed_info.isNotDestructed() &&
                analyzed_info.getAnalyzeType() != ChordDefine.AnalyzeType.AnalyzeType_MIDI;
        // For example, with 4 beats per measure, a non-MIDI analysis and measure 0 not starting at
        // beat 0, position 0 gives (0-1)*4 = -4 and position 3 gives 8. Otherwise position 3 gives
        // 12.
        final int measure_index = (position - (is_head && analyzed_info.beatIndexOfMeasureAtIndex(0) != 0 ? 1 : 0)) * beatsPerMeasure;
        ChordFragment.applyRangeToInfo(chord_info, position, cellRange);
        ChordFragment.applyRangeToInfoEf(chord_info, position, selectedRange);
        // Null groups count as zero beats. Groups (0,2),(2,2) give 4 beat views.
        int beats_num = chord_info.beatGroups == null ? 0 : chord_info.beatGroups.stream().mapToInt(e -> e.second).sum();

        // update the row's content and rebuild its beat views when the beat count changed
        row.info = chord_info;
        row.firstMeasureIndex = measure_index;
        List<ChordProgressionBeatView> beat_views = (List) row.views;
        Context row_context = row.context;
        // Beat views are recreated only when the count differs, so a reused row with the same
        // count keeps its existing children.
        if (beats_num != beat_views.size()) {
            for (View old_view : beat_views) {
                row.removeView(old_view);
            }
            beat_views.clear();
            for (int ix = 0; ix < beats_num; ix++) {
                ChordProgressionBeatView new_view = new ChordProgressionBeatView(row_context);
                beat_views.add(new_view);
                row.addView(new_view);
            }
        }
        // Assigns consecutive beat indices, starting at the beat where measure_index begins.
        AnalyzedInfoWrapper row_info = row.getAnalyzedInfoWrapper();
        if (row_info != null && row_info.isNotDestructed()) {
            int first_beat_index = row_info.beatIndexOfMeasureAtIndex(measure_index);
            for (int ix = 0; ix < beat_views.size(); ix++) {
                beat_views.get(ix).setBeatIndex(first_beat_index + ix);
            }
        }
        // addView stacks new beat views on top, so these overlays are raised again to stay visible
        // above them.
        row.editStartLayout.bringToFront();
        row.loopStartMarker.bringToFront();
        row.locator.bringToFront();

        // beat size
        int margin = CommonUtility.dpToPx(row_context, 2);
        int top_margin = CommonUtility.dpToPx(row_context, 20);
        int total_height = CommonUtility.dpToPx(row_context, 72);
        // Height uses the fixed 72dp, not getCellHeight, so beats are always 72dp - 20dp = 52dp
        // tall.
        int h = total_height - top_margin;
        // Layout runs only when the views match the summed group sizes; otherwise beats_index
        // could run past the list.
        if (beat_views != null && row.info.beatGroups != null && beat_views.size() == beats_num) {
            // Example: row width 400px and margin 4px with 2 groups gives (400-8)/2 = 196px per
            // group. Three beats in a group are 65px each, at left margins 4, 69 and 134. The
            // second group starts at 4+196 = 200. Integer-division remainders stay empty.
            int width_max_base = (row.getLayoutParams().width - margin * 2) / row.info.beatGroups.size();
            int beats_index = 0;
            int group_index_baseside = 0;
            for (Pair<Integer, Integer> group_item : row.info.beatGroups) {
                // A group with no beats adds no views, but it still takes a column because
                // group_index_baseside is incremented anyway.
                if (group_item.second > 0) {
                    int beats_index_group = 0;
                    int width_max = width_max_base / group_item.second;
                    while (beats_index_group < group_item.second) {
                        ChordProgressionBeatView beat_view = beat_views.get(beats_index);
                        FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) beat_view.getLayoutParams();
                        fp.width = width_max;
                        fp.height = h;
                        fp.leftMargin = margin + group_index_baseside * width_max_base + beats_index_group * fp.width;
                        fp.topMargin = top_margin;
                        beat_view.setLayoutParams(fp);
                        beats_index++;
                        beats_index_group++;
                    }
                }
                group_index_baseside++;
            }
        }

        row_info = row.getAnalyzedInfoWrapper();
        if (row_info != null && row_info.isNotDestructed()) {
            int begin_index = 0;
            if (row.info.beatGroups.isEmpty() == false) {
                // Chord and section lookups start at the first group's beat index, not at the beat
                // index computed from measure_index above.
                begin_index = row.info.beatGroups.get(0).first;
            }

            int beat_num = beat_views.size();
            int next_measure_index = measure_index + 1;
            // Used to flag the beat view whose index is the first beat of the following measure.
            int next_measure_index_of_beat = row_info.beatIndexOfMeasureAtIndex(next_measure_index);
            for (int ix = 0; ix < beat_views.size(); ix++) {
                int current_beat_index = begin_index + ix;
                AnalyzedInfoWrapper beat_info = row.getAnalyzedInfoWrapper();
                if (beat_info != null && beat_info.isNotDestructed()) {
                    AnalyzedChordDataWrapper chord;
                    // The first beat shows the chord in effect at that beat, so a chord carried in
                    // from an earlier row is labelled. Later beats show only a chord that starts
                    // there, and hide it when it equals the chord in effect one beat earlier.
                    if (ix == 0) {
                        chord = beat_info.chordDataAppliedToBeatAtIndex(current_beat_index);
                    } else {
                        chord = beat_info.chordDataOfBeatAtIndex(current_beat_index);
                        if (chord != null && current_beat_index > 0) {
                            AnalyzedChordDataWrapper chord_before = beat_info.chordDataAppliedToBeatAtIndex(current_beat_index - 1);
                            if (chord.isEqualChord(chord_before)) {
                                // Each wrapper obtained here is released with destruction() once
                                // compared or handed to the label. chord_before is released
                                // whether or not it matched.
                                chord.destruction();
                                chord = null;
                            }
                            if (chord_before != null) {
                                chord_before.destruction();
                            }
                        }
                    }
                    ChordProgressionBeatView beat_view = beat_views.get(ix);
                    if (chord != null) {
                        beat_view.chordLabel.setChord(chord);
                        beat_view.setLabelTextVisibility(View.VISIBLE);
                        chord.destruction();
                    } else {
                        beat_view.setLabelTextVisibility(View.INVISIBLE);
                    }

                    // A section name is shown only for a valid section that differs from the
                    // section in effect at the previous beat. So a section spanning many beats is
                    // named once, at its start.
                    ChordDefine.MRSection section = ChordDefine.MRSection.Companion.getEnum(beat_info.sectionOfBeatAtIndex(current_beat_index));
                    boolean should_show_section_name = section != ChordDefine.MRSection.MRSectionInvalid && section != ChordDefine.MRSection.MRSectionNone;
                    if (should_show_section_name && current_beat_index > 0) {
                        ChordDefine.MRSection chord_applied_section = ChordDefine.MRSection.Companion.getEnum(beat_info.sectionAppliedToBeatAtIndex(current_beat_index - 1));
                        if (chord_applied_section.equals(section)) {
                            should_show_section_name = false;
                        }
                    }
                    String section_string = section.getSectionString();
                    if (should_show_section_name == false) {
                        section_string = "";
                    }
                    beat_view.setSectionName(section_string);
                    // Color comes from the section in effect, so every beat inside a section keeps
                    // its color even where no name is shown.
                    beat_view.setSectionColor(ChordDefine.MRSection.Companion.getEnum(beat_info.sectionAppliedToBeatAtIndex(current_beat_index)));
                    beat_view.setFirstBeatOf2ndMeasure(current_beat_index == next_measure_index_of_beat);
                }
            }

            // set measure index label visibility
            int l_margin1 = CommonUtility.dpToPx(row_context, 3);
            int l_margin0 = CommonUtility.dpToPx(row_context, 2);
            int t_margin = 0;
            FrameLayout.LayoutParams fp1 = (FrameLayout.LayoutParams) row.getTextView(0).getLayoutParams();
            fp1.leftMargin = l_margin1;
            fp1.topMargin = t_margin;
            // Layout-param changes for the measure labels are posted through
            // CommonUtility.runOnMainThread, wrapped in updater objects.
            CommonUtility.runOnMainThread(new FirstTextViewLayoutUpdater(row, fp1));

            // The second label needs at least one beat, more than one group, and measure_index
            // from 0 up to numberOfMeasures() - 2.
            if (beat_num > 0 && measure_index >= 0 && measure_index < row_info.numberOfMeasures() - 1) {
                int index1_vis = row.info.beatGroups.size() > 1 ? View.VISIBLE : View.INVISIBLE;
                row.getTextView(1).setVisibility(index1_vis);
                if (index1_vis == View.VISIBLE) {
                    // Places the second label at the start of the second column. With 2 groups,
                    // width 400px and margins of 2px, that is 0.5*396 = 198, plus 3 = 201px.
                    float group_w = (1.f / row.info.beatGroups.size()) * (row.getLayoutParams().width - l_margin0 * 2);
                    FrameLayout.LayoutParams fp2 = (FrameLayout.LayoutParams) row.getTextView(1).getLayoutParams();
                    fp2.leftMargin = (int)(group_w + l_margin1);
                    fp2.topMargin = t_margin;
                    CommonUtility.runOnMainThread(new SecondTextViewLayoutUpdater(row, fp2));
                }
            } else {
                row.getTextView(1).setVisibility(View.INVISIBLE);
            }

            // set measure index
            String measure_num_string = null;
            if (measure_index < 0) {
                // A negative measure_index, as on the leading row, gets an empty number.
                measure_num_string = "";
            } else {
                // Labels are 1-based: measure_index 8 shows "9" here and "10" on the second label.
                // Locale.US keeps the digits ASCII.
                measure_num_string = String.format(Locale.US, "%d", next_measure_index);
            }
            row.getTextView(0).setText(measure_num_string);

            if (row.getTextView(1).getVisibility() == View.VISIBLE) {
                row.getTextView(1).setText(String.format(Locale.US, "%d", measure_index + 2));
            }
        }

        row.layoutLoopMarker();
        // Markers are drawn only on the rows whose position equals the selected start or end
        // index.
        row.layoutRangeMarkers(selectedRange.startIndex == position, selectedRange.endIndex == position);
        row.setLocatorPosition(chord_info.locatorPosition);
        return row;
    }
}
