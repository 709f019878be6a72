/*
 * Routes Realm's schema, object-creation, copy, insert and JSON-import requests for three model
 * classes (CNPSongParamModel, CNPMasterParamModel, CNPCommonParamModel) to static methods on each
 * class's matching RealmProxy class. Each method finds the model class, either from a Class
 * argument or, for objects, from the proxy's superclass. It then compares that class with equals
 * against the three models. When none matches, it throws getMissingProxyClassException.
 * MODEL_CLASSES is the fixed set that getModelClasses hands to Realm. newInstance fills the
 * context from BaseRealm.objectContext before building a proxy and clears it in finally, so the
 * context holds that realm, row and column info only for the duration of the call.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every override handles the same three classes by hand. A new model class needs an entry in
 * MODEL_CLASSES and in the schema map, plus a branch in every method. A class missing from a
 * method's branches falls through to that method's final throw, or to false in hasPrimaryKeyImpl.
 */
@RealmModule
class CNPModelModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and returned as the same instance by every getModelClasses
     * call, so all callers share one read-only set of the three model classes.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(3);
        modelClasses.add(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class);
        modelClasses.add(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class);
        modelClasses.add(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class);
        // The unmodifiable wrapper means callers cannot change the registered classes through
        // getModelClasses; add or remove on the returned set throws UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, pairing each of the three classes in MODEL_CLASSES with
     * the schema its proxy reports as expected, so callers may modify the result without touching
     * shared state.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(3);
        infoMap.put(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class, jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class, jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class, jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * checkClass runs before any branch, so its checks apply ahead of the missing-proxy exception.
     * The matching proxy then builds the column info from the supplied schemaInfo.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.createColumnInfo(schemaInfo);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Maps a model class to its bare simple name and is the inverse of getClazzImpl. For example,
     * CNPMasterParamModel.class gives "CNPMasterParamModel", and
     * getClazzImpl("CNPMasterParamModel") gives the class back. Changing a string on one side only
     * breaks that round trip.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return "CNPSongParamModel";
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return "CNPMasterParamModel";
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return "CNPCommonParamModel";
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Matching uses String.equals, so it is exact and case-sensitive. A fully qualified name such
     * as the package-prefixed form, or "cnpsongparammodel", matches no branch and ends in the
     * missing-proxy exception.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        if (className.equals("CNPSongParamModel")) {
            return jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class;
        }
        if (className.equals("CNPMasterParamModel")) {
            return jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class;
        }
        if (className.equals("CNPCommonParamModel")) {
            return jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class;
        }
        throw getMissingProxyClassException(className);
    }

    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched before the try so that the finally block can always reach the same context
        // object to clear it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before the proxy constructor runs. The
            // realm, row, column info, default-value flag and excluded-field list therefore sit in
            // the context only while this call is active.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass is inside the try, so even when it throws, the finally block still clears
            // the context that was just set.
            checkClass(clazz);

            if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
                // clazz.cast succeeds because the proxy is a subclass of the requested model
                // class; the other methods rely on the same relation when they call getSuperclass.
                return clazz.cast(new jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy());
            }
            if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
                return clazz.cast(new jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy());
            }
            if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
                return clazz.cast(new jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy());
            }
            // An unknown class still passes through finally, so the context is cleared on this
            // error path as well.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing on every exit, normal or exceptional, leaves no realm or row reference in
            // the context. Without it, a later call on the same context could see the values from
            // this one.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * No checkClass call precedes these branches, unlike the Class-argument methods; an
     * unrecognised class goes straight to the final throw. The update flag, cache and import flags
     * pass to the proxy unchanged, and the column info is read from realm.getSchema() and cast to
     * the proxy's own ColumnInfo type.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example: a managed CNPSongParamModel is a proxy instance, so getSuperclass gives
        // CNPSongParamModel.class and this branch runs. An unmanaged CNPSongParamModel uses its
        // own class and also lands here. An unmanaged subclass that is not a proxy keeps its own
        // class, fails every equals check and throws.
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.copyOrUpdate(realm, (jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.CNPSongParamModelColumnInfo) realm.getSchema().getColumnInfo(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class), (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel) obj, update, cache, flags));
        } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.copyOrUpdate(realm, (jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.CNPMasterParamModelColumnInfo) realm.getSchema().getColumnInfo(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class), (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel) obj, update, cache, flags));
        } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.copyOrUpdate(realm, (jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.CNPCommonParamModelColumnInfo) realm.getSchema().getColumnInfo(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class), (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Single-object insert: the model class is resolved the same way as in copyOrUpdate, then the
     * matching proxy's insert does the work. Its long result is returned as is. The caller's cache
     * of objects already handled is passed through, so one cache can span several calls.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.insert(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel) object, cache);
        } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.insert(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel) object, cache);
        } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.insert(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert routes the whole collection by its first element's class. An empty collection
     * does nothing: no proxy is called, no exception is thrown and the cache stays unused. In a
     * mixed collection, every later element is handed to the first element's proxy.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the single-object insert and the
        // iterator insert below, so both steps see the same record of objects already handled.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
                jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.insert(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel) object, cache);
            } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
                jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.insert(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel) object, cache);
            } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
                jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.insert(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already moved past the first element, so the proxy's iterator
            // overload continues from the second element and the first is never inserted twice.
            // Example: for three CNPCommonParamModel objects, one goes through the single insert
            // above and two go through the iterator call. With one element, this check is false.
            if (iterator.hasNext()) {
                if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
                    jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
                    jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
                    jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but it calls each proxy's insertOrUpdate and
     * returns that proxy's long result unchanged.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.insertOrUpdate(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel) object, cache);
        } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.insertOrUpdate(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel) object, cache);
        } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.insertOrUpdate(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same first-element routing as bulk insert, using the insertOrUpdate overloads. An empty
     * collection does nothing, and later elements all go to the first element's proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
                jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.insertOrUpdate(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel) object, cache);
            } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
                jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.insertOrUpdate(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel) object, cache);
            } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
                jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.insertOrUpdate(realm, (jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The first element was consumed above, so only the remaining elements reach the
            // iterator overload; with a single element this is skipped.
            if (iterator.hasNext()) {
                if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
                    jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
                    jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
                    jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * After checkClass, the JSON object and update flag go unchanged to the matching proxy. A
     * JSONException raised by the proxy propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Unlike the JSONObject path, there is no update flag; the proxy reads the model straight from
     * the stream, and an IOException from reading propagates out.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The model class is always taken as the superclass, with no instanceof check, so the
        // argument is expected to be a managed proxy. For a CNPCommonParamModel proxy this gives
        // CNPCommonParamModel.class and the third branch.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            // The caller's maxDepth and cache go to the proxy together with a literal 0 as the
            // extra argument.
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSongParamModelRealmProxy.createDetachedCopy((jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxy.createDetachedCopy((jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return clazz.cast(jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxy.createDetachedCopy((jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom, not equals, is used here, so each model class, its proxy subclass and
        // any other subclass all return true. Any other class returns false instead of throwing,
        // unlike the other lookups.
        if(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class.isAssignableFrom(clazz)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All three known classes return false; a class outside the set throws rather than returning
     * false, unlike hasPrimaryKeyImpl.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            return false;
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            return false;
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            return false;
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Never returns normally. Because isEmbedded is false for all three classes, each known class
     * throws getNotEmbeddedClassException with its fully qualified name, and any other class
     * throws the missing-proxy exception.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedSrc, E managedDest, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Taken from managedDest's superclass, so managedDest is expected to be a proxy instance;
        // unmanagedSrc is not consulted for routing.
        Class<?> clazz = managedDest.getClass().getSuperclass();

        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel.class)) {
            throw getNotEmbeddedClassException("jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel");
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel.class)) {
            throw getNotEmbeddedClassException("jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel");
        }
        if (clazz.equals(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel.class)) {
            throw getNotEmbeddedClassException("jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel");
        }
        throw getMissingProxyClassException((Class) clazz);
    }

    /**
     * Holds no per-instance state; every instance shares the static MODEL_CLASSES set.
     */
    public CNPModelModuleMediator() {
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }
}
