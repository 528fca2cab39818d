// Stand-in for Realm: a query over one model class, built condition by condition.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conditions are joined with AND; or() starts another alternative of the current group, so
 * a.b.or().c means (a AND b) OR c; beginGroup/endGroup nest. Fields are named as in the model
 * class, and a dotted name ("peer.id") follows a link.
 */
public class RealmQuery<E extends RealmModel> {

    private final BaseRealm realm;
    private final Class<E> type;
    private final Group root = new Group();
    private final Deque<Group> open = new ArrayDeque<>();

    RealmQuery(BaseRealm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        ModelSchema.of(type);
        open.push(root);
    }

    interface Condition {
        boolean test(Object row);
    }

    /**
     * Alternatives joined with OR, each a list of conditions joined with AND.
     */
    static final class Group implements Condition {
        private final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Condition condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        void or() {
            if (alternatives.get(alternatives.size() - 1).isEmpty()) {
                throw new UnsupportedOperationException("Missing left-hand side of OR");
            }
            alternatives.add(new ArrayList<>());
        }

        boolean endsWithOr() {
            return alternatives.size() > 1 && alternatives.get(alternatives.size() - 1).isEmpty();
        }

        @Override
        public boolean test(Object row) {
            for (List<Condition> all : alternatives) {
                boolean match = true;
                for (Condition condition : all) {
                    if (!condition.test(row)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }
    }

    // --- conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, (v, a) -> same(v, a));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, (v, a) -> same(v, a));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, (v, a) -> same(v, a));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value, (v, a) -> same(v, a));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, value, (v, a) -> !same(v, a));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return add(fieldName, value, (v, a) -> !same(v, a));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return add(fieldName, value, (v, a) -> !same(v, a));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return add(fieldName, value, (v, a) -> v != null && compare(v, a) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, value, (v, a) -> v != null && a != null && compare(v, a) >= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        fieldType(fieldName);
        open.peek().add(row -> ModelSchema.path(row, fieldName) == null);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        open.peek().add(group);
        open.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.size() < 2) {
            throw new UnsupportedOperationException("Unbalanced endGroup()");
        }
        if (open.pop().endsWithOr()) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
        return this;
    }

    public RealmQuery<E> or() {
        open.peek().or();
        return this;
    }

    private interface Match {
        boolean test(Object value, Object argument);
    }

    private RealmQuery<E> add(String fieldName, Object argument, Match match) {
        checkArgument(fieldType(fieldName), argument, fieldName);
        open.peek().add(row -> match.test(ModelSchema.path(row, fieldName), argument));
        return this;
    }

    /**
     * The declared type of a field, following links; unknown fields are refused, as Realm does.
     */
    private Class<?> fieldType(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        Class<?> current = type;
        Field field = null;
        for (String name : fieldName.split("\\.")) {
            if (field != null) {
                current = field.getType();
                if (!RealmObject.class.isAssignableFrom(current)) {
                    throw new IllegalArgumentException("Invalid query: field '" + field.getName()
                            + "' is not a link in " + fieldName);
                }
            }
            field = ModelSchema.of(current).field(name);
        }
        return field.getType();
    }

    private static void checkArgument(Class<?> fieldType, Object argument, String fieldName) {
        if (argument == null) {
            return;
        }
        boolean fits;
        if (argument instanceof Number) {
            fits = fieldType.isPrimitive() && fieldType != boolean.class && fieldType != char.class
                    || Number.class.isAssignableFrom(fieldType);
        } else if (argument instanceof Boolean) {
            fits = fieldType == boolean.class || fieldType == Boolean.class;
        } else {
            fits = fieldType.isInstance(argument);
        }
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + argument.getClass().getSimpleName() + ", expected " + fieldType.getSimpleName() + ".");
        }
    }

    static boolean same(Object value, Object argument) {
        if (value == null || argument == null) {
            return value == argument;
        }
        if (value instanceof Number && argument instanceof Number) {
            return compare(value, argument) == 0;
        }
        if (value instanceof byte[] && argument instanceof byte[]) {
            return Arrays.equals((byte[]) value, (byte[]) argument);
        }
        return value.equals(argument);
    }

    /**
     * Orders values of one field; null comes before everything else.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short
                || number instanceof Byte;
    }

    // --- results

    public long count() {
        realm.checkIfValid();
        return rows(null, null).size();
    }

    /**
     * Long for whole-number fields, Double otherwise; null values count as nothing.
     */
    public Number sum(String fieldName) {
        realm.checkIfValid();
        Class<?> fieldType = fieldType(fieldName);
        boolean integral = fieldType == long.class || fieldType == int.class || fieldType == short.class
                || fieldType == byte.class || fieldType == Long.class || fieldType == Integer.class
                || fieldType == Short.class || fieldType == Byte.class;
        long whole = 0;
        double real = 0;
        // A field that is not numeric is refused here only when a matching row holds a non-null
        // value in it, and otherwise gives 0.0; Realm refuses any field that is not a number type,
        // whatever the rows hold.
        for (Object row : rows(null, null)) {
            Object v = ModelSchema.path(row, fieldName);
            if (v instanceof Number) {
                whole += ((Number) v).longValue();
                real += ((Number) v).doubleValue();
            } else if (v != null) {
                throw new IllegalArgumentException("Field '" + fieldName + "' is not a number");
            }
        }
        return integral ? (Number) whole : (Number) real;
    }

    public RealmResults<E> findAll() {
        return results(null, null, false);
    }

    public RealmResults<E> findAllAsync() {
        return results(null, null, true);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return results(fieldName, sortOrder, false);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName) {
        return findAllSortedAsync(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        return results(fieldName, sortOrder, true);
    }

    /**
     * The stored object itself, or null.
     */
    public E findFirst() {
        realm.checkIfValid();
        List<E> rows = rows(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * An object that is not loaded yet; on this thread's Looper it takes the values of the first
     * match (isValid() is false when there is none) and its listeners are called.
     */
    @SuppressWarnings("unchecked")
    public E findFirstAsync() {
        realm.checkIfValid();
        realm.looperHandler("Asynchronous queries");
        RealmObject pending = ModelSchema.of(type).newInstance();
        pending.startAsync(realm, this);
        return (E) pending;
    }

    private RealmResults<E> results(String sortField, Sort sortOrder, boolean async) {
        realm.checkIfValid();
        if (open.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        if (sortField != null) {
            fieldType(sortField);
            if (sortOrder == null) {
                throw new IllegalArgumentException("Non-null sort order required.");
            }
        }
        return new RealmResults<>(realm, this, sortField, sortOrder, null, async);
    }

    void checkField(String fieldName) {
        fieldType(fieldName);
    }

    /**
     * The stored rows that match, in store order, then sorted (a stable sort) and made distinct
     * when asked.
     */
    @SuppressWarnings("unchecked")
    List<E> rows(String sortField, Sort sortOrder, String distinctField) {
        List<E> found = new ArrayList<>();
        // Matching tests every stored object of the class in Java against the tree of groups and
        // conditions, unlike Realm, which evaluates queries in its native core over its tables.
        for (RealmObject row : realm.store.rows(type)) {
            if (root.test(row)) {
                found.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<E> order = (x, y) -> compare(ModelSchema.path(x, sortField), ModelSchema.path(y, sortField));
            found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        if (distinctField != null) {
            Set<Object> seen = new HashSet<>();
            List<E> distinct = new ArrayList<>();
            for (E row : found) {
                Object v = ModelSchema.path(row, distinctField);
                if (v instanceof byte[]) {
                    v = Arrays.toString((byte[]) v);
                } else if (v instanceof Number) {
                    v = isIntegral(v) ? (Object) ((Number) v).longValue() : (Object) ((Number) v).doubleValue();
                }
                if (seen.add(v)) {
                    distinct.add(row);
                }
            }
            found = distinct;
        }
        return found;
    }

    private List<E> rows(String sortField, Sort sortOrder) {
        return rows(sortField, sortOrder, null);
    }
}
