/*
 * Lists style categories as rows of a recycler list and opens a category's style list when a row
 * is touched. Rows are laid out as two spacer headers around a "for you" progress row, followed by
 * one row per category from MRStyleRecommendationWrapper. A broadcast receiver is registered only
 * while the fragment is resumed. When the recommendation-finished notification arrives, the
 * receiver triggers a rebind, so the progress row swaps its spinner for an arrow.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.NoIconRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ProgressRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.connection.ConnectionClickListener

class MRStyleCategoryFragment : BaseRecyclerListViewFragment() {
    /**
     * Declaration order matches the first list positions: 0 is Space1, 1 is Recommended and 2 is
     * Space2. The size of this enum is the offset of the first category row.
     */
    enum class StyleCategoryItems {
        Space1,
        Recommended,
        Space2,
    }

    private val showBackButton = true

    /**
     * Created once per fragment instance, so onResume and onPause register and unregister the same
     * object.
     */
    private val styleRecommendationReceiver = StyleCategoryReceiver(this)

    /**
     * Paired with onPause so the receiver is only registered while the fragment is resumed. Each
     * resume registers it again after the previous pause removed it.
     */
    override fun onResume() {
        super.onResume()
        ChordTrackerApplication.broadcastManager.registerReceiver(
            styleRecommendationReceiver,
            IntentFilter("finishStyleRecommendationNotification"),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val b = binding
        // The adapter gets this fragment so touch listeners can start child transactions on its
        // childFragmentManager.
        b.menuList.adapter = StyleCategoryRecyclerListAdapter(this)
        val footer = binding.menuRootView.findViewById<TextView>(R.id.watermark_text)!!
        footer.visibility = View.VISIBLE
        footer.setOnClickListener(ConnectionClickListener(this, 2))
        return v
    }

    override fun onPause() {
        super.onPause()
        ChordTrackerApplication.broadcastManager.unregisterReceiver(styleRecommendationReceiver)
    }

    override fun shouldShowDivider(): Boolean = false

    override fun shouldShowBackButton(): Boolean = showBackButton

    inner class StyleCategoryRecyclerListAdapter(val styleCategoryFragment: MRStyleCategoryFragment) :
        BaseRecyclerListViewAdapter() {
        /**
         * Example: with 4 categories the list has 7 rows, positions 0 to 6.
         */
        override fun getItemCount(): Int =
            MRStyleRecommendationWrapper.styleCategorySum() + StyleCategoryItems.values().size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Any other holder type, such as the header spacers, is left unbound.
            when (holder) {
                is ProgressRecyclerListViewHolder -> {
                    val rowView = holder.itemView
                    rowView.setBackgroundColor(
                        resources.getColor(R.color.messageMainBackgroundColor, null),
                    )
                    // The row is enabled only after the recommendation has finished, and until
                    // then it shows the progress circle. The flag is re-read on each bind, so a
                    // notifyDataSetChanged after the finish broadcast updates the row.
                    if (MRStyleRecommendationWrapper.isFinishedRecommendation) {
                        holder.progressCircle.visibility = View.INVISIBLE
                        holder.nextArrowImageView.visibility = View.VISIBLE
                        rowView.isEnabled = true
                    } else {
                        holder.progressCircle.visibility = View.VISIBLE
                        holder.nextArrowImageView.visibility = View.INVISIBLE
                        rowView.isEnabled = false
                    }
                    holder.titleTextView.text =
                        getString(R.string.message_title_foryou)
                    // Category -1 together with recommended true makes the opened list use the
                    // recommended styles instead of a category.
                    holder.itemView.setOnTouchListener(
                        StyleCategoryTouchListener(this@MRStyleCategoryFragment, holder, -1, true, this),
                    )
                }

                is NoIconRecyclerListViewHolder -> {
                    holder.itemView.setBackgroundColor(
                        resources.getColor(R.color.messageMainBackgroundColor, null),
                    )
                    // Rows before the categories are skipped: position 3 maps to category index 0,
                    // and position 6 maps to index 3.
                    val index = position - StyleCategoryItems.values().size
                    holder.titleTextView.text = MRStyleRecommendationWrapper.styleCategoryName(index)
                    holder.itemView.setOnTouchListener(
                        StyleCategoryTouchListener(
                            this@MRStyleCategoryFragment,
                            holder,
                            index,
                            false,
                            this,
                        ),
                    )
                }

                else -> {}
            }
        }

        /**
         * This mapping must agree with the StyleCategoryItems order and with the offset used in
         * onBindViewHolder.
         */
        override fun getCellType(position: Int): RecyclerListCellType =
            when (position) {
                1 -> {
                    RecyclerListCellType.ProgressCellType
                }

                0, 2 -> {
                    RecyclerListCellType.HeaderCellType
                }

                else -> {
                    RecyclerListCellType.NoIconCellType
                }
            }
    }
}
