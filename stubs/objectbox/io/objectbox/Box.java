// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): the objects of one entity, in memory. put runs the generated cursor, which hands
// over the entity's values (strings, converted values, numbers) by property id; they are kept
// under the object's id in id order. Reading builds a new entity with its no-argument constructor
// and writes each kept value to the field named by its Property, through the property's converter
// when it has one. New objects (id 0) get the next id of the box's sequence; an id from the caller
// is accepted only where the model lets the id be self-assigned, or when the sequence handed it out.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final boolean selfAssignedIds;
    private final Cursor<T> cursor;
    private final TreeMap<Long, Map<Integer, Object>> objects = new TreeMap<>();
    private long nextId = 1;
    private Constructor<T> constructor;
    private Field[] fields;
    private PropertyConverter<?, ?>[] converters;

    Box(BoxStore store, EntityInfo<T> info, boolean selfAssignedIds) {
        this.store = store;
        this.info = info;
        this.selfAssignedIds = selfAssignedIds;
        cursor = info.getCursorFactory().createCursor(new Transaction(), Cursor.newHandle(), store);
        cursor.box = this;
    }

    public long put(T entity) {
        synchronized (store) {
            store.checkOpen();
            return cursor.put(entity);
        }
    }

    public void put(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                put(entity);
            }
        }
    }

    /** Called by the cursor with the values of one put. */
    long store(long id, Map<Integer, Object> values) {
        if (id == 0) {
            id = nextId;
        } else if (id >= nextId && !selfAssignedIds) {
            throw new IllegalArgumentException("ID " + id + " was not handed out by the box of "
                    + info.getEntityName() + " (next is " + nextId + "); put new objects with ID 0");
        }
        nextId = Math.max(nextId, id + 1);
        values.put(info.getIdProperty().id, id);
        objects.put(id, values);
        return id;
    }

    public T get(long id) {
        if (id == 0) {
            throw new IllegalArgumentException("Illegal ID value: 0");
        }
        synchronized (store) {
            store.checkOpen();
            Map<Integer, Object> values = objects.get(id);
            return values == null ? null : build(values);
        }
    }

    public List<T> getAll() {
        return internalFind(values -> true);
    }

    public boolean remove(long id) {
        synchronized (store) {
            store.checkOpen();
            return objects.remove(id) != null;
        }
    }

    public boolean remove(T entity) {
        return remove(cursor.getId(entity));
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                remove(entity);
            }
        }
    }

    public void removeAll() {
        synchronized (store) {
            store.checkOpen();
            objects.clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** For the stand-in's Query: the objects whose kept values (by property id) pass the filter, in id order. */
    public List<T> internalFind(Predicate<Map<Integer, Object>> filter) {
        synchronized (store) {
            store.checkOpen();
            List<T> found = new ArrayList<>();
            for (Map<Integer, Object> values : objects.values()) {
                if (filter.test(values)) {
                    found.add(build(values));
                }
            }
            return found;
        }
    }

    void close() {
        cursor.close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private T build(Map<Integer, Object> values) {
        Property<T>[] properties = info.getAllProperties();
        try {
            if (fields == null) {
                constructor = info.getEntityClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                fields = new Field[properties.length];
                converters = new PropertyConverter[properties.length];
                for (int i = 0; i < properties.length; i++) {
                    fields[i] = field(properties[i].name);
                    if (properties[i].converterClass != null) {
                        Constructor<? extends PropertyConverter<?, ?>> c =
                                properties[i].converterClass.getDeclaredConstructor();
                        c.setAccessible(true);
                        converters[i] = c.newInstance();
                    }
                }
            }
            T entity = constructor.newInstance();
            for (int i = 0; i < properties.length; i++) {
                Object value = values.get(properties[i].id);
                if (value != null) {
                    fields[i].set(entity, converters[i] != null
                            ? ((PropertyConverter) converters[i]).convertToEntityProperty(value)
                            : fieldValue(value, fields[i].getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't build " + info.getEntityName(), e);
        }
    }

    private Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = info.getEntityClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(info.getEntityName() + "." + name);
    }

    /** Numbers are kept as Long or Double; the field may be a narrower or boolean type. */
    private static Object fieldValue(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        return value;
    }
}
