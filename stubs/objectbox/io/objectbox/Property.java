// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): one property of an entity as the generated X_ classes declare it. The generated
// cursor hands its value over under "id"; the box writes it back to the entity field "name",
// through the converter when there is one.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

public class Property<ENTITY> {
    public final int id;
    public final String name;
    public final Class<? extends PropertyConverter<?, ?>> converterClass;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName, Class<? extends PropertyConverter<?, ?>> converterClass, Class<?> customType) {
        this.id = id;
        this.name = name;
        this.converterClass = converterClass;
    }
}
