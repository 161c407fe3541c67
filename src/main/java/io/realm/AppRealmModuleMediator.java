/*
 * Registers UserSettings as the only model class of this Realm module and routes its schema,
 * column info, proxy creation and copy requests to static methods of an. Every override compares
 * the requested class with UserSettings and throws the missing-proxy exception for anything else,
 * so adding a model means extending each branch and the modelClasses set together.
 */
package io.realm;

import com.norronix.UserSettings;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RealmModule
class AppRealmModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped as unmodifiable, so getModelClasses can hand the
     * same set to every caller without it being changed.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set<Class<? extends RealmModel>> modelClassesSet = new HashSet<>(1);
        modelClassesSet.add(UserSettings.class);
        modelClasses = Collections.unmodifiableSet(modelClassesSet);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(1);
        infoMap.put(UserSettings.class, an.J());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);
        if (clazz.equals(UserSettings.class)) {
            return an.a(schemaInfo);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(UserSettings.class)) {
            return "PageFilter";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo schema, boolean acceptDefaultValue, List<String> excludeFields) {
        // The per-thread object context is filled before the constructor runs and cleared in
        // finally, so an exception does not leave stale realm, row or schema data for the next
        // object created on this thread.
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, schema, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(UserSettings.class)) {
                return clazz.cast(new an());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Managed objects are proxy subclasses, so the model class is their superclass
        Class clazz = (realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass();
        // Branches on the class found above, so a managed proxy and an unmanaged UserSettings both
        // reach the same copy path.
        if (clazz.equals(UserSettings.class)) {
            return (E) clazz.cast(an.a(realm, (UserSettings) realmObject, update, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public boolean transformerApplied() {
        // Returning true tells Realm that its bytecode transformer has processed the model
        // classes.
        return true;
    }
}
