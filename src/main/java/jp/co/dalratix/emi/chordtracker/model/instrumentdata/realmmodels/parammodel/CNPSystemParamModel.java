/*
 * Realm record for the system parameter group, holding one value, the audio recording format,
 * under a string primary key; it is read and written through ParamID-keyed getValue/setValue and
 * copied by copyAllParam.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSystemParamModelRealmProxyInterface;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;

public class CNPSystemParamModel extends RealmObject
        implements jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSystemParamModelRealmProxyInterface {

    @PrimaryKey
    public String id;

    @Override
    public String realmGet$id()
    {
        return id;
    }
    @Override
    public void realmSet$id(String _id)
    {
        id = _id;
    }

    public int audioRecFormat; //オーディオ録音形式

    @Override
    public int realmGet$audioRecFormat()
    {
        return audioRecFormat;
    }

    @Override
    public void realmSet$audioRecFormat(int _audioRecFormat)
    {
        audioRecFormat = _audioRecFormat;
    }

    public CNPSystemParamModel()
    {
        //プライマリーキーの値をここで格納する。
        realmSet$id("00000000-0000-0000-0000-000000000000");
        // New instances start with format 1; initialReset does not restore this value.
        realmSet$audioRecFormat(1);
    }

    /**
     * Only the ParamID whose ordinal is 441 maps to the format, which is returned boxed; every
     * other ID gives null.
     */
    public Object getValue(ParamID id)
    {
        // ParamID の序数 441 がオーディオ録音形式
        switch (id.ordinal()) {
            case 441:
                return (Integer)realmGet$audioRecFormat();
        }
        return null;
    }
    /**
     * Unknown IDs are silently ignored; for the format ID, a null or non-Integer value throws on
     * the unboxing cast.
     */
    public void setValue(ParamID id, Object value)
    {
        switch (id.ordinal()) {
            case 441:
               realmSet$audioRecFormat((int)value);
                break;
        }
    }

 	/*
 	 * 全パラメータのバリューをコピー
  	 * @param fromParam コピー元パラメータ
  	 */
    public void copyAllParam(CNPSystemParamModel fromParam)
    {
        realmSet$audioRecFormat(fromParam.realmGet$audioRecFormat());
    };

      /*
     * 何もしない
      */
    public void copyFrom(CNPSystemParamModel fromParam){}

     /*
     *  データ初期化（何もしない）
     */
    public void initialReset(){}
};
