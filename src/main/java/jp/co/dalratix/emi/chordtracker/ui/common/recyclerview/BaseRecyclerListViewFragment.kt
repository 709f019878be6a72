/*
 * Provides a base fragment for menu screens: it inflates the recycler menu layout, puts the
 * "title" argument in the header, and lets subclass hooks decide whether the back button and row
 * dividers appear. onCreate stores the title before onCreateView writes it into the header.
 * Subclasses reach the list through binding.menuList once onCreateView has run.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.databinding.FragmentRecyclerMenuBinding

abstract class BaseRecyclerListViewFragment() : Fragment(){

    /**
     * Never null once onCreate has run; it is an empty string when no title is passed.
     */
    private lateinit var titleText : String

    /**
     * Assigned only in onCreateView, so reading it earlier throws.
     */
    lateinit var rootView : View

    lateinit var binding : FragmentRecyclerMenuBinding

    abstract fun shouldShowBackButton() : Boolean
    abstract fun shouldShowDivider() : Boolean

    /**
     * Must be called after onCreateView, since rootView is lateinit; a null listener clears the
     * click handler.
     */
    fun setBackClickListener(listener : View.OnClickListener?){
        rootView.findViewById<ImageView>(R.id.backButtonImageView)?.setOnClickListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plain let rather than ?.let, so the block also runs when arguments is null, and
        // titleText still gets "".
        arguments?.getString("title").let {
            titleText = if(it.isNullOrEmpty()){
                ""
            } else {
                it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_recycler_menu, container, false)

        rootView.isClickable = true //タッチイベントを後ろに透過させない

        binding = FragmentRecyclerMenuBinding.bind(rootView)

        // The !! makes a layout without this view fail right away.
        rootView.findViewById<TextView>(R.id.menuTitleTextView)!!.text = titleText
        rootView.findViewById<ImageView>(R.id.backButtonImageView)!!.visibility = if (shouldShowBackButton()) View.VISIBLE else View.GONE
        // Each onCreateView inflates a fresh list, so the divider is added only once per list.
        if(shouldShowDivider()){
            val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            binding.menuList.addItemDecoration(dividerItemDecoration)
        }

        return rootView
    }

    companion object

}
