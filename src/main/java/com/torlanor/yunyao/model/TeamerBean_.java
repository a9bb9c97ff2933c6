/*
 * Describes the TeamerBean entity to the ObjectBox store: its names, entity ID 16, eight Property
 * handles, the long key id, and an IdGetter that reads it. TeamerBeanCursor copies the IDs of
 * these Property constants to tag each value it writes. The store reaches the cursor factory, the
 * property list and the key through the EntityInfo methods.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TeamerBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TeamerBean_ implements EntityInfo<TeamerBean> {

    // Leading underscores for static constants to avoid naming conflicts with properties

    public static final String __DB_NAME = "TeamerBean";

    /**
     * getEntityId also returns this as a literal; the two must agree.
     */
    public static final int __ENTITY_ID = 16;

    public static final String __ENTITY_NAME = "TeamerBean";

    public static final Class<TeamerBean> __ENTITY_CLASS = TeamerBean.class;

    public static final CursorFactory<TeamerBean> __CURSOR_FACTORY = new TeamerBeanCursor.Factory();

    @Internal
    static final TeamerBeanIdGetter __ID_GETTER = new TeamerBeanIdGetter();

    /**
     * Declared before the Property fields because static fields initialise in order and each
     * Property keeps this instance.
     */
    public final static TeamerBean_ __INSTANCE = new TeamerBean_();

    /**
     * The key: true marks it as the ID property, and "id" is its database name; it is ordinal 0
     * with model ID 1.
     */
    public final static Property<TeamerBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<TeamerBean> username = new Property<>(__INSTANCE, 1, 2, String.class, "username");

    public final static Property<TeamerBean> fullname = new Property<>(__INSTANCE, 2, 3, String.class, "fullname");

    public final static Property<TeamerBean> userid = new Property<>(__INSTANCE, 3, 4, String.class, "userid");

    public final static Property<TeamerBean> cellphone = new Property<>(__INSTANCE, 4, 5, String.class, "cellphone");

    public final static Property<TeamerBean> img = new Property<>(__INSTANCE, 5, 6, String.class, "img");

    /**
     * Ordinal 6 but model ID 8, while type below has ID 7; TeamerBeanCursor names its variable
     * __id8 after this ID, not after the ordinal.
     */
    public final static Property<TeamerBean> groupId = new Property<>(__INSTANCE, 6, 8, String.class, "groupId");

    public final static Property<TeamerBean> type = new Property<>(__INSTANCE, 7, 7, int.class, "type");

    /**
     * The index of each entry must equal the ordinal given to its Property, here 0 to 7 with id
     * first.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TeamerBean>[] __ALL_PROPERTIES = new Property[]{
                id,
                username,
                fullname,
                userid,
                cellphone,
                img,
                groupId,
                type
            };

    public final static Property<TeamerBean> __ID_PROPERTY = id;

    @Override
    public Class<TeamerBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<TeamerBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TeamerBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TeamerBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TeamerBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "TeamerBean";
    }

    @Override
    public int getEntityId() {
        return 16;
    }

    @Override
    public String getEntityName() {
        return "TeamerBean";
    }

    @Internal
    static final class TeamerBeanIdGetter implements IdGetter<TeamerBean> {

        /**
         * Reads the id field directly; TeamerBeanCursor.put writes the assigned ID into this same
         * field.
         */
        @Override
        public long getId(TeamerBean object) {
            return object.id;
        }
    }


}
