/*
 * Builds the simple-form settings screen: a two-row list of a header and one switch bound to the
 * boolean preference "simpleFormState_Capotast". Rows follow SimpleFormMenuItems order, which
 * getCellType and onBindViewHolder both index by adapter position. The switch shows the stored
 * value on bind and hands later changes to SettingCheckedListener.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.SwitchRecyclerListViewHolder

class SimpleFormFragment : BaseRecyclerListViewFragment() {

    private val cache = mutableMapOf<Any, Any>()
    private val showsHeader = true
    private val showsBackButton = true

    /** メニュー項目一覧 */
    enum class SimpleFormMenuItems {
        /**
         * Order is row order: position 0 is Header and 1 is Capo. Any index beyond 1 throws in
         * values()[position].
         */
        Header, Capo
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val binding = this.binding
        // The inner adapter reads the fragment's context at bind time to colour the Capo row.
        binding.menuList.adapter = ChordSimplificationSimpleFormRecyclerListAdapter()
        setBackClickListener(SettingClickListener(this, 5))

        return view
    }

    fun clearItems() {
        cache.clear()
    }

    override fun shouldShowBackButton(): Boolean {
        return showsHeader
    }

    override fun shouldShowDivider(): Boolean {
        return showsBackButton
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, so the map is emptied each time the view goes away.
        clearItems()
    }

    /**
     * シンプルフォーム設定のリストビューアダプター
     */
    inner class ChordSimplificationSimpleFormRecyclerListAdapter : BaseRecyclerListViewAdapter() {

        override fun getItemCount(): Int {
            return SimpleFormMenuItems.values().count()
        }

        override fun getCellType(position: Int): RecyclerListCellType {
            // Header gets a header cell and Capo a switch cell. Holders come from the base
            // adapter, since onCreateViewHolder is not overridden here.
            return when (SimpleFormMenuItems.values()[position]) {
                SimpleFormMenuItems.Header -> {
                    RecyclerListCellType.HeaderCellType
                }
                SimpleFormMenuItems.Capo -> {
                    RecyclerListCellType.SwitchCellType
                }
            }
        }

        /**
         * 実際に表示する内容のバインド処理
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            when (SimpleFormMenuItems.values()[position]) {
                SimpleFormMenuItems.Capo -> {
                    if(holder is SwitchRecyclerListViewHolder) {
                        context?.let { c -> holder.itemView.setBackgroundColor(c.getColor(R.color.edit_background)) }
                        holder.titleTextView.setText(R.string.detail_simple_form_capo_title)
                        val preferences = ChordTrackerSharedPreferences.getPreferences()
                        // Defaults to false when the key was never written.
                        val initValue = preferences.getBoolean("simpleFormState_Capotast", false)
                        // The stored value is applied before this bind attaches its listener, so
                        // loading it does not pass through SettingCheckedListener(2).
                        holder.contentSwitch.isChecked = initValue
                        holder.contentSwitch.setOnCheckedChangeListener(SettingCheckedListener(2))
                    }
                }
                // Header binds nothing, so its title text is not set here.
                SimpleFormMenuItems.Header -> {
                }
            }

        }

    }

}
