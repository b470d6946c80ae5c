// Stand-in for Realm Java 7.0.x (io.realm.RealmQuery): conditions over the rows of one class (or of a
// list or result), evaluated by the stand-in; groups, or() and not() as Realm combines them. Field
// names may follow links ("a.b").
package io.realm;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RealmQuery<E> {
    interface Node {
        boolean test(Table table, long key);
    }

    /** A disjunction of conjunctions. */
    static final class Group implements Node {
        final List<List<Node>> any = new ArrayList<>();
        boolean negate;

        Group() {
            any.add(new ArrayList<Node>());
        }

        @Override
        public boolean test(Table table, long key) {
            boolean result = false;
            for (List<Node> all : any) {
                boolean ok = true;
                for (Node n : all) {
                    if (!n.test(table, key)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    result = true;
                    break;
                }
            }
            return negate != result;
        }
    }

    interface Predicate {
        boolean test(Object value);
    }

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> source;
    private final Group root = new Group();
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean pendingNot;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private final List<String> distinctFields = new ArrayList<>();
    private long limit = -1;

    RealmQuery(BaseRealm realm, Class<E> clazz, Table table, List<Long> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.source = source;
        groups.push(root);
    }

    BaseRealm getRealm() {
        return realm;
    }

    Class<E> getModelClass() {
        return clazz;
    }

    Table getTable() {
        return table;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    private RealmQuery<E> add(Node node) {
        if (pendingNot) {
            final Node inner = node;
            node = new Node() {
                @Override
                public boolean test(Table t, long k) {
                    return !inner.test(t, k);
                }
            };
            pendingNot = false;
        }
        List<List<Node>> any = groups.peek().any;
        any.get(any.size() - 1).add(node);
        return this;
    }

    private RealmQuery<E> cond(final String fieldName, final Predicate predicate) {
        realm.checkIfValid();
        final String[] path = fieldName.split("\\.");
        columnOf(table, path);
        return add(new Node() {
            @Override
            public boolean test(Table t, long k) {
                return predicate.test(value(t, k, path));
            }
        });
    }

    private static long[] columnOf(Table table, String[] path) {
        long[] cols = new long[path.length];
        Table t = table;
        for (int i = 0; i < path.length; i++) {
            cols[i] = t.getColumnKey(path[i]);
            if (cols[i] == Table.NO_MATCH) {
                throw new IllegalArgumentException(String.format(Locale.US, "Invalid query: field '%s' not found in class '%s'.", path[i], t.getClassName()));
            }
            if (i < path.length - 1) {
                t = t.getSharedRealm().getTable(t.getLinkTarget(cols[i]));
            }
        }
        return cols;
    }

    /** The stored value at a field path; a list field gives its size. */
    static Object value(Table table, long key, String[] path) {
        Table t = table;
        long k = key;
        for (int i = 0; i < path.length; i++) {
            long col = t.getColumnKey(path[i]);
            RealmFieldType type = t.getColumnType(col);
            if (type == RealmFieldType.LIST) {
                return t.getUncheckedRow(k).getModelList(col).size();
            }
            if (i == path.length - 1) {
                io.realm.internal.UncheckedRow row = t.getUncheckedRow(k);
                if (row.isNull(col)) {
                    return null;
                }
                switch (type) {
                    case STRING: return row.getString(col);
                    case BOOLEAN: return row.getBoolean(col);
                    case FLOAT: return row.getFloat(col);
                    case DOUBLE: return row.getDouble(col);
                    case BINARY: return row.getBinaryByteArray(col);
                    default: return row.getLong(col);
                }
            }
            if (t.getUncheckedRow(k).isNullLink(col)) {
                return null;
            }
            k = t.getUncheckedRow(k).getLink(col);
            t = t.getSharedRealm().getTable(t.getLinkTarget(col));
        }
        return null;
    }

    private static Object norm(Object v) {
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Byte || v instanceof Short || v instanceof Integer) {
            return ((Number) v).longValue();
        }
        return v;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object stored, Object wanted, Case casing) {
        wanted = norm(wanted);
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (casing == Case.INSENSITIVE && stored instanceof String) {
            return ((String) stored).equalsIgnoreCase((String) wanted);
        }
        if (stored instanceof Number && wanted instanceof Number) {
            return compare(stored, wanted) == 0;
        }
        return stored.equals(wanted);
    }

    private RealmQuery<E> eq(String fieldName, final Object value, final Case casing) {
        return cond(fieldName, new Predicate() {
            @Override
            public boolean test(Object v) {
                return same(v, value, casing);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return eq(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return eq(fieldName, value, casing);
    }

    private RealmQuery<E> neq(String fieldName, Object value, Case casing) {
        not();
        return eq(fieldName, value, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return neq(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return neq(fieldName, value, casing);
    }

    private RealmQuery<E> anyOf(String fieldName, final Object[] values, final Case casing) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return cond(fieldName, new Predicate() {
            @Override
            public boolean test(Object v) {
                for (Object value : values) {
                    if (same(v, value, casing)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return anyOf(fieldName, values, casing);
    }

    private interface StringTest {
        boolean test(String stored, String wanted);
    }

    private RealmQuery<E> text(String fieldName, final String value, final Case casing, final StringTest t) {
        return cond(fieldName, new Predicate() {
            @Override
            public boolean test(Object v) {
                if (!(v instanceof String) || value == null) {
                    return false;
                }
                if (casing == Case.INSENSITIVE) {
                    return t.test(((String) v).toLowerCase(Locale.ROOT), value.toLowerCase(Locale.ROOT));
                }
                return t.test((String) v, value);
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String s, String w) {
                return s.contains(w);
            }
        });
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String s, String w) {
                return s.startsWith(w);
            }
        });
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String s, String w) {
                return s.endsWith(w);
            }
        });
    }

    /** '?' matches one character and '*' any run of characters. */
    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, new StringTest() {
            @Override
            public boolean test(String s, String w) {
                StringBuilder regex = new StringBuilder();
                for (char c : w.toCharArray()) {
                    if (c == '*') {
                        regex.append(".*");
                    } else if (c == '?') {
                        regex.append('.');
                    } else {
                        regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
                    }
                }
                return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.DOTALL).matcher(s).matches();
            }
        });
    }

    private RealmQuery<E> range(String fieldName, final Object bound, final int lowest, final int highest) {
        return cond(fieldName, new Predicate() {
            @Override
            public boolean test(Object v) {
                if (v == null) {
                    return false;
                }
                int c = compare(v, norm(bound));
                return c >= lowest && c <= highest;
            }
        });
    }

    /** The bound may be any number or a Date. */
    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return range(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Object value) {
        return range(fieldName, value, 0, 1);
    }

    public RealmQuery<E> lessThan(String fieldName, Object value) {
        return range(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return range(fieldName, value, -1, 0);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        beginGroup();
        greaterThanOrEqualTo(fieldName, from);
        lessThanOrEqualTo(fieldName, to);
        return endGroup();
    }

    public RealmQuery<E> isNull(String fieldName) {
        return cond(fieldName, new Predicate() {
            @Override
            public boolean test(Object v) {
                return v == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        not();
        return isNull(fieldName);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return cond(fieldName, new Predicate() {
            @Override
            public boolean test(Object v) {
                return v instanceof String ? ((String) v).isEmpty()
                        : v instanceof byte[] ? ((byte[]) v).length == 0
                        : v instanceof Long && (Long) v == 0;
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        not();
        return isEmpty(fieldName);
    }

    public RealmQuery<E> beginGroup() {
        realm.checkIfValid();
        Group g = new Group();
        g.negate = pendingNot;
        pendingNot = false;
        List<List<Node>> any = groups.peek().any;
        any.get(any.size() - 1).add(g);
        groups.push(g);
        return this;
    }

    public RealmQuery<E> endGroup() {
        realm.checkIfValid();
        if (groups.size() <= 1) {
            throw new UnsupportedOperationException("Missing beginGroup()");
        }
        groups.pop();
        return this;
    }

    public RealmQuery<E> or() {
        realm.checkIfValid();
        groups.peek().any.add(new ArrayList<Node>());
        return this;
    }

    public RealmQuery<E> and() {
        realm.checkIfValid();
        return this;
    }

    public RealmQuery<E> not() {
        realm.checkIfValid();
        pendingNot = !pendingNot;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        realm.checkIfValid();
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fieldNames.length; i++) {
            columnOf(table, fieldNames[i].split("\\."));
            sortFields.add(fieldNames[i]);
            this.sortOrders.add(sortOrders[i]);
        }
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        realm.checkIfValid();
        columnOf(table, fieldName.split("\\."));
        distinctFields.add(fieldName);
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 is allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    /** The keys of the matching rows, in table (or source) order, then sorted. */
    List<Long> keys() {
        List<Long> candidates = source != null ? new ArrayList<>(source) : table.keys();
        List<Long> out = new ArrayList<>();
        for (Long k : candidates) {
            if (table.hasRow(k) && root.test(table, k)) {
                out.add(k);
            }
        }
        if (!sortFields.isEmpty()) {
            final List<String[]> paths = new ArrayList<>();
            for (String f : sortFields) {
                paths.add(f.split("\\."));
            }
            Collections.sort(out, new Comparator<Long>() {
                @Override
                public int compare(Long a, Long b) {
                    for (int i = 0; i < paths.size(); i++) {
                        int c = RealmQuery.compare(value(table, a, paths.get(i)), value(table, b, paths.get(i)));
                        if (c != 0) {
                            return sortOrders.get(i) == Sort.ASCENDING ? c : -c;
                        }
                    }
                    return 0;
                }
            });
        }
        if (!distinctFields.isEmpty()) {
            Set<List<Object>> seen = new LinkedHashSet<>();
            List<Long> unique = new ArrayList<>();
            for (Long k : out) {
                List<Object> v = new ArrayList<>();
                for (String f : distinctFields) {
                    v.add(value(table, k, f.split("\\.")));
                }
                if (seen.add(v)) {
                    unique.add(k);
                }
            }
            out = unique;
        }
        if (limit > 0 && out.size() > limit) {
            out = new ArrayList<>(out.subList(0, (int) limit));
        }
        return out;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(this);
    }

    public RealmResults<E> findAllAsync() {
        // This runs synchronously and returns results that are already filled. Realm returns at
        // once and loads the results later, with isLoaded() false until then.
        return findAll();
    }

    public E findFirst() {
        realm.checkIfValid();
        List<Long> keys = keys();
        return keys.isEmpty() ? null : realm.object(clazz, keys.get(0));
    }

    public E findFirstAsync() {
        // This gives null when no row matches. Realm never returns null here: it returns an object
        // whose isValid() is false when nothing matched.
        return findFirst();
    }

    public long count() {
        realm.checkIfValid();
        return keys().size();
    }

    Number aggregate(String fieldName, int kind) {
        String[] path = fieldName.split("\\.");
        columnOf(table, path);
        Number best = null;
        double sum = 0;
        boolean floating = false;
        for (Long k : keys()) {
            Object v = value(table, k, path);
            if (!(v instanceof Number)) {
                continue;
            }
            Number n = (Number) v;
            floating |= n instanceof Double || n instanceof Float;
            sum += n.doubleValue();
            if (best == null || (kind == 0 ? compare(n, best) < 0 : compare(n, best) > 0)) {
                best = n;
            }
        }
        if (kind == 2) {
            return floating ? (Number) sum : (Number) (long) sum;
        }
        return best;
    }

    public Number min(String fieldName) {
        realm.checkIfValid();
        return aggregate(fieldName, 0);
    }

    public Number max(String fieldName) {
        realm.checkIfValid();
        return aggregate(fieldName, 1);
    }

    public Number sum(String fieldName) {
        realm.checkIfValid();
        return aggregate(fieldName, 2);
    }

    public double average(String fieldName) {
        realm.checkIfValid();
        long n = count();
        // This divides by every matching row, including rows whose field is null. Realm leaves
        // nulls out of the average, so its result can differ.
        return n == 0 ? 0 : aggregate(fieldName, 2).doubleValue() / n;
    }

    OsSharedRealm shared() {
        return realm.sharedRealm;
    }
}
