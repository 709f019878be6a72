/*
 * Shared singleton holding two mutable selections, one list cell kind and one music library kind,
 * which start as kMusic and artist.
 */
package jp.co.dalratix.emi.chordtracker.ui;

public final class SongLocalData {
    /**
     * Created eagerly on class load; the fields are plain, unsynchronized public fields.
     */
    public static final SongLocalData instance = new SongLocalData();

    public enum ListCellKinds_SongSelect {
        kMusicHeader,
        kMusic,
        kDemo,
        kFavorite,
        kUserSong,
        kInstrumentsHeader,
        kConnection,
        kSettingsHeader,
        kSetting,
    }

    public enum MusicLibraryKinds {
        playlist,
        song_of_playlist,
        artist,
        album_of_artist,
        song_in_album_of_artist,
        song,
        album,
        song_in_album,
        genre,
        album_of_genre,
        song_in_album_of_genre,
    }

    public ListCellKinds_SongSelect listCellKind = ListCellKinds_SongSelect.kMusic;

    public MusicLibraryKinds musicLibraryKind = MusicLibraryKinds.artist;
}
