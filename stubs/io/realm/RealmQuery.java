// Stand-in for the Realm database library (not served for the JVM): a query over the store's objects of one
// class. A field name may be a path through a list field, e.g. "sections.value" matches any element's value.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> mRows;

    RealmQuery(List<E> rows) {
        mRows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        for (Iterator<E> it = mRows.iterator(); it.hasNext(); ) {
            if (((Number) Realm.get(it.next(), fieldName)).longValue() < value) it.remove();
        }
        return this;
    }

    /**
     * Gives back this plain list, already narrowed as each condition was added, unlike Realm,
     * whose RealmResults is live and updates as the stored objects change.
     */
    public List<E> findAll() {
        return mRows;
    }

    public List<E> findAllSorted(final String fieldName, Sort sortOrder) {
        Comparator<E> comparator = new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E a, E b) {
                return ((Comparable<Object>) Realm.get(a, fieldName)).compareTo(Realm.get(b, fieldName));
            }
        };
        Collections.sort(mRows, sortOrder == Sort.ASCENDING ? comparator : Collections.reverseOrder(comparator));
        return mRows;
    }

    private RealmQuery<E> keepEqual(String fieldName, Object value) {
        for (Iterator<E> it = mRows.iterator(); it.hasNext(); ) {
            if (!values(it.next(), fieldName).contains(value)) it.remove();
        }
        return this;
    }

    private static List<Object> values(Object object, String path) {
        int dot = path.indexOf('.');
        Object value = Realm.get(object, dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) return Collections.singletonList(value);
        List<Object> values = new ArrayList<>();
        if (value != null) {
            for (Object item : (List<?>) value) values.addAll(values(item, path.substring(dot + 1)));
        }
        return values;
    }
}
