/*
 * Realm record describing one user song file: its primary key, indexed title, file name and type,
 * checksum, created and updated dates, two flags and two further integer settings. Every field has
 * a realmGet$/realmSet$ pair required by the generated proxy interface, and the constructor fills
 * all of them through those setters with empty, zero, false or null defaults.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.datamodel;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_datamodel_CNPUserSongModelRealmProxyInterface;

import java.util.Date;

public class CNPUserSongModel extends RealmObject
        implements jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_datamodel_CNPUserSongModelRealmProxyInterface {

    //プライマリーキー
    @PrimaryKey
    public String id;

    //!< [R]タイトルのインデックス
    @Index
    public String title;

    //!< [R] ファイル名
    public String fileName;

    //!< [R] ファイルタイプ
    public int fileType;

    //!< [R] ファイルのMD5
    public String md5;

    //!< [R] ファイルの作成日
    public Date createdDate;

    //!< [R] ファイルの更新日
    public Date updatedDate;

    //!< [R] プロテクト
    public boolean isProtect;

    //!< [R] 楽曲のお気に入り設定
    public boolean isFavorite;

    public int key;

    public int recInstType;

    //GET
    @Override
    public String realmGet$id()
    {
        return id;
    }
    //SET
    @Override
    public void realmSet$id(String _id)
    {
        id = _id;
    }
    /**
     * Defaults are written through the realmSet$ accessors rather than the fields, so a Realm
     * proxy subclass overriding those accessors receives the same writes; every new instance
     * starts with an empty id, so two records both left that way would collide on the primary key.
     */
    public CNPUserSongModel()
    {
        //プライマリーキーの値をここで格納する。
        realmSet$id("");
        realmSet$title("");
        realmSet$fileName("");
        realmSet$fileType(0);
        realmSet$md5("");
        // Both dates stay null until a caller sets them, so code reading them must allow for a
        // missing date.
        realmSet$createdDate(null);
        realmSet$updatedDate(null);
        realmSet$isProtect(false);
        realmSet$isFavorite(false);
        // key and recInstType both default to 0, and nothing in this class limits their range.
        realmSet$key(0);
        realmSet$recInstType(0);
    }

    //GET/SET
    @Override
    public String realmGet$title(){return title;}
    @Override
    public void realmSet$title(String _title)
    {
        title = _title;
    }

    //GET/SET
    @Override
    public String realmGet$fileName(){return fileName;}
    @Override
    public void realmSet$fileName(String _fileName)
    {
        fileName = _fileName;
    }

    //GET/SET
    @Override
    public int realmGet$fileType(){return fileType;}
    @Override
    public void realmSet$fileType(int _fileType)
    {
        fileType = _fileType;
    }

    //GET/SET
    @Override
    public String realmGet$md5(){return md5;}
    @Override
    public void realmSet$md5(String _md5)
    {
        md5 = _md5;
    }

    //GET/SET
    @Override
    public Date realmGet$createdDate(){return createdDate;}
    @Override
    public void realmSet$createdDate(Date _createdDate)
    {
        createdDate = _createdDate;
    }

    //GET/SET
    @Override
    public Date realmGet$updatedDate(){return updatedDate;}
    @Override
    public void realmSet$updatedDate(Date _updatedDate)
    {
        updatedDate = _updatedDate;
    }

    //GET/SET
    @Override
    public boolean realmGet$isProtect(){return isProtect;}
    @Override
    public void realmSet$isProtect(boolean _isProtect)
    {
        isProtect = _isProtect;
    }

    //GET/SET
    @Override
    public boolean realmGet$isFavorite(){return isFavorite;}
    @Override
    public void realmSet$isFavorite(boolean _isFavorite)
    {
        isFavorite = _isFavorite;
    }

    //GET/SET
    @Override
    public int realmGet$key(){return key;}
    @Override
    public void realmSet$key(int _key)
    {
        key = _key;
    }

    //GET/SET
    @Override
    public int realmGet$recInstType(){return recInstType;}
    @Override
    public void realmSet$recInstType(int _recInstType)
    {
        recInstType = _recInstType;
    }

};
