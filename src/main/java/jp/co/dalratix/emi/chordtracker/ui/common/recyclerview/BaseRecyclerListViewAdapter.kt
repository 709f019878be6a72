/*
 * Serves as the shared adapter for the app's menu lists: each row reports a RecyclerListCellType,
 * whose ordinal becomes the RecyclerView view type, and onCreateViewHolder turns that number back
 * into a row layout and its matching holder. Subclasses supply itemCount, getCellType and the
 * binding of data into the holders. The numbers in the when branches are tied to the declaration
 * order of RecyclerListCellType.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.R

abstract class BaseRecyclerListViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Final so every subclass reports view types through getCellType, which keeps the numbers in
     * step with the branches of onCreateViewHolder.
     */
    final override fun getItemViewType(position: Int): Int {
        // Only positions at or past itemCount are rejected here; with 3 rows, position 3 throws.
        if (position >= itemCount) throw IllegalArgumentException("invalid position($position)")
        // For example, SwitchCellType has ordinal 3, so the row is built from the switch layout.
        // Reordering the enum would pair rows with the wrong layout.
        return getCellType(position).ordinal
    }

    /**
     * Must return a type for every position below itemCount.
     */
    abstract fun getCellType(position: Int): RecyclerListCellType

    /**
     * viewType is the ordinal produced by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_header, parent, false)
                HeaderRecyclerListViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content, parent, false)
                IconRecyclerListViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_no_icon, parent, false)
                NoIconRecyclerListViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_switch, parent, false)
                SwitchRecyclerListViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_indicate_text, parent, false)
                IndicateTextRecyclerListViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_check_mark, parent, false)
                CheckMarkRecyclerListViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_explanation, parent, false)
                ExplanationRecyclerListViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_listeningtest, parent, false)
                ListeningTestRecyclerListViewHolder(view)
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_progress, parent, false)
                ProgressRecyclerListViewHolder(view)
            }
            9 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_list_content_check_mark_information, parent, false)
                CheckMarkAndInformationRecyclerListViewHolder(view)
            }
            else -> throw IllegalArgumentException("invalid ViewType")
        }

    }


    /**
     * The order of these entries is the view type number, from 0 for HeaderCellType to 9 for
     * CheckMarkAndInformationCellType.
     */
    enum class RecyclerListCellType {
        HeaderCellType,
        IconCellType,
        NoIconCellType,
        SwitchCellType,
        IndicateTextCellType,
        CheckMarkCellType,
        ExplanationCellType,
        ListeningTestCellType,
        ProgressCellType,
        CheckMarkAndInformationCellType,
        /**
         * Ordinal 10 has no branch in onCreateViewHolder, so it reaches the else branch and throws
         * unless a subclass overrides that method.
         */
        CustomCellType,
        ;
    }

}
