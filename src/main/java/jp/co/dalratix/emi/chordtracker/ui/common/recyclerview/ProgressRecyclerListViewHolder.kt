/*
 * Holds a row with a progress circle and a next arrow, both looked up on construction.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import jp.co.dalratix.emi.chordtracker.R

class ProgressRecyclerListViewHolder(view : View) : BaseRecyclerListViewHolder(view){
    val progressCircle : ProgressBar = view.findViewById(R.id.progressCircle)!!
    val nextArrowImageView : ImageView = view.findViewById(R.id.nextArrowImageView)!!
}
