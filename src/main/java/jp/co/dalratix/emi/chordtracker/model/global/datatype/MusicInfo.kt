/*
 * Holds the ids and names of one music item and compares instances by value. equals checks every
 * property in turn. hashCode folds the same properties in the same order, so equal instances hash
 * alike. Most properties are mutable vars, so changing one after the object becomes a hash set or
 * map key changes its hash.
 */
package jp.co.dalratix.emi.chordtracker.model.global.datatype

import android.graphics.drawable.Drawable

class MusicInfo{
    var songId: String? = null
    var genreId: String? = null
    var playlistId: String? = null
    /**
     * Starts at -1 because the type is a non-null Long.
     */
    var artistId: Long = -1
    var albumId: Long = -1
    /**
     * Starts as the character with code 0.
     */
    var initial: Char = 0.toChar()
    var songName: String? = null
    var artistName: String? = null
    var albumName: String? = null
    var genreName: String? = null
    var playlistName: String? = null
    var displayName: String? = null
    /**
     * As a val set to null with no constructor, it stays null for every instance.
     */
    val artwork: Drawable? = null
    val hasProtectedAsset: Boolean = false
    var playlistSourceId: String? = null
    var playlistBundleKey: String? = null

    /**
     * Two nulls count as equal under Kotlin's ==, but null against a non-null value makes the
     * result false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicInfo) return false

        if (songId != other.songId) return false
        if (genreId != other.genreId) return false
        if (playlistId != other.playlistId) return false
        if (artistId != other.artistId) return false
        if (albumId != other.albumId) return false
        if (initial != other.initial) return false
        if (songName != other.songName) return false
        if (artistName != other.artistName) return false
        if (albumName != other.albumName) return false
        if (genreName != other.genreName) return false
        if (playlistName != other.playlistName) return false
        if (displayName != other.displayName) return false
        if (artwork != other.artwork) return false
        if (hasProtectedAsset != other.hasProtectedAsset) return false
        if (playlistSourceId != other.playlistSourceId) return false
        if (playlistBundleKey != other.playlistBundleKey) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next hash, with a null giving
        // 0. For example, null songId and genreId give 31*0+0 = 0. Int overflow wraps silently.
        var result = songId?.hashCode() ?: 0
        result = 31 * result + (genreId?.hashCode() ?: 0)
        result = 31 * result + (playlistId?.hashCode() ?: 0)
        result = 31 * result + artistId.hashCode()
        result = 31 * result + albumId.hashCode()
        result = 31 * result + initial.hashCode()
        result = 31 * result + (songName?.hashCode() ?: 0)
        result = 31 * result + (artistName?.hashCode() ?: 0)
        result = 31 * result + (albumName?.hashCode() ?: 0)
        result = 31 * result + (genreName?.hashCode() ?: 0)
        result = 31 * result + (playlistName?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (artwork?.hashCode() ?: 0)
        // True adds 1 and false adds 0 after the multiply, not Boolean.hashCode.
        result = 31 * result + (if (hasProtectedAsset) 1 else 0)
        result = 31 * result + (playlistSourceId?.hashCode() ?: 0)
        result = 31 * result + (playlistBundleKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists all sixteen properties in declaration order, with labels spelling ID in capitals.
        return "MusicInfo(songID=$songId, genreID=$genreId, playlistID=$playlistId, artistID=$artistId, albumID=$albumId, initial=$initial, songName=$songName, artistName=$artistName, albumName=$albumName, genreName=$genreName, playlistName=$playlistName, displayName=$displayName, artwork=$artwork, hasProtectedAsset=$hasProtectedAsset, playlistSourceID=$playlistSourceId, playlistBundleKey=$playlistBundleKey)"
    }
}
