/*
 * Opens the style list for a touched category row. On release, it adds a MRStyleSelectFragment to
 * the category fragment's child container, with fade animations and a back-stack entry. The bundle
 * keys "category" and "recommendedStyles" must match what MRStyleSelectFragment.onCreate reads.
 * The back-stack entry is what refreshAndDismiss later pops.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewHolder

class StyleCategoryTouchListener(
    private val fragment: MRStyleCategoryFragment,
    private val holder: BaseRecyclerListViewHolder,
    private val category: Int,
    private val recommended: Boolean,
    private val adapter: MRStyleCategoryFragment.StyleCategoryRecyclerListAdapter,
) : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent,
    ): Boolean {
        val categoryFragment = fragment
        val rowHolder = holder
        val listAdapter = adapter
        when (event.action) {
            // Returning true consumes the down event, so the view keeps receiving the rest of the
            // gesture, including ACTION_UP.
            MotionEvent.ACTION_DOWN -> {
                return true
            }

            MotionEvent.ACTION_UP -> {
                val bkColor = categoryFragment.resources.getColor(R.color.listCellBackgroundColor, null)
                v.setBackgroundColor(bkColor)
                // Open the style list of the touched category as a child fragment.
                val selectFragment = MRStyleSelectFragment()
                val bundle = Bundle()
                bundle.putString("title", rowHolder.titleTextView.text.toString())
                bundle.putInt("category", category)
                bundle.putBoolean("recommendedStyles", recommended)
                selectFragment.arguments = bundle
                // The transaction uses the adapter's fragment, which is the same category fragment
                // the adapter was built with.
                val transaction =
                    listAdapter.styleCategoryFragment.childFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out,
                )
                transaction.add(R.id.child_fragment_container, selectFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
        // Reached after ACTION_UP and for any other action, such as a move or cancel, which opens
        // nothing.
        return false
    }
}
