// Stands in for Realm's io.realm.RealmQuery: equality conditions over a model class's stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqualTo(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqualTo(fieldName, value, Boolean.class);
    }

    /**
     * Only String and Boolean equality is offered, and only on a field of the class itself, while
     * Realm also takes other value types and dotted paths through linked objects.
     */
    private RealmQuery<E> addEqualTo(String fieldName, Object value, Class<?> valueType) {
        realm.checkIfValid();
        Field field = RealmFileStore.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.", fieldName, clazz.getSimpleName()));
        }
        Class<?> type = field.getType() == boolean.class ? Boolean.class : field.getType();
        if (type != valueType) {
            throw new IllegalArgumentException(String.format("Invalid query: field '%s' in class '%s' is of type '%s'.",
                    fieldName, clazz.getSimpleName(), field.getType().getSimpleName()));
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, realm.store.findAll(clazz, this::matches));
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> all = realm.store.findAll(clazz, this::matches);
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(RealmFileStore.get(fields.get(i), object), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
