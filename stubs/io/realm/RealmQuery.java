// Stand-in for Realm Java's io.realm.RealmQuery (Realm's storage runs on Android's native library
// only): a query over a model class of the in-memory RealmStore, or over a list or results. The
// conditions are joined by AND, or() starts another alternative (AND binds first), not() negates
// the next condition or group, beginGroup()/endGroup() bracket; a field name may be a path through
// links ("user.id"), matching when any object on a list on the way matches.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public class RealmQuery<E> {
    final Realm realm;
    final RealmStore store;
    final Class<E> clazz;
    private final Supplier<List<Object>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private final List<String> distinctFields = new ArrayList<>();
    private long limit = -1;

    private static final class Group {
        final boolean negated;
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<>());
        }

        Predicate<Object> build() {
            List<List<Predicate<Object>>> alts = alternatives;
            Predicate<Object> p = obj -> {
                for (List<Predicate<Object>> all : alts) {
                    boolean ok = true;
                    for (Predicate<Object> c : all) {
                        if (!c.test(obj)) {
                            ok = false;
                            break;
                        }
                    }
                    if (ok) {
                        return true;
                    }
                }
                return false;
            };
            return negated ? p.negate() : p;
        }
    }

    RealmQuery(Realm realm, RealmStore store, Class<E> clazz, Supplier<List<Object>> source) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group(false));
    }

    static <E> RealmQuery<E> ofTable(Realm realm, Class<E> clazz) {
        RealmStore store = realm.store;
        return new RealmQuery<>(realm, store, clazz, () -> store.snapshot(clazz));
    }

    @SuppressWarnings("unchecked")
    static <E> RealmQuery<E> ofList(Realm realm, RealmStore store, Class<E> clazz, Supplier<? extends List<?>> list) {
        return new RealmQuery<>(realm, store, clazz, () -> new ArrayList<>((List<Object>) list.get()));
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    // ---- building ----

    private RealmQuery<E> add(String fieldName, Predicate<Object> valueTest) {
        String[] path = fieldName.split("\\.");
        // Only the field names on the path are looked up; this stub checks neither that the
        // value's type fits the field nor the calling thread, where Realm throws
        // IllegalArgumentException on a type mismatch and IllegalStateException from another
        // thread.
        if (clazz != null && !clazz.isInterface()) {
            checkPath(clazz, path);
        }
        Predicate<Object> p = obj -> {
            for (Object v : values(obj, path, 0)) {
                if (valueTest.test(v)) {
                    return true;
                }
            }
            return false;
        };
        return addPredicate(p);
    }

    private RealmQuery<E> addPredicate(Predicate<Object> p) {
        if (negateNext) {
            p = p.negate();
            negateNext = false;
        }
        List<List<Predicate<Object>>> alts = groups.peek().alternatives;
        alts.get(alts.size() - 1).add(p);
        return this;
    }

    private static void checkPath(Class<?> cls, String[] path) {
        for (int i = 0; i < path.length; i++) {
            Field f = RealmStore.field(cls, path[i]);
            if (i < path.length - 1) {
                Class<?> t = f.getType();
                if (List.class.isAssignableFrom(t)) {
                    java.lang.reflect.Type g = f.getGenericType();
                    if (!(g instanceof java.lang.reflect.ParameterizedType)) {
                        return;
                    }
                    t = (Class<?>) ((java.lang.reflect.ParameterizedType) g).getActualTypeArguments()[0];
                }
                if (!RealmModel.class.isAssignableFrom(t) || t.isInterface()) {
                    return;
                }
                cls = t;
            }
        }
    }

    // The values at the end of a path; a list on the way yields each of its elements' values. The
    // end field itself, when a list, yields its elements (an empty list yields an empty list).
    private static List<Object> values(Object obj, String[] path, int from) {
        List<Object> out = new ArrayList<>();
        if (obj == null) {
            out.add(null);
            return out;
        }
        Object v = RealmStore.get(RealmStore.field(obj.getClass(), path[from]), obj);
        if (from == path.length - 1) {
            out.add(v);
            return out;
        }
        if (v instanceof List) {
            for (Object item : (List<?>) v) {
                out.addAll(values(item, path, from + 1));
            }
        } else {
            out.addAll(values(v, path, from + 1));
        }
        return out;
    }

    private static boolean equalValues(Object a, Object b, Case casing) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Values of type " + a.getClass().getSimpleName() + " cannot be compared");
    }

    private RealmQuery<E> compare(String fieldName, Object value, Predicate<Integer> test) {
        return add(fieldName, v -> v != null && value != null && test.test(compareValues(v, value)));
    }

    private static String fold(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    private RealmQuery<E> text(String fieldName, String value, Case casing, java.util.function.BiPredicate<String, String> test) {
        return add(fieldName, v -> v instanceof String && value != null && test.test(fold((String) v, casing), fold(value, casing)));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(fieldName, v -> equalValues(v, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, byte[] value) {
        return add(fieldName, v -> equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return add(fieldName, v -> !equalValues(v, value, casing));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Byte value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Short value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, byte[] value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> !equalValues(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> in(String fieldName, Byte[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Short[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Double[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Float[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Date[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    private RealmQuery<E> anyOf(String fieldName, Object[] values, Case casing) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(fieldName, v -> {
            for (Object value : values) {
                if (equalValues(v, value, casing)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return anyOf(fieldName, values, casing);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, v -> v != null);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(fieldName, v -> (v instanceof String && ((String) v).isEmpty())
                || (v instanceof Collection && ((Collection<?>) v).isEmpty())
                || (v instanceof byte[] && ((byte[]) v).length == 0));
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, v -> !((v instanceof String && ((String) v).isEmpty())
                || (v instanceof Collection && ((Collection<?>) v).isEmpty())
                || (v instanceof byte[] && ((byte[]) v).length == 0)));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::startsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::endsWith);
    }

    // '*' stands for any run of characters, '?' for one.
    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, (v, pattern) -> {
            StringBuilder regex = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
            }
            return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(v).matches();
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        // A double field passes too, cut to its long value, so 1.9 counts as between 1 and 1;
        // Realm accepts this overload only on integer fields.
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() >= from && ((Number) v).longValue() <= to);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subtables are not allowed: endGroup() without beginGroup()");
        }
        return addPredicate(groups.pop().build());
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1).sort(fieldName2, sortOrder2);
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fieldNames.length; i++) {
            sort(fieldNames[i], sortOrders[i]);
        }
        return this;
    }

    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        distinctFields.add(fieldName);
        distinctFields.addAll(Arrays.asList(remainingFieldNames));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 is allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    // ---- running ----

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup() for a beginGroup()");
        }
        Predicate<Object> p = groups.peek().build();
        List<E> out = new ArrayList<>();
        for (Object obj : source.get()) {
            if (p.test(obj)) {
                out.add((E) obj);
            }
        }
        if (!distinctFields.isEmpty()) {
            Set<List<Object>> seen = new HashSet<>();
            List<E> unique = new ArrayList<>();
            for (E obj : out) {
                List<Object> key = new ArrayList<>();
                for (String f : distinctFields) {
                    key.add(values(obj, f.split("\\."), 0).get(0));
                }
                if (seen.add(key)) {
                    unique.add(obj);
                }
            }
            out = unique;
        }
        if (!sortFields.isEmpty()) {
            out.sort(comparator(sortFields, sortOrders));
        }
        if (limit > 0 && out.size() > limit) {
            out = new ArrayList<>(out.subList(0, (int) limit));
        }
        return out;
    }

    static Comparator<Object> comparator(List<String> fields, List<Sort> orders) {
        return (a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                String[] path = fields.get(i).split("\\.");
                int c = compareValues(values(a, path, 0).get(0), values(b, path, 0).get(0));
                if (c != 0) {
                    return orders.get(i) == Sort.ASCENDING ? c : -c;
                }
            }
            return 0;
        };
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, store, clazz, this::evaluate);
    }

    public RealmResults<E> findAllAsync() {
        // Runs synchronously here, so the results are ready at once, whereas Realm loads them on a
        // background thread and reports isLoaded() false until then.
        return findAll();
    }

    public E findFirst() {
        List<E> all = evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    public E findFirstAsync() {
        // Gives null when nothing matches; Realm's findFirstAsync never returns null but an object
        // that is filled in later and stays invalid if nothing matched.
        return findFirst();
    }

    public long count() {
        return evaluate().size();
    }

    public Number max(String fieldName) {
        return RealmResults.aggregate(evaluate(), fieldName, 1);
    }

    public Number min(String fieldName) {
        return RealmResults.aggregate(evaluate(), fieldName, -1);
    }

    public Number sum(String fieldName) {
        return RealmResults.sum(evaluate(), fieldName);
    }

    public double average(String fieldName) {
        List<E> all = evaluate();
        return all.isEmpty() ? 0 : RealmResults.sum(all, fieldName).doubleValue() / all.size();
    }

    static Object value(Object obj, String fieldName) {
        return values(obj, fieldName.split("\\."), 0).get(0);
    }
}
