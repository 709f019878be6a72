// Stand-in for the device's music library: MediaStore's "media" provider over a few generated songs.
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Register it with Robolectric for the authority "media" (Robolectric.setupContentProvider(
 * MediaStoreProvider.class, "media")) after prepare(folder). The rows live in an in-memory SQLite
 * database, so the app's selections, arguments and "COLLATE NOCASE" orders work as on a device.
 * URIs (any volume name): audio/media[/#], audio/albums, audio/artists[/#/albums], audio/genres[/#/
 * members], audio/playlists[/#/members], file (delete only); audio/media/# opens the song's file.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    /** The songs of the library: file name, song. */
    public static final Map<String, PlaceholderSong> SONGS = new LinkedHashMap<>();
    /** Playlists: name, file names in play order. */
    public static final Map<String, List<String>> PLAYLISTS = new LinkedHashMap<>();

    static {
        SONGS.put("Morning Walk.wav", new PlaceholderSong("Morning Walk", "The Placeholders", "First Light", "Pop", "C Am F G", 100, 4, 2));
        SONGS.put("Harbour Lights.wav", new PlaceholderSong("Harbour Lights", "The Placeholders", "First Light", "Pop", "G Em C D", 92, 4, 2));
        SONGS.put("Slow River.wav", new PlaceholderSong("Slow River", "Sine Quartet", "Partials", "Folk", "Dm Bb F C", 76, 4, 2));
        SONGS.put("Clockwork.wav", new PlaceholderSong("Clockwork", "Sine Quartet", "Overtones", "Folk", "E A B E C#m A B E", 132, 4, 1));
        SONGS.put("Night Bus.wav", new PlaceholderSong("Night Bus", "Beat Tracker", "Onsets", "Rock", "Am F C G", 116, 4, 2));
        PLAYLISTS.put("Evening Mix", Arrays.asList("Night Bus.wav", "Morning Walk.wav", "Slow River.wav"));
        PLAYLISTS.put("Folk Picks", Arrays.asList("Clockwork.wav", "Slow River.wav"));
    }

    private static File folder = new File(System.getProperty("java.io.tmpdir"), "chordtracker-music-library");

    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int ALBUMS = 3;
    private static final int ARTISTS = 4;
    private static final int ARTIST_ALBUMS = 5;
    private static final int GENRES = 6;
    private static final int GENRE_MEMBERS = 7;
    private static final int PLAYLISTS_ALL = 8;
    private static final int PLAYLIST_MEMBERS = 9;
    private static final int FILES = 10;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Any first path segment is taken as the volume name, so every volume maps to the same
        // rows; MediaStore itself rejects volume names it does not know.
        MATCHER.addURI(AUTHORITY, "*/audio/media", MEDIA);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS_ALL);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        // Here the file URI reaches only the audio rows, while MediaStore's files table also holds
        // images, video and other files.
        MATCHER.addURI(AUTHORITY, "*/file", FILES);
    }

    private SQLiteDatabase db;

    /** Where the songs are; writes those missing (stereo WAV). Call before the provider is created. */
    public static synchronized File prepare(File songFolder) throws IOException {
        folder = songFolder;
        songFolder.mkdirs();
        for (Map.Entry<String, PlaceholderSong> e : SONGS.entrySet()) {
            File f = new File(songFolder, e.getKey());
            if (!f.isFile() || f.length() == 0) {
                e.getValue().write(f, 2);
            }
        }
        return songFolder;
    }

    @Override
    public boolean onCreate() {
        try {
            prepare(folder);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The rows live only as long as this provider instance, and their ids start again at 1
        // each time, unlike MediaStore's database, which persists on the device.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio(_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                + " album TEXT, album_id INTEGER, genre_id INTEGER, _display_name TEXT, _data TEXT, mime_type TEXT,"
                + " duration INTEGER, _size INTEGER, is_music INTEGER, date_added INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, artist_id,"
                + " COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE TABLE genres(_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE VIEW genre_members AS SELECT audio.*, audio._id AS audio_id FROM audio");
        db.execSQL("CREATE TABLE playlists(_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE playlist_map(_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW playlist_members AS SELECT playlist_map._id AS _id, playlist_map.playlist_id, playlist_map.audio_id,"
                + " playlist_map.play_order, audio.title, audio.artist, audio.artist_id, audio.album, audio.album_id,"
                + " audio._display_name, audio._data, audio.mime_type, audio.duration, audio.is_music"
                + " FROM playlist_map JOIN audio ON audio._id = playlist_map.audio_id");
        List<String> artists = new ArrayList<>();
        List<String> albums = new ArrayList<>();
        List<String> genres = new ArrayList<>();
        List<String> files = new ArrayList<>(SONGS.keySet());
        long now = System.currentTimeMillis() / 1000;
        for (String name : files) {
            PlaceholderSong s = SONGS.get(name);
            File f = new File(folder, name);
            if (!artists.contains(s.artist)) {
                artists.add(s.artist);
            }
            if (!albums.contains(s.album)) {
                albums.add(s.album);
            }
            if (!genres.contains(s.genre)) {
                genres.add(s.genre);
                ContentValues g = new ContentValues();
                g.put("name", s.genre);
                db.insert("genres", null, g);
            }
            ContentValues v = new ContentValues();
            v.put("title", s.title);
            v.put("artist", s.artist);
            v.put("artist_id", artists.indexOf(s.artist) + 1);
            v.put("album", s.album);
            v.put("album_id", albums.indexOf(s.album) + 1);
            v.put("genre_id", genres.indexOf(s.genre) + 1);
            v.put("_display_name", name);
            v.put("_data", f.getAbsolutePath());
            v.put("mime_type", "audio/x-wav");
            v.put("duration", Math.round(s.durationSeconds() * 1000));
            v.put("_size", f.length());
            v.put("is_music", 1);
            v.put("date_added", now);
            db.insert("audio", null, v);
        }
        for (Map.Entry<String, List<String>> p : PLAYLISTS.entrySet()) {
            ContentValues v = new ContentValues();
            v.put("name", p.getKey());
            long id = db.insert("playlists", null, v);
            int order = 0;
            for (String name : p.getValue()) {
                ContentValues m = new ContentValues();
                m.put("playlist_id", id);
                m.put("audio_id", files.indexOf(name) + 1);
                m.put("play_order", order++);
                db.insert("playlist_map", null, m);
            }
        }
        return true;
    }

    /** The table and the extra condition (with its argument) a URI stands for. */
    private static String[] target(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA: return new String[]{"audio", null, null};
            case MEDIA_ID: return new String[]{"audio", "_id=?", uri.getLastPathSegment()};
            case ALBUMS: return new String[]{"albums", null, null};
            case ARTISTS: return new String[]{"artists", null, null};
            case ARTIST_ALBUMS: return new String[]{"albums", "artist_id=?", uri.getPathSegments().get(3)};
            case GENRES: return new String[]{"genres", null, null};
            case GENRE_MEMBERS: return new String[]{"genre_members", "genre_id=?", uri.getPathSegments().get(3)};
            case PLAYLISTS_ALL: return new String[]{"playlists", null, null};
            case PLAYLIST_MEMBERS: return new String[]{"playlist_members", "playlist_id=?", uri.getPathSegments().get(3)};
            case FILES: return new String[]{"audio", null, null};
            default: throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static String where(String[] t, String selection) {
        if (t[1] == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? t[1] : t[1] + " AND (" + selection + ")";
    }

    private static String[] args(String[] t, String[] selectionArgs) {
        if (t[1] == null) {
            return selectionArgs;
        }
        String[] out = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        out[0] = t[2];
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, out, 1, selectionArgs.length);
        }
        return out;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        Cursor c = db.query(t[0], projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA_ID: return "audio/x-wav";
            case MEDIA: case GENRE_MEMBERS: case PLAYLIST_MEMBERS: return "vnd.android.cursor.dir/audio";
            case ALBUMS: case ARTIST_ALBUMS: return "vnd.android.cursor.dir/albums";
            case ARTISTS: return "vnd.android.cursor.dir/artists";
            case GENRES: return "vnd.android.cursor.dir/genre";
            case PLAYLISTS_ALL: return "vnd.android.cursor.dir/playlist";
            default: return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored, so every file opens read-only; MediaStore honours write
        // modes such as "w" and "rw" for media items.
        if (MATCHER.match(uri) != MEDIA_ID) {
            throw new FileNotFoundException("No entry for " + uri);
        }
        String path = null;
        synchronized (this) {
            try (Cursor c = db.query("audio", new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
            }
        }
        if (path == null) {
            throw new FileNotFoundException("No entry for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Removes rows (and their playlist entries); the files stay, as MediaStore leaves them. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        // Only URIs backed by the audio table can be deleted and any other throws, whereas
        // MediaStore also deletes playlists and playlist members.
        if (!t[0].equals("audio")) {
            throw new UnsupportedOperationException("delete " + uri);
        }
        String where = where(t, selection);
        String[] args = args(t, selectionArgs);
        db.delete("playlist_map", "audio_id IN (SELECT _id FROM audio" + (where == null ? "" : " WHERE " + where) + ")", args);
        int n = db.delete("audio", where, args);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting always throws here; MediaStore accepts new media rows and playlists.
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating always throws here; MediaStore updates media and playlist rows.
        throw new UnsupportedOperationException("update " + uri);
    }
}
