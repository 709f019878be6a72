/*
 * Realm record for the common parameter group, holding one value, the reverb type, under a string
 * primary key. Callers read and write it generically through getValue/setValue keyed by ParamID,
 * or copy and reset it alongside its sibling parameter models.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxyInterface;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;

public class CNPCommonParamModel extends RealmObject
        implements jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxyInterface {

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
    /*
     * リバーブタイプ
     */
    public int reverbTypeID;
    @Override
    public int realmGet$reverbTypeID()
    {
        return reverbTypeID;
    }
    @Override
    public void realmSet$reverbTypeID(int _reverbTypeID)
    {
        reverbTypeID = _reverbTypeID;
    }

    public CNPCommonParamModel()
    {
        //プライマリーキーの値をここで格納する。
        realmSet$id("00000000-0000-0000-0000-000000000000");
        // 280 is also the value initialReset restores, so the two defaults must be changed
        // together.
        realmSet$reverbTypeID(280);
    }

    /**
     * Matches on the enum's ordinal, so the case value must equal the reverb constant's position
     * in ParamID; any other ID yields null, and the int comes back boxed as Integer.
     */
    public Object getValue(ParamID id)
    {
        // ParamID の序数 337 がリバーブタイプ
        switch (id.ordinal()) {
            case 337:
                return (Integer)realmGet$reverbTypeID();
        }
        return null;
    }
    /**
     * Other IDs are ignored without error; for the reverb ID the cast unboxes value, so a null or
     * non-Integer argument throws.
     */
    public void setValue(ParamID id, Object value)
    {
        switch (id.ordinal()) {
            case 337:
                realmSet$reverbTypeID((int)value);
                break;
        }
    }

 	/*
 	 * 全パラメータのバリューをコピー
  	 * @param fromParam コピー元パラメータ
  	 */
    public void copyAllParam(CNPCommonParamModel fromParam)
    {
        realmSet$reverbTypeID(fromParam.realmGet$reverbTypeID());
    };

      /*
     * パラメータのバリューをコピー
      * @param fromParam コピー元パラメータ
      */
    public void copyFrom(CNPCommonParamModel fromParam){
        realmSet$reverbTypeID(fromParam.realmGet$reverbTypeID());
    }

     /*
     *  データ初期化
     */
    public void initialReset(){

        realmSet$reverbTypeID(280);
    }
};
