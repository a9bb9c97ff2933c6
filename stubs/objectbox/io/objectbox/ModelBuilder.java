// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): collects the model that MyObjectBox describes. Of it the store needs only how each
// entity's id is handed out, so build() writes one line "entity-name id-flags" per entity; ids,
// uids and the other properties' types and flags are taken and not kept.
package io.objectbox;

import io.objectbox.model.PropertyFlags;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final StringBuilder lines = new StringBuilder();

    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public byte[] build() {
        return lines.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final String name;
        private int idFlags;

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder(this);
        }

        public ModelBuilder entityDone() {
            lines.append(name).append(' ').append(idFlags).append('\n');
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        private final EntityBuilder entity;

        PropertyBuilder(EntityBuilder entity) {
            this.entity = entity;
        }

        public PropertyBuilder id(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            if ((flags & PropertyFlags.ID) != 0) {
                entity.idFlags = flags;
            }
            return this;
        }
    }
}
