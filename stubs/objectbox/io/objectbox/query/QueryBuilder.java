// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): gathers conditions on the values that the generated cursor stored for each property
// (strings as given, numbers and booleans as numbers) and builds a Query over the box. Conditions
// join with AND. Strings compare without regard to case unless CASE_SENSITIVE is given.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private Predicate<Map<Integer, Object>> filter = values -> true;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public Query<T> build() {
        return new Query<>(box, filter);
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        return equal(property, value, StringOrder.CASE_INSENSITIVE);
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        if (value == null) {
            throw new IllegalArgumentException("Compare " + property.name + " with null through isNull()");
        }
        return where(property, stored -> stored instanceof String && (order == StringOrder.CASE_SENSITIVE
                ? value.equals(stored) : value.equalsIgnoreCase((String) stored)));
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return where(property, stored -> stored instanceof Number && ((Number) stored).longValue() == value);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> isNull(Property<T> property) {
        return where(property, stored -> stored == null);
    }

    private QueryBuilder<T> where(Property<T> property, Predicate<Object> test) {
        Predicate<Map<Integer, Object>> before = filter;
        filter = values -> before.test(values) && test.test(values.get(property.id));
        return this;
    }
}
