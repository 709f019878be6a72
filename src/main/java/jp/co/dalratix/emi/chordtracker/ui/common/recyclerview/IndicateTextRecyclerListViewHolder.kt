/*
 * Holds a row that shows extra indicator text beside the title, along with a next arrow.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.co.dalratix.emi.chordtracker.R

class IndicateTextRecyclerListViewHolder(view : View) : BaseRecyclerListViewHolder(view){
    val indicateTextView : TextView = view.findViewById(R.id.indicateTextView)!!
    val nextArrowImageView : ImageView = view.findViewById(R.id.nextArrowImageView)!!
}
