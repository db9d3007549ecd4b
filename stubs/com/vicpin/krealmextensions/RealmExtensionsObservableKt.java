// Stand-in for the krealmextensions library's RealmExtensionsObservable.kt (not served), as Java sees it:
// an RxJava 1 query that emits now and again whenever objects of the receiver's class are saved.
package com.vicpin.krealmextensions;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;

public final class RealmExtensionsObservableKt {
    private RealmExtensionsObservableKt() {}

    public static <T extends RealmObject> Observable<List<T>> queryAsObservable(final T receiver,
            final Function1<? super RealmQuery<T>, Unit> query) {
        final Class<?> clazz = receiver.getClass();
        return Realm.getDefaultInstance().changes()
                .filter(changed -> changed == clazz)
                .startWith(clazz)
                .map(changed -> RealmExtensionsKt.query(receiver, query));
    }
}
