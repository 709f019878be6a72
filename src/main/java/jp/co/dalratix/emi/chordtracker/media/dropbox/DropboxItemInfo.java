package jp.co.dalratix.emi.chordtracker.media.dropbox;

import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;

/**
 * Dropboxのアイテム情報を操作するクラス.
 */
public class DropboxItemInfo {

    /** 名前. */
    public String name;

    /** 識別子. */
    public String id;

    /** パス. */
    public String path;

    /** フォルダ情報 */
    public Boolean isFolder;

    /** Fileアイテムのフォーマット. */
    public AppCommonTypeDefine.SongFileFormat fileFormat;
}
