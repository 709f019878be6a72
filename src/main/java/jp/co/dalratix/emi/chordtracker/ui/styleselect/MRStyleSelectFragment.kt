/*
 * Shows the styles of one category, or the recommended styles, as a list under a header row, with
 * optional preview buttons per row. The list is read from MRStyleRecommendationWrapper in onCreate
 * using the arguments set by StyleCategoryTouchListener. Rows compare each style's gid with
 * selectedGid to set their icon state. Leaving the view while a style is selected sends a style
 * control message. refreshAndDismiss rebinds the parent category list and pops this fragment off
 * its back stack.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleInfo
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ListeningTestRecyclerListViewHolder

class MRStyleSelectFragment : BaseRecyclerListViewFragment() {
    private val showHeader = true

    private val showFooter = true

    /**
     * Both this method and shouldShowBackButton return constant true values.
     */
    override fun shouldShowDivider(): Boolean = showHeader

    override fun shouldShowBackButton(): Boolean = showFooter

    var recommendedOnly: Boolean = false
    lateinit var styleArray: Array<MRStyleInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recommendedOnly =
            arguments?.getBoolean("recommendedStyles") ?: false
        // getInt returns 0 when the bundle exists but has no "category" key. Int.MIN_VALUE applies
        // only when the arguments are null.
        val category =
            arguments?.getInt("category") ?: Int.MIN_VALUE
        // When recommendedOnly is set, the category is ignored, so the -1 sent from the "for you"
        // row is never used as an index.
        styleArray =
            if (recommendedOnly) {
                MRStyleRecommendationWrapper.styleInfosForRecommended()
            } else {
                MRStyleRecommendationWrapper.styleInfos(category)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val b = binding
        val adapter = StyleSelectRecyclerListAdapter()
        b.menuList.adapter = adapter
        // Mode 0 is given to the back control and mode 1 to the footer text.
        setBackClickListener(CloseClickListener(this, 0))
        val footer = binding.menuRootView.findViewById<TextView>(R.id.watermark_text)!!
        footer.visibility = View.VISIBLE
        footer.setOnClickListener(CloseClickListener(this, 1))
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When back to combo styles selection while a style is selected, stop the style preview.
        if (binding.menuList.adapter is StyleSelectRecyclerListAdapter) {
            // A selectedGid of 0 or more counts as a selection. The default of -1 skips the
            // control message and leaves standbyPreview unchanged.
            if (0 <= selectedGid) {
                val ctcProtocol = CtcProtocolWrapper.shared
                ctcProtocol.sendStyleControlMessage(0x01)
                MRStyleRecommendationWrapper.standbyPreview = false
            }
        }
    }

    /**
     * Read on every bind to mark the row whose style gid equals it.
     */
    var selectedGid = -1

    inner class StyleSelectRecyclerListAdapter : BaseRecyclerListViewAdapter() {
        /**
         * One extra row for the header. For example, 5 styles give positions 0 to 5, and position
         * 5 shows styleArray[4].
         */
        override fun getItemCount(): Int = styleArray.size + 1

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ListeningTestRecyclerListViewHolder -> {
                    val index = position - 1
                    val info = styleArray[index]
                    val bkColor = resources.getColor(R.color.messageMainBackgroundColor, null)
                    holder.itemView.setBackgroundColor(bkColor)
                    holder.titleTextView.text = info.styleName
                    holder.setIconState(selectedGid == info.gid)
                    holder.itemView.setOnTouchListener(StyleTouchListener(this@MRStyleSelectFragment, info, holder))
                    // The visibility is chosen per bind, because recycled holders may have shown
                    // the other state before.
                    if (showPreviewButtons) {
                        holder.imageView.visibility = View.VISIBLE
                        holder.imageView.setOnClickListener(
                            PreviewClickListener(
                                this@MRStyleSelectFragment,
                                info,
                                holder,
                                this,
                            ),
                        )
                    } else {
                        holder.imageView.visibility = View.GONE
                    }
                }
            }
        }

        override fun getCellType(position: Int): RecyclerListCellType =
            if (position == 0) {
                RecyclerListCellType.HeaderCellType
            } else {
                RecyclerListCellType.ListeningTestCellType
            }
    }

    // Preview needs a connected instrument, except for one device model.
    private val showPreviewButtons: Boolean =
        MidiIOManagerWrapper_Android.getInstance().isConnectedAnyInstrument &&
            !(
                (
                    CtcProtocolWrapper.shared.devFamilyCode == 8576 && CtcProtocolWrapper.shared.devNumberCode == 3542
                )
            )

    /**
     * Called by MRStyleSelectActivity on back press. The parent adapter is notified first so its
     * rows rebind before the pop. The pop runs on parentFragmentManager, which is the category
     * fragment's child manager where StyleCategoryTouchListener added this fragment. Any exception
     * from the pop is printed and swallowed.
     */
    fun refreshAndDismiss() {
        val currentFragment = parentFragment
        val categoryFragment = if (currentFragment is MRStyleCategoryFragment) currentFragment else null
        if (null != categoryFragment) {
            categoryFragment.binding.menuList.adapter?.notifyDataSetChanged()
        }
        try {
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
