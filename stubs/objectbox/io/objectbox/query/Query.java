// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): a query built by QueryBuilder. Each call runs it anew over what the box holds then;
// objects come in id order.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> filter;

    Query(Box<T> box, Predicate<Map<Integer, Object>> filter) {
        this.box = box;
        this.filter = filter;
    }

    public List<T> find() {
        return box.internalFind(filter);
    }

    /** The found objects from offset on, at most limit of them (0: no limit). */
    public List<T> find(long offset, long limit) {
        List<T> found = find();
        int from = (int) Math.min(offset, found.size());
        int to = limit == 0 ? found.size() : (int) Math.min(from + limit, found.size());
        return new ArrayList<>(found.subList(from, to));
    }
}
