/*
 * Shows the chord simplification choice as a list built from ChordSimplificationMenuItems: three
 * selectable rows followed by an explanation row, in enum order. Each bind reads the stored mode
 * under "chordSimplificationMode" (default 0) and checks the row whose position equals it, so 0
 * marks Off, 1 SimpleChord and 2 SimpleForm. Touches on selectable rows go to
 * SimplificationTouchListener with the row's index, while the info icons and the back button go to
 * SimplificationOptionClickListener with modes 0, 1 and 2. The view cache is cleared when the view
 * is destroyed.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedHashMap
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.CheckMarkAndInformationRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ExplanationRecyclerListViewHolder

class SimplificationSelectFragment : BaseRecyclerListViewFragment() {

    companion object {
        val defaultIndex = 0
    }

    /**
     * Insertion-ordered map from Int to View; within this class it is only ever cleared.
     */
    val cache = LinkedHashMap<Int, View>()

    /**
     * Declaration order fixes both the row order and the item count, because positions map to
     * entries through values()[position]; reordering changes which stored mode each row checks.
     */
    enum class ChordSimplificationMenuItems {
        Off,
        SimpleChord,
        SimpleForm,
        Description,
    }

    override fun shouldShowDivider(): Boolean = false
    override fun shouldShowBackButton() = true

    // MARK: Override -- BaseRecyclerListViewFragment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.menuList.adapter = ChordSimplificationRecyclerListAdapter()

        // The back button uses option mode 2, the same listener class the info icons use with
        // modes 0 and 1.
        setBackClickListener(SimplificationOptionClickListener(this, 2))

        return view
    }

    /**
     * キャッシュをクリアする。
     */
    fun clearItems() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The map holds View objects, so clearing it here drops this fragment's references to
        // views of the destroyed hierarchy.
        clearItems()
    }

    inner class ChordSimplificationRecyclerListAdapter : BaseRecyclerListViewAdapter() {
        /**
         * Three entries use the check mark cell with an info icon and Description uses the
         * explanation cell; a position outside 0 to 3 throws ArrayIndexOutOfBoundsException from
         * values().
         */
        override fun getCellType(position: Int): RecyclerListCellType {
            return when (ChordSimplificationMenuItems.values()[position]) {
                ChordSimplificationMenuItems.Off -> RecyclerListCellType.CheckMarkAndInformationCellType
                ChordSimplificationMenuItems.SimpleChord -> RecyclerListCellType.CheckMarkAndInformationCellType
                ChordSimplificationMenuItems.SimpleForm -> RecyclerListCellType.CheckMarkAndInformationCellType
                ChordSimplificationMenuItems.Description -> RecyclerListCellType.ExplanationCellType
            }
        }

        // MARK: Override -- RecyclerView.Adapter

        override fun getItemCount() = ChordSimplificationMenuItems.values().size

        // Replaces the content of a view
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Preferences are read on every bind, so any rebind picks up a newly saved mode
            // without the adapter keeping its own state.
            val sharedPref = ChordTrackerSharedPreferences.getPreferences()
            val selection   = sharedPref.getInt("chordSimplificationMode", 0)

            // - Get element from your data set at this position
            val item = ChordSimplificationMenuItems.values()[position]

            when (item) {
                ChordSimplificationMenuItems.Off -> {

                    // - Replace the contents of the view with that element
                    if (holder !is CheckMarkAndInformationRecyclerListViewHolder) {
                        // getCellType gives this position the check mark cell type, so another
                        // holder type leaves the row unbound.
                        return
                    }

                    // activity is null when the fragment is detached, and then the background is
                    // left unchanged.
                    this@SimplificationSelectFragment.activity?.getColor(R.color.common_list_selected_cell_bg)?.let { color ->
                        holder.itemView.setBackgroundColor(color)
                    }
                    // The touch mode passed is the row index, 0 for Off.
                    holder.itemView.setOnTouchListener(SimplificationTouchListener(
                        this@SimplificationSelectFragment, holder, 0))

                    holder.titleTextView.setText(R.string.common_simplification_off_title)
                    // Off has no details, so its icon is hidden; because holders are recycled, the
                    // other two rows set it back to VISIBLE.
                    holder.infoDetailsImageView.visibility = View.INVISIBLE

                    // With selection 0 only this row shows the mark; a stored value outside 0 to 2
                    // leaves every row unchecked, since Description never sets a mark.
                    val markVisible = (selection == position)
                    holder.setCheckMarkVisible(markVisible)
                }

                ChordSimplificationMenuItems.SimpleChord -> {

                    if (holder !is CheckMarkAndInformationRecyclerListViewHolder) {
                        return
                    }

                    this@SimplificationSelectFragment.activity?.getColor(R.color.common_list_selected_cell_bg)?.let { color ->
                        holder.itemView.setBackgroundColor(color)
                    }
                    holder.itemView.setOnTouchListener(
                        SimplificationTouchListener(
                            this@SimplificationSelectFragment, holder, 1))

                    holder.titleTextView.setText(R.string.common_simplification_simple_chord_title)

                    val markVisible = (selection == position)
                    holder.setCheckMarkVisible(markVisible)

                    // Info icon for SimpleChord opens option mode 0.
                    val clickListener = SimplificationOptionClickListener(
                        this@SimplificationSelectFragment, 0)
                    holder.infoDetailsImageView.setOnClickListener(clickListener)
                    holder.infoDetailsImageView.visibility = View.VISIBLE
                }

                ChordSimplificationMenuItems.SimpleForm -> {

                    // Here the background is set before the type check, so a mismatched holder
                    // still gets the selected-cell colour before the bind returns.
                    this@SimplificationSelectFragment.activity?.getColor(R.color.common_list_selected_cell_bg)?.let { color ->
                        holder.itemView.setBackgroundColor(color)
                    }

                    if (holder !is CheckMarkAndInformationRecyclerListViewHolder) {
                        return
                    }

                    holder.itemView.setOnTouchListener(
                        SimplificationTouchListener(
                            this@SimplificationSelectFragment, holder, 2))

                    holder.titleTextView.setText(R.string.common_simplification_simple_form_title)

                    val markVisible = (selection == position)
                    holder.setCheckMarkVisible(markVisible)

                    // Info icon for SimpleForm opens option mode 1.
                    val clickListener = SimplificationOptionClickListener(
                        this@SimplificationSelectFragment, 1)
                    holder.infoDetailsImageView.setOnClickListener(clickListener)
                    holder.infoDetailsImageView.visibility = View.VISIBLE
                }

                ChordSimplificationMenuItems.Description -> {
                    if (holder !is ExplanationRecyclerListViewHolder) {
                        return
                    }
                    // Only the title is bound for the explanation row; it gets no touch or click
                    // listener.
                    holder.titleTextView.setText(R.string.common_simplification_description)
                }
            }
        }
    }
}
