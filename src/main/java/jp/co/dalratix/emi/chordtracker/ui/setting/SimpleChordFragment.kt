/*
 * Builds the simple-chord settings screen as a fixed list of rows taken from SimpleChordMenuItems:
 * two headers, three preset rows, and one custom cell of chord-type switches. The enum order is
 * the row order, so getItemCount, getCellType and onBindViewHolder all index values() by adapter
 * position. The custom cell tags eight switches with ChordDefine chord-type ids. On bind it
 * restores their checked state from the JSON int array under "simpleChordState_Types" and the
 * boolean "simpleChordState_OnBass". Every switch click writes both keys back through
 * saveChordState. The ow switch stands for every id in the Maj..CC range that no switch carries,
 * and is stored by adding those ids to the array.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.HeaderRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.NoIconRecyclerListViewHolder

class SimpleChordFragment: BaseRecyclerListViewFragment() {

    private val cache = mutableMapOf<Any, Any>()
    private val showsHeader = true
    private val showsBackButton = true

    /** メニュー項目一覧 */
    enum class SimpleChordMenuItems {
        /**
         * Declaration order is the list order: positions 0 to 5 map to Header1, Mm, Mm7M7m7,
         * RemoveOnBassChords, Header2 and Setting. applyPreset also takes Mm, Mm7M7m7 and
         * RemoveOnBassChords as the names of its presets.
         */
        Header1, Mm, Mm7M7m7,
        RemoveOnBassChords,
        Header2, Setting
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val binding = this.binding
        // The adapter is an inner class, so at bind time it reaches the fragment's context to
        // colour rows and passes the fragment to CellTouchListener.
        binding.menuList.adapter = ChordSimplificationSimpleChordRecyclerListAdapter()
        setBackClickListener(SettingClickListener(this, 4))

        return view
    }

    /**
     * Called from onDestroyView after the base teardown, so the map is emptied each time the view
     * goes away.
     */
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
        clearItems()
    }

    /**
     * シンプルコード設定のリストビューアダプター
     */
    inner class ChordSimplificationSimpleChordRecyclerListAdapter : BaseRecyclerListViewAdapter() {

        /**
         * Always one row per enum constant. Adding a constant adds a row, and getCellType's when
         * expression must then handle it before the code compiles.
         */
        override fun getItemCount(): Int {
            return SimpleChordMenuItems.values().count()
        }

        override fun getCellType(position: Int): RecyclerListCellType {
            // The position is used directly as an enum index, so a position outside 0..5 throws
            // ArrayIndexOutOfBoundsException.
            return when (SimpleChordMenuItems.values()[position]) {
                SimpleChordMenuItems.Header1, SimpleChordMenuItems.Header2 -> {
                    RecyclerListCellType.HeaderCellType
                }
                SimpleChordMenuItems.Mm, SimpleChordMenuItems.Mm7M7m7, SimpleChordMenuItems.RemoveOnBassChords -> {
                    RecyclerListCellType.NoIconCellType
                }
                SimpleChordMenuItems.Setting -> {
                    RecyclerListCellType.CustomCellType
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Only viewType 10 is built here, by inflating cell_simple_chord into a
                // SimpleChordListViewHolder. The Setting branch of onBindViewHolder does nothing
                // for any other holder type.
                10 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_simple_chord, parent, false)
                    SimpleChordListViewHolder(view)
                }
                else -> {
                    // Header and no-icon rows use the holders the base adapter creates.
                    super.onCreateViewHolder(parent, viewType)
                }
            }
        }

        /**
         * 実際に表示する内容のバインド処理
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            when (SimpleChordMenuItems.values()[position]) {
                SimpleChordMenuItems.Header1 -> {
                    if(holder is HeaderRecyclerListViewHolder) {
                        holder.titleTextView.apply {
                            setText(R.string.detail_simple_chord_header)
                        }
                    }
                }
                // Each preset row hides its arrow and gets a CellTouchListener carrying its own
                // menu item, so touches on the row go to that listener rather than to any click
                // handling set here.
                SimpleChordMenuItems.Mm -> {
                    if(holder is NoIconRecyclerListViewHolder) {
                        context?.let { c -> holder.itemView.setBackgroundColor(c.getColor(R.color.edit_background)) }
                        holder.titleTextView.setText(R.string.detail_simple_chord_mm)
                        holder.nextArrowImageView.visibility = View.GONE
                        val customListener = CellTouchListener(this@SimpleChordFragment, this, SimpleChordMenuItems.Mm, 1)
                        holder.itemView.setOnTouchListener(customListener)
                    }
                }
                SimpleChordMenuItems.Mm7M7m7 -> {
                    if(holder is NoIconRecyclerListViewHolder) {
                        context?.let { c -> holder.itemView.setBackgroundColor(c.getColor(R.color.edit_background)) }
                        holder.titleTextView.setText(R.string.detail_simple_chord_mm7M7m7)
                        holder.nextArrowImageView.visibility = View.GONE
                        val customListener = CellTouchListener(this@SimpleChordFragment, this, SimpleChordMenuItems.Mm7M7m7, 1)
                        holder.itemView.setOnTouchListener(customListener)
                    }
                }
                SimpleChordMenuItems.RemoveOnBassChords -> {
                    // Unlike the Mm and Mm7M7m7 branches, the background is set before the type
                    // check, so it is applied whatever the holder type is.
                    context?.let { c -> holder.itemView.setBackgroundColor(c.getColor(R.color.edit_background)) }
                    if(holder is NoIconRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.detail_simple_chord_rem_onbass)
                        holder.nextArrowImageView.visibility = View.GONE
                        val customListener = CellTouchListener(this@SimpleChordFragment, this, SimpleChordMenuItems.RemoveOnBassChords, 1)
                        holder.itemView.setOnTouchListener(customListener)
                    }
                }
                // Header2 binds nothing, so its title text is not set here.
                SimpleChordMenuItems.Header2 -> {
                }
                SimpleChordMenuItems.Setting -> {
                    context?.let { c -> holder.itemView.setBackgroundColor(c.getColor(R.color.edit_background)) }
                    // The Setting row only does work when the holder is a
                    // SimpleChordListViewHolder, which onCreateViewHolder builds for viewType 10.
                    if (holder is SimpleChordListViewHolder) {
                        val preferences = ChordTrackerSharedPreferences.getPreferences()
                        val gson = Gson()
                        // An empty string is the default for a key that was never written.
                        // saveChordState always writes a JSON array, at least "[]", so once it has
                        // run this value is never empty again.
                        val stateTypes = preferences.getString("simpleChordState_Types", "")
                        // When the value is null, nothing is restored and only the click listeners
                        // below are attached.
                        if (stateTypes != null) {
                            if (stateTypes.isEmpty()) {
                                // First bind with no saved state: apply the Mm preset, which turns
                                // on only M and m, and persist it straight away.
                                applyPreset(SimpleChordMenuItems.Mm, holder)
                                saveChordState(holder)
                            } else {
                                // Gson parses the stored array; malformed JSON makes this call
                                // throw.
                                val types = gson.fromJson(stateTypes, IntArray::class.java)
                                val switches = holder.getSwitches()
                                // This loop only turns switches on. A switch whose tag id is
                                // absent from types keeps whatever checked state its view already
                                // had.
                                for (v in switches) {
                                    val tag = v.tag
                                    for (i in types) {
                                        // The tag is an Any holding a boxed Int, and == compares
                                        // by value, so a stored id matches the switch tagged with
                                        // that id.
                                        if (tag == i) {
                                            v.isChecked = true
                                        }
                                    }
                                }
                                // このフラグはswitchesに含まれていないので個別にチェック
                                holder.itemView.findViewById<SwitchCompat>(R.id.ow)!!.isChecked = false
                                // ow is turned on if any stored id lies in the Maj..CC range but
                                // belongs to none of the eight switches. saveChordState writes all
                                // such ids whenever ow is on, so a saved ow state round-trips
                                // through this check.
                                for (i in holder.getUncheckedTypes()) {
                                    if (types.contains(i)) {
                                        holder.itemView.findViewById<SwitchCompat>(R.id.ow)!!.isChecked = true
                                        break
                                    }
                                }
                                // onbass has no chord-type id, so its state is kept under its own
                                // boolean key, defaulting to off.
                                holder.itemView.findViewById<SwitchCompat>(R.id.onbass)!!.isChecked =
                                    preferences.getBoolean("simpleChordState_OnBass", false)
                            }
                        }
                        // Listeners are attached only after the state is restored. Setting
                        // isChecked from code does not fire an OnClickListener, so restoring does
                        // not save again. All ten switches, ow and onbass included, share
                        // clickListener, and each click saves the whole cell.
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_M)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_m)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_M7)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_m7)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_7)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_sus4)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_aug)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.switch_dim)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.ow)!!.setOnClickListener(clickListener)
                        holder.itemView.findViewById<SwitchCompat>(R.id.onbass)!!.setOnClickListener(clickListener)
                    }
                }
            }

        }

        /**
         * Sets switch states for a preset. M and m are always turned on. Mm then turns every other
         * switch off, and Mm7M7m7 also turns on M7, m7 and 7. RemoveOnBassChords turns on all
         * eight type switches and ow while leaving onbass off. For Header1, Header2 or Setting
         * only M and m change. Nothing is saved here; the bind path calls saveChordState right
         * after.
         */
        fun applyPreset(items: SimpleChordMenuItems, holder: SimpleChordListViewHolder) {
            holder.itemView.findViewById<SwitchCompat>(R.id.switch_M)!!.isChecked = true
            holder.itemView.findViewById<SwitchCompat>(R.id.switch_m)!!.isChecked = true
            when (items) {
                SimpleChordMenuItems.Mm -> {
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_M7)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_m7)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_7)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_sus4)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_aug)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_dim)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.ow)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.onbass)!!.isChecked = false
                }
                SimpleChordMenuItems.Mm7M7m7 -> {
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_M7)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_m7)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_7)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_sus4)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_aug)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_dim)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.ow)!!.isChecked = false
                    holder.itemView.findViewById<SwitchCompat>(R.id.onbass)!!.isChecked = false
                }
                SimpleChordMenuItems.RemoveOnBassChords -> {
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_M7)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_m7)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_7)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_sus4)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_aug)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.switch_dim)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.ow)!!.isChecked = true
                    holder.itemView.findViewById<SwitchCompat>(R.id.onbass)!!.isChecked = false
                }
                else -> {
                    // do nothing
                }
            }
        }

        /**
         * Finds the cell from the clicked switch by taking v.parent as the cell's root view and
         * v.parent.parent as the RecyclerView. Each switch must therefore be a direct child of the
         * cell root, or the unchecked cast throws. Holders of any other type are ignored.
         */
        private val clickListener = View.OnClickListener { v ->
            val holder = (v.parent.parent as RecyclerView).getChildViewHolder(v.parent as View) as? SimpleChordListViewHolder ?: return@OnClickListener
            saveChordState(holder)
        }

        /**
         * Writes the cell's current state: the ids of checked type switches in getSwitches order,
         * then every id from getUncheckedTypes if ow is on. For example, suppose M, m and ow are
         * on and the Maj..CC range held twelve ids. The array then gets the two switch ids plus
         * the four ids that no switch carries.
         */
        fun saveChordState(holder: SimpleChordListViewHolder) {
            val checkedTypes = mutableListOf<Int>()
            val switches  = holder.getSwitches()
            for (v in switches) {
                if (v.isChecked) {
                    val tag = v.tag
                    // Tags are set as Int in the holder's init; the check skips any other tag
                    // value.
                    if (tag is Int) {
                        checkedTypes.add(tag)
                    }
                }
            }
            if (holder.itemView.findViewById<SwitchCompat>(R.id.ow)!!.isChecked) {
                val allTypes = holder.getUncheckedTypes()
                val array = allTypes.toTypedArray()
                for (i in array) {
                    checkedTypes.add(i)
                }
            }
            val preferences = ChordTrackerSharedPreferences.getPreferences()
            val gson = Gson()
            val editor = preferences.edit()
            val typesJson = gson.toJson(checkedTypes.toIntArray())
            // Both keys go through the same editor with apply, which updates the in-memory
            // preferences at once and writes to disk asynchronously.
            editor
                .putString("simpleChordState_Types", typesJson)
                .apply()
            editor
                .putBoolean("simpleChordState_OnBass", holder.itemView.findViewById<SwitchCompat>(R.id.onbass)!!.isChecked)
                .apply()
        }

        /**
         * カスタム項目クラス
         */
        inner class SimpleChordListViewHolder(view: View): RecyclerView.ViewHolder(view) {
            /**
             * Tags each type switch with its chord-type id. The restore in onBindViewHolder and
             * saveChordState both match stored ids against these tags, so changing a tag changes
             * which stored id a switch stands for.
             */
            init {
                itemView.findViewById<SwitchCompat>(R.id.switch_M)!!.tag = ChordDefine.CIChordType.CIChordType_Maj.id
                itemView.findViewById<SwitchCompat>(R.id.switch_m)!!.tag = ChordDefine.CIChordType.CIChordType_min.id
                itemView.findViewById<SwitchCompat>(R.id.switch_7)!!.tag = ChordDefine.CIChordType.CIChordType_7.id
                itemView.findViewById<SwitchCompat>(R.id.switch_m7)!!.tag = ChordDefine.CIChordType.CIChordType_min7.id
                itemView.findViewById<SwitchCompat>(R.id.switch_M7)!!.tag = ChordDefine.CIChordType.CIChordType_Maj7.id
                itemView.findViewById<SwitchCompat>(R.id.switch_sus4)!!.tag = ChordDefine.CIChordType.CIChordType_sus4.id
                itemView.findViewById<SwitchCompat>(R.id.switch_aug)!!.tag = ChordDefine.CIChordType.CIChordType_aug.id
                itemView.findViewById<SwitchCompat>(R.id.switch_dim)!!.tag = ChordDefine.CIChordType.CIChordType_dim.id
                // 残りのフラグは、全てのフラグから上記スイッチ(switch_Mからswitch_dimまで)のフラグを除いたものとする
                // ow と onbass はコード種別に対応しないため -1 とする
                itemView.findViewById<SwitchCompat>(R.id.ow)!!.tag = -1
                itemView.findViewById<SwitchCompat>(R.id.onbass)!!.tag = -1
            }
            /**
             * Returns the eight chord-type switches in a fixed order: M, m, 7, m7, M7, sus4, aug,
             * dim. ow and onbass are excluded, so their tags are never stored or matched as ids.
             * Each view is looked up again on every call.
             */
            fun getSwitches(): Array<SwitchCompat> {
                return arrayOf(
                    itemView.findViewById<SwitchCompat>(R.id.switch_M)!!,
                    itemView.findViewById<SwitchCompat>(R.id.switch_m)!!,
                    itemView.findViewById<SwitchCompat>(R.id.switch_7)!!,
                    itemView.findViewById<SwitchCompat>(R.id.switch_m7)!!,
                    itemView.findViewById<SwitchCompat>(R.id.switch_M7)!!,
                    itemView.findViewById<SwitchCompat>(R.id.switch_sus4)!!,
                    itemView.findViewById<SwitchCompat>(R.id.switch_aug)!!,
                    itemView.findViewById<SwitchCompat>(R.id.switch_dim)!!,
                )
            }
            /**
             * Returns every integer in Maj.id..CC.id, inclusive, that no type switch is tagged
             * with, whether or not those switches are checked; this is the set ow stands for. Any
             * integer in that span counts, whether or not it names a chord type, and if Maj.id
             * were above CC.id the range would be empty.
             */
            fun getUncheckedTypes(): IntArray {
                // 各スイッチに割り当てたフラグをIntとして収集
                val checkedTypes = mutableListOf<Int>()
                for (v in getSwitches()) {
                    val id = v.tag
                    if (id is Int) {
                        checkedTypes.add(id)
                    }
                }
                val uncheckedTypes = mutableListOf<Int>()
                for (i in ChordDefine.CIChordType.CIChordType_Maj.id..ChordDefine.CIChordType.CIChordType_CC.id) {
                    if (!checkedTypes.contains(i)) {
                        uncheckedTypes.add(i)
                    }
                }
                return uncheckedTypes.toIntArray()
            }
        }

    }

}
