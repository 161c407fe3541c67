/*
 * Stand-in for Realm Java's RealmQuery: conditions on one model class of the in-memory store. A
 * field path names Java fields, dotted through linked models ("ids.slug"); through a RealmList a
 * condition holds when it holds for any element. An unknown field is an IllegalArgumentException,
 * as in Realm.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private List<Field> sortPath;
    private Sort sortOrder;

    private static class Condition {
        final List<Field> path;
        final Object value;

        Condition(List<Field> path, Object value) {
            this.path = path;
            this.value = value;
        }
    }

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Condition(path(fieldName, true), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Condition(path(fieldName, true), value));
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        if (sortOrder == null) {
            throw new IllegalArgumentException("Non-null 'sortOrder' required.");
        }
        this.sortPath = path(fieldName, false);
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> rows = new ArrayList<>();
        for (RealmObject row : realm.store.rows(clazz)) {
            if (matches(row)) rows.add(clazz.cast(row));
        }
        if (sortPath != null) sort(rows);
        return new RealmResults<>(realm, rows);
    }

    /** The first match, in sort order if one is set, or null. */
    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private boolean matches(RealmObject row) {
        for (Condition condition : conditions) {
            boolean any = false;
            for (Object value : values(row, condition.path, 0)) {
                if (Objects.equals(value, condition.value)) {
                    any = true;
                    break;
                }
            }
            if (!any) return false;
        }
        return true;
    }

    /** The values at the end of path; none where a link is null, several through a list. */
    private static List<Object> values(Object object, List<Field> path, int index) {
        if (object == null) return Collections.emptyList();
        Object value = RealmStore.read(object, path.get(index));
        if (index == path.size() - 1) return Collections.singletonList(value);
        if (value instanceof RealmList) {
            List<Object> values = new ArrayList<>();
            for (Object item : (RealmList<?>) value) values.addAll(values(item, path, index + 1));
            return values;
        }
        return values(value, path, index + 1);
    }

    /** Resolves a dotted field path to Java fields; lists may be crossed only by conditions. */
    private List<Field> path(String fieldName, boolean listsAllowed) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        List<Field> path = new ArrayList<>();
        Class<?> current = clazz;
        String[] names = fieldName.split("\\.");
        for (int i = 0; i < names.length; i++) {
            Field field = current == null ? null : RealmStore.field(current, names[i]);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' not found in class '"
                        + (current == null ? "?" : current.getSimpleName()) + "'.");
            }
            path.add(field);
            if (i < names.length - 1) {
                if (field.getType() == RealmList.class && listsAllowed) {
                    Type type = field.getGenericType();
                    current = type instanceof ParameterizedType
                            ? (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0] : null;
                } else if (RealmObject.class.isAssignableFrom(field.getType())) {
                    current = field.getType();
                } else {
                    throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' in class '"
                            + current.getSimpleName() + "' is not a link.");
                }
            }
        }
        return path;
    }

    /**
     * Stable sort on the sort path: nulls first when ascending, strings without regard to case
     * first, then as Java orders them.
     */
    private void sort(List<E> rows) {
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                return compareValues(sortValue(a), sortValue(b));
            }
        };
        Collections.sort(rows, sortOrder == Sort.ASCENDING ? comparator : Collections.reverseOrder(comparator));
    }

    /** The value a row sorts by; null where a link on the path is null. */
    private Object sortValue(E row) {
        List<Object> values = values(row, sortPath, 0);
        return values.isEmpty() ? null : values.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) {
            int order = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }
}
