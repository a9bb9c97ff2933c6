// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): holds one box per entity that MyObjectBox names. The objects live in memory for
// the life of this store (the app opens one store per run, in LWApplication.onCreate); its
// directory is made on open and removed by deleteAllFiles. Every box call runs under this store's
// lock.
package io.objectbox;

import io.objectbox.model.PropertyFlags;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    private final File directory;
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final Map<String, Integer> idFlags = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        for (String line : new String(builder.model, StandardCharsets.UTF_8).split("\n")) {
            int space = line.lastIndexOf(' ');
            if (space > 0) {
                idFlags.put(line.substring(0, space), Integer.parseInt(line.substring(space + 1)));
            }
        }
        for (EntityInfo<?> info : builder.entities) {
            entities.put(info.getEntityClass(), info);
        }
        directory.mkdirs();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        checkOpen();
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not an entity of this store");
            }
            int flags = idFlags.getOrDefault(info.getEntityName(), 0);
            box = new Box<>(this, info, (flags & PropertyFlags.ID_SELF_ASSIGNABLE) != 0);
            boxes.put(entityClass, box);
        }
        return box;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            for (Box<?> box : boxes.values()) {
                box.close();
            }
        }
    }

    public synchronized boolean deleteAllFiles() {
        if (!closed) {
            throw new IllegalStateException("Close the store before deleting its files");
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return directory.delete() || !directory.exists();
    }
}
