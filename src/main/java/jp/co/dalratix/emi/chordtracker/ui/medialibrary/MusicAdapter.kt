/*
 * Turns a list of MusicInfo records into RecyclerView rows. The init block drops "mid" files, can
 * insert initial-letter headers, sorts with StringComparator, merges digit and symbol headers, and
 * wraps every row in a MusicInfoWrapper, adding spacer rows. Any MusicInfo with a non-zero initial
 * is a header, and getItemViewType, onCreateViewHolder and onBindViewHolder all use that rule to
 * pick layout and binding. A double tap on a song row sets its wrapper's selected flag and
 * selectedPosition, then passes its MusicInfo to itemClickCallback. musicInfoWrappers and
 * selectedPosition are public, and the update and selection callbacks in this package also read
 * and write them.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.Locale
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController

/**
 * Adapter to show a list of music, optionally grouped under headers by initial letter.
 */
class MusicAdapter(activity: FragmentActivity, list: ArrayList<MusicInfo>, mode: SectionMode, val categoryType: CategoryType, val recyclerView: RecyclerView, val itemClickCallback: ((MusicInfo?) -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter index of the row last chosen by double tap, with -1 for none. The double-tap handler
     * and SongSelectedCallback check for -1 before indexing musicInfoWrappers.
     */
    var selectedPosition: Int = -1
    val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Filled once in init: an optional top spacer, then the sorted items and headers, then a
     * bottom spacer. Bind positions index straight into it.
     */
    val musicInfoWrappers = ArrayList<MusicInfoWrapper>()
    val defaultDrawable = ChordTrackerApplication.sharedInstance.applicationContext.getDrawable(R.drawable.file_info)

    /**
     * A_HEADER_MODE inserts initial-letter header rows in init, while N_HEADER_MODE adds none.
     * Either way the list is still sorted unless the category is song_of_playlist.
     */
    enum class SectionMode {
        N_HEADER_MODE,
        A_HEADER_MODE
    }

    /**
     * Selects which MusicInfo name field drives headers, sorting and the row title.
     * song_of_playlist gets no headers and keeps the incoming order.
     */
    enum class CategoryType {
        ePlaylist,
        eArtist,
        eSong,
        eAlbum,
        eGenre,
        song_of_playlist
    }

    /**
     * View types from getItemViewType: header (spacers included) for a non-zero initial, song
     * otherwise.
     */
    companion object {
        private const val VIEW_TYPE_SONG = 0
        private const val VIEW_TYPE_HEADER = 1
    }



    init {
        // MIDI files are not listed
        val filteredList = list.filter { FileManager.getExtension(it.displayName)?.toLowerCase(Locale.US) != "mid" }.toMutableList()

        // Keeps multi-touch events from being split across rows, so a second finger goes to the
        // child that received the first touch.
        recyclerView.setMotionEventSplittingEnabled(false)

        // Inserts a dummy MusicInfo carrying only an initial in front of each item whose uppercase
        // first letter differs from the item before it. Names are read with !! and [0], so here
        // every item needs a non-null, non-empty name for the chosen category.
        if (mode == SectionMode.A_HEADER_MODE && filteredList.isNotEmpty()) {
            // The NUL start value differs from any printable first letter, so the first item gets
            // a header.
            var prevHeaderInitial = '\u0000'
            var i = 0
            while (true) {
                var headerInitial = prevHeaderInitial
                when (categoryType) {
                    CategoryType.ePlaylist -> headerInitial = filteredList[i].playlistName!!.toUpperCase(Locale.US)[0]
                    CategoryType.eArtist -> headerInitial = filteredList[i].artistName!!.toUpperCase(Locale.US)[0]
                    CategoryType.eSong -> headerInitial = filteredList[i].songName!!.toUpperCase(Locale.US)[0]
                    CategoryType.eAlbum -> headerInitial = filteredList[i].albumName!!.toUpperCase(Locale.US)[0]
                    CategoryType.eGenre -> headerInitial = filteredList[i].genreName!!.toUpperCase(Locale.US)[0]
                    // No letter is computed for song_of_playlist, so headerInitial stays equal to
                    // prevHeaderInitial and no header is inserted.
                    CategoryType.song_of_playlist -> {
                    }
                }

                if (prevHeaderInitial != headerInitial) {
                    val dummy = MusicInfo()
                    dummy.initial = headerInitial
                    // Inserting at i shifts the current item to i+1. After i++ the next pass reads
                    // that same item, finds the letter unchanged and moves on. Example: [Abba,
                    // Adele, Beck] becomes [A, Abba, Adele, B, Beck].
                    filteredList.add(i, dummy)
                    prevHeaderInitial = headerInitial
                }

                // The size is read again on each pass because insertions grow the list. The loop
                // stops once i is past the last element.
                i++
                if (filteredList.size == i) {
                    break
                }
            }
        }

        // song_of_playlist skips sorting and header merging and keeps the caller's order.
        if (categoryType != CategoryType.song_of_playlist) {
            // Copy taken in the unsorted order
            val tempList = filteredList.toMutableList()

            //섹션타이틀 아이템별 id 설정
            for (item in filteredList) {
                // Header initials below '0', or between '9' and 'A', become 0x5B, the value just
                // after 'Z'. This matches the symbol key that StringComparator gives songs
                // starting with such characters. Digits, letters and values from 0x5B up stay as
                // they are, so a '(' header becomes 0x5B.
                if (item.initial.toInt() != 0) {
                    if (item.initial < 0x30.toChar()) {
                        item.initial = 0x5B.toChar()
                    } else if (!('0' <= item.initial && item.initial < 0x3A.toChar())) {
                        if (0x3A.toChar() <= item.initial && item.initial < 'A') {
                            item.initial = 0x5B.toChar()
                        }
                    }
                }
            }

            // Collections.sort is stable, so rows with equal keys keep their earlier order. A
            // header inserted before the first item of its letter therefore stays ahead of that
            // item.
            Collections.sort(filteredList, StringComparator(this))

            // These counters keep one digit header and one header at 0x5B or above, and remove the
            // rest from the sorted list; songs are never removed. The scan runs over tempList, so
            // the header kept is the first one met in pre-sort order.
            var countNumeric = 0
            var countOther = 0

            // Example, with headers B, 3, (, 7, あ in pre-sort order: 3 is kept as '0' and 7 is
            // removed. ( (now 0x5B) is kept as '#' and あ is removed. B is left alone because
            // letters fall in neither range.
            for (item in tempList) {
                if (item.initial.toInt() != 0) {
                    if (item.initial > 0x2F.toChar()) {
                        if ('0' <= item.initial && item.initial <= '9') {//숫자 1개
                            // The sort has already run, so changing the initial only changes the
                            // label, not where the header sits.
                            countNumeric++
                            if (countNumeric == 1) {
                                item.initial = '0'//숫자 제목 '0~9'
                            } else if (countNumeric >= 2) {
                                filteredList.remove(item)
                            }
                        } else if (0x5B.toChar() <= item.initial && item.initial <= 0xFFFF.toChar()) {//기타기호 1개
                            // This range covers remapped symbol headers and any non-Latin initial,
                            // and all of them merge under one '#' header.
                            countOther++
                            if (countOther == 1) {
                                item.initial = '#'//기타 항목 '#'
                            } else if (countOther >= 2) {
                                filteredList.remove(item)
                            }
                        }
                    }
                }
            }
        }

        // Spacer row: its space initial makes it a header for getItemViewType, and
        // onBindViewHolder gives it the spacer background and empty text. The same object can be
        // added twice.
        val dummyEmpty = MusicInfo()
        dummyEmpty.initial = ' '

        // Only playlist and genre lists get a top spacer; every list gets the bottom one.
        if (categoryType === CategoryType.ePlaylist || categoryType === CategoryType.eGenre) {
            //맨위 더미
            musicInfoWrappers.add(MusicInfoWrapper(dummyEmpty))
        }

        for (i in 0 until filteredList.size) {
            musicInfoWrappers.add(MusicInfoWrapper(filteredList[i]))
        }

        //맨아래 더미
        musicInfoWrappers.add(MusicInfoWrapper(dummyEmpty))
    }

    override fun getItemViewType(position: Int): Int {
        val mInfo = musicInfoWrappers[position].musicInfo
        return if (mInfo.initial.toInt() != 0) VIEW_TYPE_HEADER else VIEW_TYPE_SONG
    }

    /**
     * The default text colours are captured once at creation, so a holder reused after showing a
     * greyed-out row can get them back.
     */
    inner class ViewHolderSong(view: View) : RecyclerView.ViewHolder(view) {
        val cell = view.findViewById<RelativeLayout>(R.id.cell)!!
        val artwork = view.findViewById<ImageView>(R.id.artwork)!!
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)!!
        val artistAlbumTextView = view.findViewById<TextView>(R.id.artist_album_TextView)!!
        val titleDefaultColors = titleTextView.textColors
        val artistAlbumDefaultColors = artistAlbumTextView.textColors
        val streamingWarningTextView = view.findViewById<TextView>(R.id.streaming_warnig_TextView)!!
        val nextArrow = view.findViewById<ImageView>(R.id.next_arrow_zone)!!
    }

    inner class ViewHolderHeader(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.titleTextView)!!

    }

    /**
     * Keeps the selection flag with the row's data rather than in the holder, because holders are
     * recycled across positions.
     */
    inner class MusicInfoWrapper(val musicInfo: MusicInfo) {
        var selected = false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val musicInfoWrapper = musicInfoWrappers[position]
        val mInfo = musicInfoWrappers[position].musicInfo
        val isHeader = mInfo.initial.toInt() != 0

        if (isHeader) {
            holder as ViewHolderHeader
            val initial = musicInfoWrapper.musicInfo.initial
            // A space initial marks a spacer. Any other initial is a section title, and '0' stands
            // for the merged digit section.
            if (initial != ' ') {
                holder.itemView.setBackgroundColor(inflater.context.getColor(R.color.sub1bg))
                if (musicInfoWrapper.musicInfo.initial == '0') {
                    holder.titleView.text = "0~9"
                } else {
                    holder.titleView.text = musicInfoWrapper.musicInfo.initial.toString()
                }
            } else {
                holder.itemView.setBackgroundColor(inflater.context.getColor(R.color.spacer_bg))
                holder.titleView.text = ""
            }
        } else {
            holder as ViewHolderSong
            // The background follows the wrapper's selected flag. The warning is hidden first so a
            // recycled holder does not keep it from another row.
            val colorId = if (musicInfoWrapper.selected) R.color.subitem else R.color.subbg

            //재생버튼 없에고 배경색바꾸어 재생되고 있음을 표시
            holder.cell.setBackgroundColor(inflater.context.getColor(colorId))
            holder.streamingWarningTextView.visibility = View.GONE

            // Each bind starts a new thread with MediaTaskRunnable, handing it this adapter, the
            // wrapper and the holder.
            val mRunnable = MediaTaskRunnable(0, this, musicInfoWrapper, holder)
            Thread(mRunnable).start()

            val info = musicInfoWrapper.musicInfo
            val title = holder.titleTextView
            val artistAlbum = holder.artistAlbumTextView
            // Only the two song categories fill the artist and album line. The others hide it,
            // along with leaving nextArrow as the layout sets it.
            when (categoryType) {
                CategoryType.ePlaylist -> {
                    title.text = info.playlistName
                    artistAlbum.visibility = View.GONE
                }
                CategoryType.eArtist -> {
                    title.text = info.artistName
                    artistAlbum.visibility = View.GONE
                }
                CategoryType.eAlbum -> {
                    title.text = info.albumName
                    artistAlbum.visibility = View.GONE
                }
                CategoryType.eGenre -> {
                    title.text = info.genreName
                    artistAlbum.visibility = View.GONE
                }
                CategoryType.eSong, CategoryType.song_of_playlist -> {
                    title.text = info.songName

                    val artistName = info.artistName
                    val albumName = info.albumName
                    val combinedArtistAlbumName = CommonUtility.concatStrings(artistName, "  ", albumName)
                    artistAlbum.text = combinedArtistAlbumName

                    holder.nextArrow.visibility = View.GONE

                    // A row with no displayName is drawn grey and shows the streaming warning. The
                    // else branch restores the saved colours, which a reused holder needs.
                    if (info.displayName == null) {
                        title.setTextColor(Color.GRAY)
                        artistAlbum.setTextColor(Color.GRAY)

                        holder.streamingWarningTextView.visibility = View.VISIBLE
                    } else {
                        title.setTextColor(holder.titleDefaultColors)
                        artistAlbum.setTextColor(holder.artistAlbumDefaultColors)
                    }
                }
            }

            // A fresh listener replaces the previous one on every bind, so it captures this row's
            // wrapper and info.
            holder.cell.setOnTouchListener(object : SongRowTouchListener(this, holder, holder, musicInfoWrapper) {
                override fun handleTouchDownTimeoutEvent(viewHolder: RecyclerView.ViewHolder?, motionEvent: MotionEvent?) {
                }

                override fun handleDoubleTapEvent(viewHolder: RecyclerView.ViewHolder?, motionEvent: MotionEvent?, rawX: Float, rawY: Float) {
                    // adapterPosition is read when the tap happens, so it reflects the row's
                    // current place rather than the position it was bound at.
                    val newPosition = viewHolder!!.adapterPosition
                    val activity = (viewHolder.itemView.context) as FragmentActivity

                    //재생중이던 줄의 배경색은 통상적 색으로 바꾼다
                    if (CommonSongController.instance.currentSong == null) {
                        // With nothing playing, the old selection flag is cleared and the hosting
                        // activity is finished instead of calling the callback.
                        if (selectedPosition != -1)
                            musicInfoWrappers[selectedPosition].selected = false
                        activity.finish()
                        return
                    }

                    //현재 재생 줄 위치와 재생 곡 위치 갱신
                    selectedPosition = newPosition
                    musicInfoWrapper.selected = true

                    // Hands the bound MusicInfo to the adapter's callback. With a null callback,
                    // the tap only updates the selection state.
                    this@MusicAdapter.itemClickCallback?.invoke(info)
                }
            })
        }
    }

    /**
     * Unknown view types fall back to the song layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_SONG -> {
                val view = this.inflater.inflate(R.layout.fragment_music, parent, false)
                return ViewHolderSong(view)
            }

            VIEW_TYPE_HEADER -> {
                val view = this.inflater.inflate(R.layout.fragment_header, parent, false)
                return ViewHolderHeader(view)
            }

            else -> {
                val view = this.inflater.inflate(R.layout.fragment_music, parent, false)
                return ViewHolderSong(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return musicInfoWrappers.size
    }


    /**
     * Orders rows by a one-character key. A header uses its initial. An item uses the uppercase
     * first letter of its category name, with characters below '0' or between '9' and 'A' mapped
     * to 0x5B and a missing name mapped to 0xFFFF so it sorts last. A header and its items compare
     * equal.
     */
    class StringComparator(private val adapter: MusicAdapter) : Comparator<MusicInfo> {
        private val otherSymbol : Char = 0x5B.toChar()
        private val maxSentinel : Char = 0xFFFF.toChar()
        override fun compare(mInfo: MusicInfo, t1: MusicInfo): Int {
            var mostLeft = if (mInfo.initial.toInt() != 0) mInfo.initial else maxSentinel

            if (mInfo.initial.toInt() == 0) {
                var value = mInfo.initial
                value = when (adapter.categoryType) {
                    CategoryType.ePlaylist -> mInfo.playlistName?.toUpperCase(Locale.US)?.get(0) ?: maxSentinel
                    CategoryType.eArtist -> mInfo.artistName?.toUpperCase(Locale.US)?.get(0) ?: maxSentinel
                    CategoryType.eSong -> mInfo.songName?.toUpperCase(Locale.US)?.get(0) ?: maxSentinel
                    CategoryType.eAlbum -> mInfo.albumName?.toUpperCase(Locale.US)?.get(0) ?: maxSentinel
                    CategoryType.eGenre -> mInfo.genreName?.toUpperCase(Locale.US)?.get(0) ?: maxSentinel
                    // For song_of_playlist the key stays the zero initial, and the range check
                    // below turns it into 0x5B.
                    CategoryType.song_of_playlist -> value
                }

                // Example: "(Intro)" yields '(', which is below '0', so its key becomes 0x5B and
                // it sorts after 'Z' next to the symbol header. "beck" yields 'B'.
                if ((value < 0x30.toChar()) || (0x3A.toChar() <= value) && (value < 0x41.toChar())) {
                    mostLeft = otherSymbol
                } else {
                    mostLeft = value
                }

            }

            var mostRight = t1.initial

            // The right-hand key follows the same rules inline. A header t1 keeps its initial
            // unchanged, relying on init having remapped it already.
            if (t1.initial.toInt() == 0) {
                if (adapter.categoryType != CategoryType.song_of_playlist) {
                    val nameString = when (adapter.categoryType) {
                        CategoryType.ePlaylist -> t1.playlistName
                        CategoryType.eArtist -> t1.artistName
                        CategoryType.eSong -> t1.songName
                        CategoryType.eAlbum -> t1.albumName
                        CategoryType.eGenre -> t1.genreName
                        CategoryType.song_of_playlist -> null
                    }

                    mostRight = nameString?.toUpperCase(Locale.US)?.get(0) ?: maxSentinel

                }

                if ((mostRight < 0x30.toChar()) || ((0x3A.toChar() <= mostRight) && (mostRight < 0x41.toChar()))) {
                    mostRight = otherSymbol//기타 기호
                }
            }

            // Returns -1, 0 or 1 from a plain character comparison of the two keys.
            if (mostLeft.compareTo(mostRight) < 0) {
                return -1
            } else if (mostLeft.compareTo(mostRight) <= 0) {
                return 0
            } else {
                return 1
            }
        }
    }

}
