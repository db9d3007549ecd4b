// Stand-in for the krealmextensions library's RealmExtensions.kt (not served), as Java sees its Kotlin
// extension functions: the receiver object is the first argument. Works on the Realm stand-in.
package com.vicpin.krealmextensions;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RealmExtensionsKt {
    private RealmExtensionsKt() {}

    /**
     * Detached copies of the stored objects of the receiver's class that match the query.
     */
    @SuppressWarnings("unchecked")
    public static <T extends RealmObject> List<T> query(T receiver, Function1<? super RealmQuery<T>, Unit> query) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<T> realmQuery = realm.where((Class<T>) receiver.getClass());
        query.invoke(realmQuery);
        List<T> result = realm.copyFromRealm(realmQuery.findAll());
        realm.close();
        return result;
    }

    public static <T extends RealmObject> void save(T receiver) {
        saveAll(Collections.singletonList(receiver));
    }

    public static <T extends RealmObject> void saveAll(Collection<T> receiver) {
        Realm realm = Realm.getDefaultInstance();
        realm.copyToRealmOrUpdate(receiver);
        realm.close();
    }
}
