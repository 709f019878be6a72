/*
 * Shows a two-row checklist for picking the audio recording format, AAC or WAV. The inner adapter
 * gives every row a check-mark cell. On each bind it marks the row whose format matches the
 * ParamID_AudioRecFormat parameter and attaches a CellTouchListener carrying that row's
 * AudioRecFormat. Rows follow RecordingFormatMenuItems in declaration order.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.CheckMarkRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.utility.AudioRecFormatController

// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
// Recording Format Select Fragment
// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
class RecordingFormatSelectFragment : BaseRecyclerListViewFragment() {
    companion object {
        const val defaultIndex = 0
    }
    /**
     * With true, shouldShowBackButton shows the back button, and hasFooter alone decides whether
     * dividers appear.
     */
    private val showDividers = true
    private val hasFooter = true


    private val cellCache: MutableMap<Any, Any> = mutableMapOf()

    // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    // MARK: - RecordingFormatMenuItems
    // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    enum class RecordingFormatMenuItems {
        AAC,
        WAV
    }

    // ライフサイクル関連（ライフサイクル順）####################################################################

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // initialize listView
        this.binding.menuList.adapter=RecordingFormatRecyclerListAdapter()
        setBackClickListener(SettingClickListener(this, 2))
        return view
    }


    // アイテムのキャッシュをクリア
    fun clearItems() = this.cellCache.clear()

    override fun shouldShowBackButton() = this.showDividers

    override fun shouldShowDivider(): Boolean {
        return this.hasFooter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearItems()
    }


    /**
     * The adapter is inner so that it can hand the enclosing fragment to each CellTouchListener.
     */
    inner class RecordingFormatRecyclerListAdapter(): BaseRecyclerListViewAdapter() {
        override fun getItemCount() = RecordingFormatMenuItems.values().size

        override fun getCellType(index: Int): RecyclerListCellType {
            return RecyclerListCellType.CheckMarkCellType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            // Index 0 is AAC and index 1 is WAV, which matches the item count of two.
            val type = RecordingFormatMenuItems.values()[index]
            // Any other holder type is left unbound.
            if (holder is CheckMarkRecyclerListViewHolder) {
                when(type) {
                    RecordingFormatMenuItems.AAC -> {
                        holder.titleTextView.text = "AAC"

                        val touchListener = CellTouchListener(this@RecordingFormatSelectFragment, holder, AudioRecFormatController.AudioRecFormat.AAC, 0)
                        // The listener is reassigned on every bind, so a recycled holder never
                        // keeps the other row's format.
                        holder.itemView.setOnTouchListener(touchListener)

                        // A parameter value of 1 marks AAC and 2 marks WAV; for example, a value
                        // of 2 hides this mark and shows WAV's, and any other value leaves both
                        // rows unmarked.
                        var visibilityNum = if (ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat) == 1) {
                            View.VISIBLE
                        } else {
                            // INVISIBLE keeps the mark's layout space, unlike GONE.
                            View.INVISIBLE
                        }

                        holder.checkMarkImageView.visibility = visibilityNum


                    }
                    RecordingFormatMenuItems.WAV -> {
                        holder.titleTextView.text = "WAV"
                        val touchListener = CellTouchListener(this@RecordingFormatSelectFragment, holder, AudioRecFormatController.AudioRecFormat.WAV, 0)
                        holder.itemView.setOnTouchListener(touchListener)

                        var visibilityNum = if (ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat) == 2) {
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }

                        holder.checkMarkImageView.visibility = visibilityNum
                    }
                }
            }


        }
    }

}
