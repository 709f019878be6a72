/*
 * Holds a row without an icon, exposing only its next arrow beside the title.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.ImageView
import jp.co.dalratix.emi.chordtracker.R

class NoIconRecyclerListViewHolder(view : View) : BaseRecyclerListViewHolder(view){
    val nextArrowImageView : ImageView = view.findViewById(R.id.nextArrowImageView)!!
}
