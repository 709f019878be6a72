/*
 * Holds an icon row, exposing its leading icon and next arrow so the adapter can set them.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.ImageView
import jp.co.dalratix.emi.chordtracker.R

class IconRecyclerListViewHolder(view : View) : BaseRecyclerListViewHolder(view){
    val iconImageView : ImageView = view.findViewById(R.id.iconImageView)!!
    val nextArrowImageView : ImageView = view.findViewById(R.id.nextArrowImageView)!!
}
