package jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo;

/**
 * A class to read media library (android built-in MediaStore).
 */
public class MediaLibraryReader {
    public enum MediaLibraryCategory {
        playlists,
        artists,
        songs,
        albums,
        genres,
        _count;

        static {
            _count.ordinal();
        }
    }

    public class MLRMediaCategoryData {

    }

    /**
     * Get album id of the song with |songId|.
     * @param context Application context
     * @param songId song id on MediaStore
     * @return album id; -1 if the song not found or an error occurs
     */
    public static long getAlbumIdOfSong(Context context, long songId){
        // acquireContentProviderClient returns null when no provider serves the URI. A non-null
        // client must be closed, which the finally block does on every path.
        ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        if(contentProviderClient == null) return -1;
        long albumId = -1;
        try {
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            // Matches only the row whose _ID equals songId, and only if that row is flagged as
            // music. songId is bound through "?" rather than joined into the SQL.
            selection = BaseColumns._ID + "=? and " + selection;
            String[] selectionArgs = {String.valueOf(songId)};
            try (Cursor cursor = contentProviderClient.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Audio.Media.ALBUM_ID}, selection, selectionArgs, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                        albumId = cursor.getLong(columnIndex);
                    }
                    // With a cursor but no matching row, albumId is still -1, so -1 is returned.
                    return albumId;
                }
            }
            // Reached only when the query returns a null cursor.
            return -1;
        } catch (SecurityException | RemoteException e) {
            e.printStackTrace();
            // Returns albumId as it stood when the exception was thrown, which is -1 unless the
            // column had already been read.
            return albumId;
        } finally {
            contentProviderClient.close();
        }
    }

    /**
     * Get Drawable object album art image of album with |albumId|.
     * @param context Application context
     * @param albumId album id in MediaStore
     * @return Drawable object of album art image; null if album or image not found or an error occurs
     */
    @Nullable
    public static Drawable getAlbumArt(Context context, long albumId) {
        // -1 is the "not found" value returned by the album id lookups in this class, so no URI is
        // built for it.
        if (context == null || albumId == -1) return null;
        Uri artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
        if (artworkUri == null) return null;

        try (InputStream inputStream = context.getContentResolver().openInputStream(artworkUri)) {
            return Drawable.createFromStream(inputStream, artworkUri.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get the first album id by asc_order of the albumn whose artist equals |artist|.
     * @param context Application context
     * @param artist name of artist
     * @return album id; -1 if albums with |artist| not found or an error occurs
     */
    public static long getAlbumIdByArtist(Context context, String artist){
        if (context == null || artist == null) return -1;

        ContentResolver contentResolver = context.getContentResolver();
        ContentProviderClient contentProviderClient = contentResolver.acquireContentProviderClient(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        if(contentProviderClient == null) return -1;
        long albumId = -1;
        try {
            // Query albums of songs by |artist| sorted by asc.order.
            String selection = MediaStore.Audio.Albums.ARTIST + "=?";
            String[] selectionArgs = {artist};
            // The sort ignores case, so the first row is the alphabetically first album name
            // whatever its capitalisation.
            String sortOrder = MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE ASC";
            try (Cursor cursor = contentProviderClient.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{BaseColumns._ID}, selection, selectionArgs, sortOrder)) {
                if (cursor == null) return -1;
                if (!cursor.moveToFirst()) return -1;
                if (cursor.getCount() == 0) return -1;
                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                albumId = cursor.getLong(columnIndex);
                return albumId;
            }
        } catch (SecurityException | RemoteException e) {
            e.printStackTrace();
            return albumId;
        } finally {
            contentProviderClient.close();
        }
    }

    /**
     * Get the first album id by asc_order of the albumn whose genre equals |genreId|.
     * @param context Application context
     * @param genreId id of genre
     * @return album id; -1 if albums with |genreId| not found or an error occurs
     */
    public static long getAlbumIdByGenre(Context context, String genreId){
        // genreId must be a decimal long. Otherwise Long.valueOf throws NumberFormatException,
        // which is not caught here.
        if (genreId == null) return -1;

        ContentResolver contentResolver = context.getContentResolver();
        ContentProviderClient contentProviderClient = contentResolver.acquireContentProviderClient(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        if(contentProviderClient == null) return -1;
        long albumId = -1;
        try {
            // Query albums of songs by |genreId| sorted by asc.order.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            String sortOrder = MediaStore.Audio.Media.ALBUM + " COLLATE NOCASE ASC";
            // Lists the member songs of the genre, sorted by album name, so the first row carries
            // the album id of the alphabetically first album.
            try (Cursor cursor = contentProviderClient.query(MediaStore.Audio.Genres.Members.getContentUri("external", Long.valueOf(genreId)),
                    new String[]{MediaStore.Audio.Media.ALBUM_ID}, selection, null, sortOrder)) {
                if (cursor == null) return -1;
                if (!cursor.moveToFirst()) return -1;
                if (cursor.getCount() == 0) return -1;
                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                albumId = cursor.getLong(columnIndex);
                return albumId;
            }
        } catch (SecurityException | RemoteException e) {
            e.printStackTrace();
            return albumId;
        } finally {
            contentProviderClient.close();
        }
    }

    /**
     * Get the first album id of the songs in playlist with |playlistId|.
     * @param context Application context
     * @param playlistId id of playlist on google play music service
     * @return album id; -1 if google play is not installed, playlists or songs with |playlistId| is not found, or an error occurs
     */
    public static long getGooglePlaylistSongId(Context context, String playlistId){
        if (context == null) return -1;

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) return -1;

        // playlistId is inserted into the path as given.
        Uri uri = Uri.parse("content://com.google.android.music.MusicContent/playlists/" + playlistId + "/members");
        long songId = -1;
        try {
            try (Cursor cursor = contentResolver.query(uri, new String[]{"SourceId"}, null, null, null)) {
                if (cursor == null) return -1;
                if (!cursor.moveToFirst()) return -1;
                if (cursor.getCount() == 0) return -1;
                int columnIndex = cursor.getColumnIndex("SourceId");
                songId = cursor.getLong(columnIndex);
                // The member's SourceId is treated as a MediaStore song id and replaced by its
                // album id. The value returned is therefore an album id, or -1 if that lookup
                // fails.
                songId = getAlbumIdOfSong(context, songId);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return songId;
    }

    /**
     * Get MusicInfo that represents the song with |songId|.
     * @param songId song id in the MediaStore
     * @return MusicInfo object associated with the song with |songId|; null if the song is not found or an error occurrs
     */
    public static MusicInfo findMusicInfo(String songId){
        // A null songId throws NullPointerException before any query runs.
        Objects.requireNonNull(songId);
        ContentProviderClient contentProviderClient = ChordTrackerApplication.getSharedInstance().getApplicationContext().getContentResolver().acquireContentProviderClient(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        if(contentProviderClient == null) return null;

        try {
            // Query music files
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
            String[] projection = {
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
            };
            // Reads every music row and then searches the list linearly, so the cost grows with
            // the size of the library. Returns null when no row matches.
            try (Cursor musicCursor = contentProviderClient.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder)) {
                if (musicCursor == null) return null;
                if (!musicCursor.moveToFirst()) return null;
                List<MusicInfo> musicInfoList = new ArrayList<>();
                int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int displayNameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                // do/while, because moveToFirst has already placed the cursor on the first row.
                do {
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setSongName(musicCursor.getString(titleColumn));
                    musicInfo.setArtistName(musicCursor.getString(artistColumn));
                    musicInfo.setAlbumName(musicCursor.getString(albumColumn));
                    musicInfo.setSongId(musicCursor.getString(idColumn));
                    musicInfo.setAlbumId(musicCursor.getLong(albumIdColumn));
                    musicInfo.setDisplayName(musicCursor.getString(displayNameColumn));
                    musicInfoList.add(musicInfo);
                } while (musicCursor.moveToNext());
                for (MusicInfo musicInfo : musicInfoList) {
                    // The match is exact string equality on _ID: "42" matches, but "042" does not.
                    if (musicInfo.getSongId().equals(songId)) {
                        return musicInfo;
                    }
                }
            }
            return null;
        } catch (RemoteException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            contentProviderClient.close();
        }
    }

    /**
     * Reads the JPEG at the path built by getUserAlbumArtPath. A missing file raises
     * FileNotFoundException, an IOException, and yields null.
     */
    public static @Nullable Drawable getUserAlbumArt(String key) {
        try {
            File file = new File(getUserAlbumArtPath(key));
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                return Drawable.createFromStream(fileInputStream, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For example, key "abc" gives <filesDir>/userSongAlbumArt/abc.jpg.
     */
    public static String getUserAlbumArtPath(String key){
        Context c = ChordTrackerApplication.getSharedInstance();
        return c.getFilesDir().getPath() + "/userSongAlbumArt/"+key+".jpg";
    }
}
