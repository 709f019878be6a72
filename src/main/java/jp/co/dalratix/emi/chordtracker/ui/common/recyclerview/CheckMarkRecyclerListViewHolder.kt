/*
 * Holds a check-mark row, adding the mark's image view to the shared title.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.ImageView
import jp.co.dalratix.emi.chordtracker.R

class CheckMarkRecyclerListViewHolder(view : View) : BaseRecyclerListViewHolder(view){
    val checkMarkImageView : ImageView = view.findViewById(R.id.checkMarkImageView)!!
}
