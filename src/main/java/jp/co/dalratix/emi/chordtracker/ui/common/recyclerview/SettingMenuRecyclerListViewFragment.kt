/*
 * Sets up the same recycler menu screen as BaseRecyclerListViewFragment, with title, back button,
 * divider and pass-through blocking, but on top of DropboxFragment. onCreate reads the "title"
 * argument before onCreateView writes it into the header. onCreate is final, so subclasses keep
 * this order and do their own setup elsewhere.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.recyclerview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.databinding.FragmentRecyclerMenuBinding
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment

abstract class SettingMenuRecyclerListViewFragment() : DropboxFragment(){

    /**
     * Assigned only in onCreateView, so reading it earlier throws.
     */
    lateinit var rootView : View

    private lateinit var titleText : String
    /**
     * Private here, so subclasses reach the list through rootView instead.
     */
    private lateinit var binding: FragmentRecyclerMenuBinding

    abstract fun shouldShowBackButton() : Boolean
    abstract fun shouldShowDivider() : Boolean

    /**
     * Runs DropboxFragment's onCreate first, then stores the title.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // let without ?., so a null arguments bundle still leads to "".
        arguments?.getString("title").let {
            titleText = if(it.isNullOrEmpty()){
                ""
            } else {
                it
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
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
