/*
 * Realm record that bundles one named parameter set: a primary key, display fields such as name,
 * order, categories and selected app, three audio arrangement values where -1 means unset, and
 * references to a song, a system and a common parameter child. The constructor builds a fresh
 * child of each kind, and copyAllParam, copyFrom and initialReset simply fan the call out to those
 * children, so every child reference must be non-null before they are used. setIDtoModels puts the
 * master and its three children on one shared key.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxyInterface;

import java.util.Date;

public class CNPMasterParamModel extends RealmObject
        implements jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxyInterface {

    @PrimaryKey
    public String id;

    public String name;
    public int order;
    public Date createdDate;
    public String categories; // 例「0,1,3」
    public int selectedApp;
    public boolean canSelectPianoApp;
    public int   audioArrangePattern;
    public int   audioArrangeType;
    public int   audioArrangeVariation;
    public CNPSongParamModel songParam;
    public CNPSystemParamModel systemParam;
    public CNPCommonParamModel commonParam;

    public CNPMasterParamModel()
    {
        //プライマリーキーの値をここで格納する。
        realmSet$id("00000000-0000-0000-0000-000000000000");
        realmSet$name("");
        realmSet$order(0);
        // Stamped with the time the constructor runs; callers that want a different date must
        // overwrite it.
        realmSet$createdDate(new Date());
        // The default category list names every value from 0 to 3, in the same comma-separated
        // form shown on the field.
        realmSet$categories("0,1,2,3");
        realmSet$selectedApp(0);
        realmSet$canSelectPianoApp(false);
        // Each child is a new instance with its own placeholder id, which setIDtoModels later
        // aligns with the master's id.
        realmSet$songParam(new CNPSongParamModel());
        realmSet$systemParam(new CNPSystemParamModel());
        realmSet$commonParam(new CNPCommonParamModel());
        realmSet$audioArrangePattern(-1); //未定義
        realmSet$audioArrangeType(-1);    //未定義
        realmSet$audioArrangeVariation(-1);   //未定義
    }

 	/*
 	 * 全パラメータのバリューをコピー
  	 * @param fromParam コピー元パラメータ
  	 */
    public void copyAllParam(CNPMasterParamModel fromParam)
    {
        // Only the child parameter values are copied; this record's own id, name, order,
        // categories, app selection and arrangement fields stay as they are. A null child on
        // either side throws NullPointerException.
        realmGet$songParam().copyAllParam(fromParam.realmGet$songParam());
        realmGet$systemParam().copyAllParam(fromParam.realmGet$systemParam());
        realmGet$commonParam().copyAllParam(fromParam.realmGet$commonParam());
    }

      /*
     * パラメータのバリューをコピー
      * @param fromParam コピー元パラメータ
      */
    public void copyFrom(CNPMasterParamModel fromParam){

        // Differs from copyAllParam in effect, because the system child's copyFrom does nothing,
        // so its audio recording format is not carried over here.
        realmGet$songParam().copyFrom(fromParam.realmGet$songParam());
        realmGet$systemParam().copyFrom(fromParam.realmGet$systemParam());
        realmGet$commonParam().copyFrom(fromParam.realmGet$commonParam());

    }

     /*
     *  データ初期化
     */
    public void initialReset(){
        // The system child's reset is empty, so it keeps its values; besides the three arrangement
        // fields reset here, name, order, categories, createdDate, selectedApp and
        // canSelectPianoApp are also left untouched.
        realmGet$songParam().initialReset();
        realmGet$systemParam().initialReset();
        realmGet$commonParam().initialReset();
        realmSet$audioArrangePattern(-1); //未定義
        realmSet$audioArrangeType(-1);    //未定義
        realmSet$audioArrangeVariation(-1);   //未定義
    }

    //!< 子モデルに対してもidを同じにします。
    public void setIDtoModels(String id){

        // Because Realm does not allow changing the primary key of an object it already manages,
        // this works on instances that are not yet stored.
        realmSet$id(id);
        realmGet$songParam().id = id;
        realmGet$systemParam().realmSet$id(id);
        realmGet$commonParam().realmSet$id(id);

    };

    //GET/SET
    @Override
    public int realmGet$audioArrangePattern(){return audioArrangePattern;}
    @Override
    public void realmSet$audioArrangePattern(int _audioArrangePattern)
    {
        audioArrangePattern = _audioArrangePattern;
    }

    //GET/SET
    @Override
    public int realmGet$audioArrangeType(){return audioArrangeType;}
    @Override
    public void realmSet$audioArrangeType(int _audioArrangeType)
    {
        audioArrangeType = _audioArrangeType;
    }

    //GET/SET
    @Override
    public int realmGet$audioArrangeVariation(){return audioArrangeVariation;}
    @Override
    public void realmSet$audioArrangeVariation(int _audioArrangeVariation)
    {
        audioArrangeVariation = _audioArrangeVariation;
    }

    //GET/SET
    @Override
    public boolean realmGet$canSelectPianoApp(){return canSelectPianoApp;}
    @Override
    public void realmSet$canSelectPianoApp(boolean _canSelectPianoApp)
    {
        canSelectPianoApp = _canSelectPianoApp;
    }

    //GET/SET
    @Override
    public String realmGet$categories(){return categories;}
    @Override
    public void realmSet$categories(String _categories)
    {
        categories = _categories;
    }

    //GET/SET
    @Override
    public CNPCommonParamModel realmGet$commonParam(){return commonParam;}
    @Override
    public void realmSet$commonParam(CNPCommonParamModel _commonParam)
    {
        commonParam = _commonParam;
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
    public String realmGet$id(){return id;}
    @Override
    public void realmSet$id(String _id)
    {
        id = _id;
    }

    //GET/SET
    @Override
    public String realmGet$name(){return name;}
    @Override
    public void realmSet$name(String _name)
    {
        name = _name;
    }

    //GET/SET
    @Override
    public int realmGet$order(){return order;}
    @Override
    public void realmSet$order(int _order)
    {
        order = _order;
    }

    //GET/SET
    @Override
    public int realmGet$selectedApp(){return selectedApp;}
    @Override
    public void realmSet$selectedApp(int _selectedApp)
    {
        selectedApp = _selectedApp;
    }

    //GET/SET
    @Override
    public CNPSongParamModel realmGet$songParam(){return songParam;}
    @Override
    public void realmSet$songParam(CNPSongParamModel _songParam)
    {
        songParam = _songParam;
    }

    //GET/SET
    @Override
    public CNPSystemParamModel realmGet$systemParam(){return systemParam;}
    @Override
    public void realmSet$systemParam(CNPSystemParamModel _systemParam)
    {
        systemParam = _systemParam;
    }
};
