/*
 * Holds a header row that uses only the shared title.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.view.View

class HeaderRecyclerListViewHolder(view : View) : BaseRecyclerListViewHolder(view){
}
