/*
 * Holds a row with an on/off switch, exposing contentSwitch for binding its state.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import jp.co.dalratix.emi.chordtracker.R

class SwitchRecyclerListViewHolder(view : View): BaseRecyclerListViewHolder(view){
    val contentSwitch: SwitchCompat = view.findViewById(R.id.contentSwitch)!!
}
