/*
 * Holds a row with a check mark and an information icon. Both are looked up on construction, and
 * the check mark can be toggled.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.ImageView
import jp.co.dalratix.emi.chordtracker.R

class CheckMarkAndInformationRecyclerListViewHolder(view : View) : BaseRecyclerListViewHolder(view){
    val checkMarkImageView : ImageView = view.findViewById(R.id.checkMarkImageView)!!
    val infoDetailsImageView : ImageView = view.findViewById(R.id.infoDetailsImageView)!!

    /**
     * INVISIBLE rather than GONE keeps the mark's space, so the row keeps its layout either way.
     */
    fun setCheckMarkVisible(bool: Boolean){
        checkMarkImageView.visibility = if (bool) View.VISIBLE else View.INVISIBLE
    }

}
