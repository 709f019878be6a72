/*
 * Holds a listening-test row whose single image view switches between two mute drawables.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import android.widget.ImageView
import jp.co.dalratix.emi.chordtracker.R

class ListeningTestRecyclerListViewHolder(view: View) : BaseRecyclerListViewHolder(view){
    val imageView : ImageView = view.findViewById(R.id.imageView)!!

    /**
     * true shows icon_mute_off and false shows icon_mute_on.
     */
    fun setIconState(bool : Boolean){
        imageView.setImageResource(if (bool) R.drawable.icon_mute_off else R.drawable.icon_mute_on)
    }
}
