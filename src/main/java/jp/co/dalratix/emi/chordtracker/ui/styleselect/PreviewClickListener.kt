/*
 * Toggles an audible preview for one style row. fragment.selectedGid holds the gid being
 * previewed, or -1 when none is. A tap on that row sends a stop, while a tap on any other row
 * sends the style and a preview chord through CtcProtocolWrapper, schedules a start one second
 * later and moves the "on" icon to this row. MRStyleRecommendationWrapper.standbyPreview marks
 * that a scheduled start is still pending.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.os.Handler
import android.os.Looper
import android.view.View

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleInfo
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ListeningTestRecyclerListViewHolder

class PreviewClickListener(val fragment: MRStyleSelectFragment,
                           val styleInfo: MRStyleInfo,
                           val holder: ListeningTestRecyclerListViewHolder,
                           val adapter: MRStyleSelectFragment.StyleSelectRecyclerListAdapter
): View.OnClickListener {

    override fun onClick(view: View) {
        if(fragment.selectedGid == styleInfo.gid) {
            // off
            CtcProtocolWrapper.shared.sendStyleControlMessage(1)
            // Clearing the flag also cancels a start still pending from an earlier tap's delayed
            // task.
            MRStyleRecommendationWrapper.standbyPreview = false
            holder.setIconState(false)
            fragment.selectedGid = -1
        }else{
            // on
            val gid = styleInfo.gid
            CtcProtocolWrapper.shared.sendStyleMessage(gid)

            // The chord uses the wrapper's preview root and type, with zero accidentals.
            val chordKey = ChordDefine.CIChordRootData()
            val chordType = ChordDefine.CIChordTypeData()
            val chordBass = ChordDefine.CIChordRootData()
            chordKey.index = MRStyleRecommendationWrapper.previewChordRoot.toShort()
            chordKey.accidental = 0.toShort()
            chordType.baseType = ChordDefine.CIChordType.getEnum(MRStyleRecommendationWrapper.previewChordType)
            chordType.accidental = ChordDefine.CIAccidental.valueOfItem(0.toShort())
            chordType.number = 0
            chordType.valid = true
            chordBass.index = 0x7f.toShort()
            chordBass.accidental = 0.toShort()
            CtcProtocolWrapper.shared.sendChordMessage(chordKey, chordType, chordBass)
            MRStyleRecommendationWrapper.standbyPreview = true
            // After 1000 ms on the main thread, control message 0 is sent only if no stop tap has
            // cleared the flag in the meantime; resetting the flag first makes that task send it
            // once.
            Handler(Looper.getMainLooper()).postDelayed({
                if(MRStyleRecommendationWrapper.standbyPreview) {
                    MRStyleRecommendationWrapper.standbyPreview = false
                    CtcProtocolWrapper.shared.sendStyleControlMessage(0)
                }
            }, 1000)

            val itemCount = adapter.itemCount
            if( itemCount >= 0 ) {
                // The loop runs from 0 to itemCount inclusive. Positions without a laid-out holder
                // yield null, so only rows currently bound have their icon turned off.
                for (i in 0..itemCount) {
                    val _holder = (fragment.binding.menuList.findViewHolderForAdapterPosition(i) as? ListeningTestRecyclerListViewHolder)
                    (_holder as? ListeningTestRecyclerListViewHolder)?.setIconState(false)
                    if(i == itemCount)break
                }
            }
            // This row is set after the reset loop, so it ends as the only row with the on icon.
            holder.setIconState(true)
            fragment.selectedGid = styleInfo.gid
        }
    }
}
