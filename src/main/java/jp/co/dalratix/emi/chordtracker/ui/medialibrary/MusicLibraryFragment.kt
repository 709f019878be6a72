/*
 * Shows one level of a music library browser, chosen from the arguments bundle: either a top-level
 * list, picked by an integer code under LowermostBundleKey, or a nested list, picked by which
 * string key the bundle holds. onCreateView sets the title, the home-button listener and, for
 * nested lists, SongLocalData.instance.musicLibraryKind, and it starts a loader on a new thread.
 * onStart runs the same selection and starts the matching loader. The item handler classes each
 * build a bundle with one nested key and call showNestedFragment, which stacks a child
 * MusicLibraryFragment over this one. The navigating flag blocks further pushes until the child's
 * PopBackListener runs or this view is destroyed.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Each instance handles one list level, and deeper levels are further instances added to the
 * parent's child fragment manager, so the chain of fragments mirrors the browse path.
 */
class MusicLibraryFragment : Fragment() {
    /**
     * showNestedFragment sets one on each child it creates; its onPopBack steps the shared
     * musicLibraryKind back, refreshes the parent's adapter and clears the parent's navigating
     * flag.
     */
    interface PopBackListener {
        fun onPopBack()
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Found by R.id.vlHomeButton in onCreateView; the nested branches dereference it with !!, so
     * the layout must contain that view.
     */
    var homeButton: ImageView? = null
    /**
     * Cleared in onDestroyView, so the listener, which holds the parent fragment, is not kept once
     * this view is gone.
     */
    var popBackListener: MusicLibraryFragment.PopBackListener? = null
    var titleView: TextView? = null
    /**
     * Set to GONE straight after inflation, and its !! there requires R.id.vlListLoadingLL in the
     * layout.
     */
    var loadingLayout: LinearLayout? = null

    /**
     * A child's onPopBack refreshes this adapter on the main thread through MusicAdapterUpdateTask
     * with 2; while it is null the safe call skips the refresh.
     */
    internal var adapter: MusicAdapter? = null
    /**
     * True from the moment showNestedFragment pushes a child until the child's onPopBack or this
     * fragment's onDestroyView sets it back; while true, further pushes are ignored, so a quick
     * double tap opens one child.
     */
    var navigating = false

    /**
     * 曲情報取得用文字列をbundleキーとサブクエリを含むContentUriに関連づけるクラス
     *
     * @param uri 対象とするプレイリストの[Uri]
     * @param memberUri 親プレイリストIDを渡して対象とする曲一覧の[Uri]を取得する処理
     * @param playlistNameKey プレイリスト名に該当する文字列
     * @param playlistSourceIdKey ストレージ固有のプレイリストIDに該当する文字列
     * @param songIdKey ストレージ固有の曲IDに該当する文字列
     */
    data class PlaylistSource(val uri: Uri,
                              val memberUri: (String) -> Uri,
                              val playlistIdKey: String = MediaStore.Audio.Playlists._ID,
                              val playlistNameKey: String,
                              val playlistSourceIdKey: String,
                              val songIdKey: String,
                              val songOrderKey: String = MediaStore.Audio.Playlists.Members.PLAY_ORDER)

    /**
     * 曲情報取得処理を外部ストレージ毎に列挙したkey-valueリスト
     */
    val playlistSources = mapOf(
        "songOfPlaylistForYouTubeMusicBundleKey" to PlaylistSource(
            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
            { playlistID -> MediaStore.Audio.Playlists.Members.getContentUri("external", playlistID.toLong()) },
            playlistNameKey = MediaStore.Audio.Playlists.NAME,
            playlistSourceIdKey = MediaStore.Audio.Playlists._ID,
            songIdKey = MediaStore.Audio.Playlists.Members.AUDIO_ID
        ),
        "songOfPlaylistForGooglePlayMusicBundleKey" to PlaylistSource(
            Uri.parse("content://com.google.android.music.MusicContent/playlists"),
            { playlistID -> Uri.parse("content://com.google.android.music.MusicContent/playlists/$playlistID/members") },
            playlistNameKey = "playlist_name",
            playlistSourceIdKey = "SourceId",
            songIdKey = "SourceId"
        )
    )

    /**
     * Starts the loader for the list the arguments name, using the same order of checks as
     * onCreateView but without touching any view or musicLibraryKind.
     */
    override fun onStart() {
        super.onStart()

        // With no arguments nothing is loaded.
        val args = arguments ?: return
        // Each top-level code maps to a MusicLibraryLoader kind, e.g. 1004 starts kind 0 and 1002
        // starts kind 3; the bundles built by the item handlers have no LowermostBundleKey, so
        // getInt returns 0 and they fall to the else branch.
        when (args.getInt("LowermostBundleKey")) {
            1004 -> { // アルバム
                Thread(MusicLibraryLoader(this, 0)).start()
            }
            1002 -> { // アーティスト
                Thread(MusicLibraryLoader(this, 3)).start()
            }
            1005 -> { // ジャンル
                Thread(MusicLibraryLoader(this, 1)).start()
            }
            1001 -> { // プレイリスト
                Thread(MusicLibraryLoader(this, 2)).start()
            }
            1003 -> { // 曲
                Thread(MusicLibraryLoader(this, 4)).start()
            }
            else -> { // MusicLibraryKinds.song_of_playlist
                // どちらかの要素がValidになっているか確認
                val idAndPlaylistIdPair =
                    playlistSources.keys.map { it to args.getString(it) }
                        .firstOrNull { it.second != null }
                // The playlistSources keys are tried in map order and the first one holding a
                // non-null string wins; e.g. a bundle with only the second key set to "12" gives
                // that key and "12", and both go to MediaTaskRunnable with 1.
                if (idAndPlaylistIdPair != null && idAndPlaylistIdPair.second != null) {
                    Thread(MediaTaskRunnable(1, this, idAndPlaylistIdPair.first, idAndPlaylistIdPair.second!!)).start()
                }
                // MusicLibraryKinds.album_of_artist
                else {
                    val artistName = args.getString("albumOfArtistNameBundleKey")
                    val artistId = args.getLong("albumOfArtistIdBundleKey")
                    // Needs an artist name and an artist id other than -1; ArtistItemHandler
                    // writes both keys.
                    if (artistName != null && artistId != -1L) {
                        Thread(ArtistAlbumLoader(artistName, artistId, this)).start()
                    }
                    // MusicLibraryKinds.song_in_album_of_artist
                    else {
                        val albumOfArtist =
                            args.getStringArrayList("songInAlbumOfArtistBundleKey")
                        if (albumOfArtist != null) {
                            // AlbumOfArtistItemHandler puts the album name at index 0 and the
                            // artist name at index 1; a list with fewer than two entries throws
                            // IndexOutOfBoundsException.
                            val albumName = albumOfArtist[0]
                            val artistName = albumOfArtist[1]
                            loadSongs(albumName, artistName, null)
                        }
                        // MusicLibraryKinds.song_in_album
                        else {
                            // getString returns null when the key is absent or holds null, and
                            // either way the checks go on to the genre keys.
                            val album = args.getString("songInAlbumBundleKey")
                            if (album != null) {
                                loadSongs(album, null, null)
                            }
                            // MusicLibraryKinds.album_of_genre
                            else {
                                // GenreItemHandler writes musicInfo.genreId under this key, and
                                // the string goes unchanged to MusicLibraryTask with 3.
                                val genreName = args.getString("albumOfGenreBundleKey")
                                if (genreName != null) {
                                    Thread(MusicLibraryTask(3, this, genreName)).start()
                                }
                                // MusicLibraryKinds.song_in_album_of_genre
                                else {
                                    // Last check: if this key is absent too, onStart starts
                                    // nothing.
                                    val albumOfGenre =
                                        args.getStringArrayList("songInAlbumOfGenreBundleKey")
                                    if (albumOfGenre != null) {
                                        // AlbumOfGenreItemHandler puts the album name at index 0
                                        // and the genre name at index 1.
                                        val albumName = albumOfGenre[0]
                                        val genre = albumOfGenre[1]
                                        loadSongs(albumName, null, genre)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when homeButton is null. Only on small screens does the button get a listener,
     * with click kind 2; on other screens it is hidden and any earlier listener is removed.
     */
    fun updateHomeButton() {
        homeButton?.apply {
            if (!CommonUtility.isSmallScreen()) {
                visibility = View.GONE
                setOnClickListener(null)
            } else setOnClickListener(MusicLibraryClickListener(this@MusicLibraryFragment, 2))
        }
    }

    /**
     * アルバム・アーティスト・ジャンルのいずれかで曲一覧を取得
     *
     * @param albumName 検索対象のアルバム名
     * @param artistName nullでないなら指定したアルバム名のうち、指定アーティスト名を対象とする
     * @param genre nullでないならアルバム名と合わせて指定したジャンル名を対象とする
     */
    fun loadSongs(albumName: String, artistName: String?, genre: String?) {
        // Each call starts its own thread; the shown callers pass at most one of artistName and
        // genre as non-null.
        Thread(AlbumSongLoader(this, albumName, artistName, genre)).start()
    }

    /**
     * Inflates the view, wires the back button and title, then picks the list in the same order as
     * onStart; for nested lists it also records the kind in
     * SongLocalData.instance.musicLibraryKind, the value a child's onPopBack later steps back
     * from.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_music_library, container, false)
        // Needed because showNestedFragment adds each child over its parent in the same container
        // instead of replacing it.
        rootView.isClickable = true  // タッチイベントを上のレイヤーに伝えない

        homeButton = rootView.findViewById(R.id.vlHomeButton)

        // The back button uses click kind 0, the same value as DEFAULT_CLICK_KIND; the safe call
        // skips it if the layout lacks R.id.vlBackButton.
        rootView.findViewById<ImageView>(R.id.vlBackButton)?.apply {
            setOnClickListener(
                MusicLibraryClickListener(
                    this@MusicLibraryFragment,
                    0
                )
            )
        }

        titleView = rootView.findViewById(R.id.vlTitleView)
        loadingLayout = rootView.findViewById(R.id.vlListLoadingLL)
        loadingLayout!!.visibility = View.GONE
        // Inside apply the receiver is the arguments Bundle, so getString, getLong and
        // getStringArrayList below read the bundle, not Fragment resources; null arguments skip
        // the whole block.
        arguments?.apply {
            // Top-level lists log a screen view and use updateHomeButton. Nested lists always use
            // home click kind 1 and record their kind in SongLocalData.instance.musicLibraryKind.
            when (getInt("LowermostBundleKey")) {
                1004 -> { // アルバム
                    FIRAnalyticsWrapper.logScreen("MusicLibraryAlbumsView")
                    updateHomeButton()
                    titleView!!.setText(R.string.music_library_albums)
                }
                1002 -> { // アーティスト
                    FIRAnalyticsWrapper.logScreen("MusicLibraryArtistsView")
                    updateHomeButton()
                    titleView!!.setText(R.string.music_library_artists)
                }
                1005 -> { // ジャンル
                    FIRAnalyticsWrapper.logScreen("MusicLibraryGenresView")
                    updateHomeButton()
                    titleView!!.setText(R.string.music_library_genres)
                }
                1001 -> { // プレイリスト
                    FIRAnalyticsWrapper.logScreen("MusicLibraryPlaylistsView")
                    updateHomeButton()
                    titleView!!.setText(R.string.music_library_playlists)
                }
                1003 -> { // 曲
                    FIRAnalyticsWrapper.logScreen("MusicLibrarySongsView")
                    updateHomeButton()
                    titleView!!.setText(R.string.music_library_songs)
                }
                else -> { // MusicLibraryKinds.song_of_playlist
                    // One listener is shared by whichever nested branch matches; if no branch
                    // matches it is never attached.
                    val onClickListener = MusicLibraryClickListener(this@MusicLibraryFragment, 1)
                    // どちらかの要素がValidになっているか確認
                    val idAndPlaylistIdPair =
                        playlistSources.keys.map { it to getString(it) }
                            .firstOrNull { it.second != null }
                    // Same first-match lookup over playlistSources keys as in onStart.
                    if (idAndPlaylistIdPair != null && idAndPlaylistIdPair.second != null) {
                        homeButton!!.setOnClickListener(onClickListener)
                        titleView!!.setText(R.string.music_library_songs)
                        Thread(
                            MediaTaskRunnable(1,
                                this@MusicLibraryFragment,
                                idAndPlaylistIdPair.first,
                                idAndPlaylistIdPair.second!!)
                        ).start()
                        // Each nested branch records its kind after starting its loader.
                        SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.song_of_playlist
                    }
                    // MusicLibraryKinds.album_of_artist
                    else {
                        val artistName = getString("albumOfArtistNameBundleKey")
                        val artistId = getLong("albumOfArtistIdBundleKey")
                        // Same name-and-id check as in onStart.
                        if (artistName != null && artistId != -1L) {
                            homeButton!!.setOnClickListener(onClickListener)
                            titleView!!.setText(R.string.music_library_albums)
                            Thread(ArtistAlbumLoader(artistName, artistId, this@MusicLibraryFragment)).start()
                            SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.album_of_artist
                        }
                        // MusicLibraryKinds.song_in_album_of_artist
                        else {
                            val albumOfArtist = getStringArrayList("songInAlbumOfArtistBundleKey")
                            if (albumOfArtist != null) {
                                homeButton!!.setOnClickListener(onClickListener)
                                titleView!!.setText(R.string.music_library_songs)
                                // Index 0 is the album name and index 1 the artist name, as
                                // AlbumOfArtistItemHandler writes them.
                                val albumName = albumOfArtist[0]
                                val artistName = albumOfArtist[1]
                                loadSongs(albumName, artistName, null)
                                SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.song_in_album_of_artist
                            }
                            // MusicLibraryKinds.song_in_album
                            else {
                                val album = getString("songInAlbumBundleKey")
                                if (album != null) {
                                    homeButton!!.setOnClickListener(onClickListener)
                                    titleView!!.setText(R.string.music_library_songs)
                                    loadSongs(album, null, null)
                                    SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.song_in_album
                                }
                                // MusicLibraryKinds.album_of_genre
                                else {
                                    // Holds the genreId that GenreItemHandler stored.
                                    val genreName = getString("albumOfGenreBundleKey")
                                    if (genreName != null) {
                                        homeButton!!.setOnClickListener(onClickListener)
                                        titleView!!.setText(R.string.music_library_albums)
                                        Thread(MusicLibraryTask(3, this@MusicLibraryFragment, genreName)).start()
                                        SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.album_of_genre
                                    }
                                    // MusicLibraryKinds.song_in_album_of_genre
                                    else {
                                        val albumOfGenre = getStringArrayList("songInAlbumOfGenreBundleKey")
                                        if (albumOfGenre != null) {
                                            // Index 0 is the album name and index 1 the genre
                                            // name.
                                            val albumName = albumOfGenre[0]
                                            val genre = albumOfGenre[1]
                                            homeButton!!.setOnClickListener(onClickListener)
                                            titleView!!.setText(R.string.music_library_songs)
                                            loadSongs(albumName, null, genre)
                                            SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.song_in_album_of_genre
                                        }
                                    }
                                }
                            }
                        }
                    }
                } // else
            }
        }
        // Returned even when no branch matched, in which case the title keeps whatever the layout
        // sets and no loader starts.
        return rootView
    }

    /**
     * Resetting navigating lets a recreated view push a child again; the listener is dropped
     * before super runs.
     */
    override fun onDestroyView() {
        popBackListener = null
        navigating = false
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_CLICK_KIND = 0

        /**
         * Pushes a new MusicLibraryFragment with bundle as its arguments into this fragment's
         * child container, with slide animations and a back-stack entry so it can be popped. With
         * a null bundle the child loads nothing, because onCreateView and onStart both find no
         * arguments.
         */
        internal fun showNestedFragment(fragment: MusicLibraryFragment, bundle: Bundle?) {
            // A second push is ignored until the child's onPopBack or onDestroyView clears the
            // flag.
            if (!fragment.navigating) {
                fragment.navigating = true
                val nestedFragment = MusicLibraryFragment()
                nestedFragment.arguments = bundle
                // The listener captures the parent fragment, not the child, so popping back
                // changes the parent's adapter and flag.
                nestedFragment.popBackListener = object : MusicLibraryFragment.PopBackListener {
                    override fun onPopBack() {
                        val compareKind = synchronized(SongLocalData.instance) {
                            SongLocalData.instance.musicLibraryKind
                        }
                        // 特定の種別以外は一つ前の種別に戻す
                        val ordinal = compareKind.ordinal
                        // Kinds with ordinal 0, 2, 5, 6 or 8 stay as they are, and any other kind
                        // steps back one place in MusicLibraryKinds, e.g. ordinal 4 becomes
                        // values()[3] and ordinal 7 becomes values()[6].
                        val currentKind =
                            if (ordinal != 0 && ordinal != 2 && ordinal != 8 && ordinal != 5 && ordinal != 6) {
                                SongLocalData.MusicLibraryKinds.values()[compareKind.ordinal - 1]
                            } else compareKind
                        // The read above and this write are two separate synchronized blocks on
                        // SongLocalData.instance.
                        synchronized(SongLocalData.instance) {
                            SongLocalData.instance.musicLibraryKind = currentKind
                        }
                        // The refresh is posted through CommonUtility.runOnMainThread after the
                        // kind is written, and it is skipped while the parent has no adapter.
                        fragment.adapter?.run {
                            CommonUtility.runOnMainThread(
                                MusicAdapterUpdateTask(this, 2)
                            )
                        }
                        // Lets the parent push a child again.
                        fragment.navigating = false
                    }
                }
                // add rather than replace keeps the parent's view underneath. The four animations
                // are enter, exit, popEnter and popExit in that order, so a push slides in from
                // the right and a pop slides out to the right.
                fragment.childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right
                    )
                    .add(R.id.music_library_container, nestedFragment)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
