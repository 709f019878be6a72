/*
 * Provides the base holder for every list row, requiring each row layout to contain titleTextView.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.R

abstract class BaseRecyclerListViewHolder(view : View) : RecyclerView.ViewHolder(view){
    /**
     * The !! throws on construction if the layout lacks this view.
     */
    val titleTextView : TextView = view.findViewById(R.id.titleTextView)!!
}
