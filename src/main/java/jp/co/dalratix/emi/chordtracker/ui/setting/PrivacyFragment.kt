/*
 * Builds a four-row privacy settings list: a blank header, a switch for allowing data to be sent,
 * an explanation text and a privacy policy row. onCreateView installs PrivacyRecyclerListAdapter
 * on the inherited menu list, wires the back button and logs the screen view. The adapter maps
 * each row index to a PrivacyMenuItems entry by its ordinal, so getItemCount, getCellType and
 * onBindViewHolder all follow the enum's declaration order. The switch shows the inverse of the
 * FB_optOut flag in shared preferences and hands changes to SettingCheckedListener.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ExplanationRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.NoIconRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.SwitchRecyclerListViewHolder

// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
// Privacy Fragment
// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
class PrivacyFragment : BaseRecyclerListViewFragment() {
    companion object {
        const val defaultIndex = 0
    }
    /**
     * Both flags below come from this value: with true the back button is shown and the divider is
     * hidden.
     */
    private val showDividers = true

    private val cellCache: MutableMap<Any, Any> = mutableMapOf()

    // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    // MARK: - PrivacyMenuItems
    // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    enum class PrivacyMenuItems {
        Header,
        AllowDataToBeSent,
        AllowDataToBeSentExplanation,
        PrivacyPolicy
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // initialize listView
        this.binding.menuList.adapter=PrivacyRecyclerListAdapter(this)
        // The back listener gets the fragment with index 1, while the privacy policy row below
        // passes the adapter with index 0.
        setBackClickListener(SettingClickListener(this, 1))

        // ログ出力
        FIRAnalyticsWrapper.logScreen("PrivacyPolicyView");

        return view
    }

    // アイテムのキャッシュをクリア
    fun clearItems() = this.cellCache.clear()

    override fun shouldShowBackButton() = this.showDividers

    //これはここ以外に変更されない。
    override fun shouldShowDivider(): Boolean {
        return !this.showDividers
    }

    /**
     * Clears the cell cache after the base class has torn down the view, so no cached item
     * outlives the view it was made for.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.clearItems()
    }

    /**
     * This class is nested rather than inner, so it reaches the fragment only through
     * currentFragment, which it uses just to get a Context for colours.
     */
    class PrivacyRecyclerListAdapter(val currentFragment: Fragment): BaseRecyclerListViewAdapter() {

        override fun getItemCount() = PrivacyMenuItems.values().size

        override fun getCellType(index: Int): RecyclerListCellType {

            // The row index is the enum ordinal: index 1 gives AllowDataToBeSent and a switch
            // cell, and Header at index 0 falls to the else branch.
            val type = PrivacyMenuItems.values()[index]
            return when(type) {
                PrivacyMenuItems.AllowDataToBeSent -> RecyclerListCellType.SwitchCellType
                PrivacyMenuItems.AllowDataToBeSentExplanation -> RecyclerListCellType.ExplanationCellType
                PrivacyMenuItems.PrivacyPolicy -> RecyclerListCellType.NoIconCellType
                else -> RecyclerListCellType.HeaderCellType
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            val type = PrivacyMenuItems.values()[index]

            when(type) {
                PrivacyMenuItems.Header -> {
                    // headerTextView *******************************************************************************
                    if (holder is BaseRecyclerListViewHolder){
                        //↓titleTextView.textには、空文字列が入る
                        holder.titleTextView.text = ""
                    }
                }
                PrivacyMenuItems.AllowDataToBeSent -> {

                    // 背景色のセット
                    var cellColor = this.currentFragment.context?.let{ ContextCompat.getColor(it, R.color.cellBackground) }
                    // context is null while the fragment is detached, and in that case the
                    // background is left unchanged.
                    if (cellColor != null){
                        holder.itemView.setBackgroundColor(cellColor)
                    }

                    if (holder is SwitchRecyclerListViewHolder) {
                        // labelTextView *****************************************************************************
                        holder.titleTextView.setText(R.string.SA_ConsentAllowDataToBeSent)

                        // contentSwitch ****************************************************************************/
                        val prefs = ChordTrackerSharedPreferences.getPreferences()
                        // A missing key reads as false, so the switch starts on; a stored true
                        // turns it off.
                        val optOut = prefs.getBoolean("FB_optOut", false)
                        val allowEnabled: Boolean = !optOut

                        // The state is set before the new listener is attached, so restoring it
                        // does not fire this bind's SettingCheckedListener.
                        holder!!.contentSwitch.isChecked = allowEnabled
                        holder!!.contentSwitch.setOnCheckedChangeListener(SettingCheckedListener(0))
                        //↑値変化のリスナーをセットし、タップした項目に対応するメソッドをセット
                    }
                }
                PrivacyMenuItems.AllowDataToBeSentExplanation -> {
                    if (holder is ExplanationRecyclerListViewHolder){
                        holder.titleTextView.setText(R.string.SA_PrivacyPolicyDescription_iOS)
                    }
                }
                PrivacyMenuItems.PrivacyPolicy -> {
                    // 背景色のセット
                    var cellColor = this.currentFragment.context?.let{ ContextCompat.getColor(it, R.color.cellBackground) }
                    if (cellColor != null){
                        holder.itemView.setBackgroundColor(cellColor)
                    }

                    if (holder is NoIconRecyclerListViewHolder){
                        holder.titleTextView.setText(R.string.SA_PrivacyPolicy)
                    }
                    // This listener is attached whatever the holder type, and here this is the
                    // adapter, not the fragment.
                    holder.itemView.setOnClickListener(SettingClickListener(this, 0))
                }
            }
        }
    }
}
