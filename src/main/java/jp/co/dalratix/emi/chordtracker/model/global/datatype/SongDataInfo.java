package jp.co.dalratix.emi.chordtracker.model.global.datatype;

import java.util.Date;
import java.util.Locale;

import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;

/**
 * One song as the lists and the player see it: a library track (kind 1, with musicInfo) or an
 * audio demo / recorded song (kind 2). kind is an AppCommonTypeDefine.SongType ordinal (Kotlin
 * callers read it as type) and fileFormat a SongFileFormat ordinal. isLocal means the file sits
 * in the app's protected directory. title and artist follow the locale at creation.
 */
public class SongDataInfo {
    public String id;
    public int kind;
    public String titleJP;
    public String titleEN;
    public String composerJP;
    public String composerEN;
    public String title;
    public String artist;
    public String fileName;
    public int fileFormat;
    public Date date;
    public MusicInfo musicInfo;
    public boolean isFavorite;
    public boolean isLocal;
    /** 0 hides the song from the lists. */
    public int status = 1;
    public int analyzeState = 0;
    /** Length in seconds found by the analysis; 0 until then. */
    public float analyzedDuration = 0f;

    public SongDataInfo() {
    }

    public SongDataInfo(String id, int kind, String titleJP, String titleEN, String composerJP,
                        String composerEN, String fileName, int fileFormat, Date date,
                        MusicInfo musicInfo, boolean isFavorite, boolean isLocal) {
        this.id = id;
        this.kind = kind;
        this.titleJP = titleJP;
        this.titleEN = titleEN;
        this.composerJP = composerJP;
        this.composerEN = composerEN;
        this.fileName = fileName;
        this.fileFormat = fileFormat;
        this.date = date;
        this.musicInfo = musicInfo;
        this.isFavorite = isFavorite;
        this.isLocal = isLocal;
        boolean japanese = "ja".equals(Locale.getDefault().getLanguage());
        this.title = japanese ? titleJP : titleEN;
        this.artist = japanese ? composerJP : composerEN;
    }

    public int getType() {
        return kind;
    }

    public int getSongType() {
        return kind;
    }

    public String getSongKey() {
        return id;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getJapaneseName() {
        return titleJP;
    }

    public String getEnglishName() {
        return titleEN;
    }

    public String getDisplayTitle() {
        return getTitle();
    }

    public String displayName() {
        return getTitle();
    }

    public String songName() {
        return getTitle();
    }

    public String artistName() {
        return artist != null ? artist : "";
    }

    /** The flag MediaFileManager.getDirectoryPath takes. */
    public boolean getDirectoryType() {
        return isLocal;
    }

    public boolean isProtected() {
        return isLocal;
    }

    public boolean isAudioSong() {
        return fileFormat != AppCommonTypeDefine.SongFileFormat.SongFileFormat_MIDI.ordinal();
    }

    /** Library tracks are the songs whose analyses are shared. */
    public boolean isUploadTarget() {
        return kind == AppCommonTypeDefine.SongType.SongType_AudioSong.ordinal() && isAudioSong();
    }

    public boolean isValid() {
        return id != null && !id.isEmpty();
    }

    /** Length in seconds. */
    public double getDuration() {
        return analyzedDuration;
    }
}
