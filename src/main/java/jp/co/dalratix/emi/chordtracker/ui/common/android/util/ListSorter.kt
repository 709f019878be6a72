/*
 * Orders SongDataInfo entries by the natural ordering of their title, using compareTo in the
 * nested comparator.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.util

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo

/**
 * List整列ユーティリティ
 */
class ListSorter {
    internal class StringComparator : Comparator<SongDataInfo> {
        override fun compare(lhs: SongDataInfo, rhs: SongDataInfo): Int {
            return lhs.title.compareTo(rhs.title)
        }
    }

    companion object
}
