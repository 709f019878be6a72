// Stands in for Realm's io.realm.RealmResults: the objects a query found, as a list.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The list is fixed when the query runs, unlike Realm's live results, so later commits neither add
 * objects to it nor drop them from it.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        List<E> sorted = new ArrayList<>(objects);
        // Realm rejects an unknown field name even on empty results, but this check needs at least
        // one element.
        if (!sorted.isEmpty()) {
            Field field = RealmFileStore.field(sorted.get(0).getClass(), fieldName);
            if (field == null) {
                throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.",
                        fieldName, sorted.get(0).getClass().getSimpleName()));
            }
            Comparator<E> comparator = (a, b) -> {
                Comparable va = (Comparable) RealmFileStore.get(field, a);
                Comparable vb = (Comparable) RealmFileStore.get(field, b);
                if (va == null) {
                    return vb == null ? 0 : -1;
                }
                return vb == null ? 1 : va.compareTo(vb);
            };
            sorted.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return new RealmResults<>(realm, sorted);
    }
}
