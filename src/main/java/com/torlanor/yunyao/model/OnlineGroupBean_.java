/*
 * Describes the OnlineGroupBean entity to ObjectBox. Each Property constant carries its position,
 * its model id, its Java type and its database name, and the EntityInfo methods return these
 * shared static values. Static fields are set in textual order, so __INSTANCE is built before the
 * properties that reference it. The static block fills __ALL_PROPERTIES only after every property
 * exists. gID is the id property, read straight from the entity field by the nested getter, and
 * cursors come from OnlineGroupBeanCursor.Factory.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class OnlineGroupBean_ implements EntityInfo<OnlineGroupBean> {

    public static final Property<OnlineGroupBean>[] __ALL_PROPERTIES;

    public static final String __DB_NAME = "OnlineGroupBean";
    /**
     * Entity id 18 in the ObjectBox model; getEntityId returns the same literal rather than this
     * field, so both must be changed together.
     */
    public static final int __ENTITY_ID = 18;
    public static final String __ENTITY_NAME = "OnlineGroupBean";
    public static final Class<OnlineGroupBean> __ENTITY_CLASS = OnlineGroupBean.class;
    public static final CursorFactory<OnlineGroupBean> __CURSOR_FACTORY = new OnlineGroupBeanCursor.Factory();
    static final OnlineGroupBeanIdGetter __ID_GETTER = new OnlineGroupBeanIdGetter();
    /**
     * Must stay above the property fields: each Property is built with __INSTANCE, and moving this
     * line below them would pass them null.
     */
    public static final OnlineGroupBean_ __INSTANCE = new OnlineGroupBean_();
    /**
     * The second argument is the position in __ALL_PROPERTIES and the third is the model property
     * id; the true flag marks gID as the id property.
     */
    public static final Property<OnlineGroupBean> gID = new Property<>(__INSTANCE, 0, 1, long.class, "gID", true, "gID");
    public static final Property<OnlineGroupBean> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");
    public static final Property<OnlineGroupBean> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
    public static final Property<OnlineGroupBean> code = new Property<>(__INSTANCE, 3, 4, String.class, "code");
    public static final Property<OnlineGroupBean> datetime = new Property<>(__INSTANCE, 4, 5, String.class, "datetime");
    public static final Property<OnlineGroupBean> updatetime = new Property<>(__INSTANCE, 5, 6, String.class, "updatetime");
    public static final Property<OnlineGroupBean> avatar = new Property<>(__INSTANCE, 6, 7, String.class, "avatar");
    public static final Property<OnlineGroupBean> desc = new Property<>(__INSTANCE, 7, 8, String.class, "desc");
    public static final Property<OnlineGroupBean> userid = new Property<>(__INSTANCE, 8, 9, String.class, "userid");
    public static final Property<OnlineGroupBean> fullname = new Property<>(__INSTANCE, 9, 10, String.class, "fullname");
    public static final Property<OnlineGroupBean> count_user = new Property<>(__INSTANCE, 10, 11, Integer.class, "count_user");
    public static final Property<OnlineGroupBean> count_type1 = new Property<>(__INSTANCE, 11, 12, Integer.class, "count_type1");
    public static final Property<OnlineGroupBean> count_type2 = new Property<>(__INSTANCE, 12, 13, Integer.class, "count_type2");
    /**
     * config is stored as a String but held on the entity as a List, with
     * OnlineGroupBean.ConfigConverter converting between the two.
     */
    public static final Property<OnlineGroupBean> config = new Property<>(__INSTANCE, 13, 14, String.class, "config", false, "config", OnlineGroupBean.ConfigConverter.class, List.class);
    public static final Property<OnlineGroupBean> markCount = new Property<>(__INSTANCE, 14, 15, Integer.class, "markCount");
    /**
     * Position 15 carries model id 17, so positions and model ids do not always differ by one;
     * neither can be derived from the other.
     */
    public static final Property<OnlineGroupBean> groupType = new Property<>(__INSTANCE, 15, 17, String.class, "groupType");
    /**
     * getIdProperty returns this alias, so it must keep pointing at the same property that
     * OnlineGroupBeanIdGetter reads.
     */
    public static final Property<OnlineGroupBean> __ID_PROPERTY = gID;

    /**
     * Reads the gID field directly, so that field must stay visible within this package.
     */
    static final class OnlineGroupBeanIdGetter implements IdGetter<OnlineGroupBean> {
        @Override
        public long getId(OnlineGroupBean object) {
            return object.gID;
        }
    }


    /**
     * @return The entity class.
     */
    @Override
    public Class<OnlineGroupBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * @return The entity DB name.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * @return All properties, including the ID property.
     */
    @Override
    public Property<OnlineGroupBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * @return The ID property.
     */
    @Override
    public Property<OnlineGroupBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * @return An ID getter.
     */
    @Override
    public IdGetter<OnlineGroupBean> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * @return The cursor factory.
     */
    @Override
    public CursorFactory<OnlineGroupBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * @return The entity ID.
     */
    @Override
    public int getEntityId() {
        // Returns the literal rather than __ENTITY_ID, so a change to one must be copied to the
        // other.
        return 18;
    }

    static {
        // Sixteen slots, one per property, each at the index given by its position argument; for
        // example, config (position 13) goes in slot 13.
        __ALL_PROPERTIES = new Property[16];
        __ALL_PROPERTIES[0] = gID;
        __ALL_PROPERTIES[1] = id;
        __ALL_PROPERTIES[2] = name;
        __ALL_PROPERTIES[3] = code;
        __ALL_PROPERTIES[4] = datetime;
        __ALL_PROPERTIES[5] = updatetime;
        __ALL_PROPERTIES[6] = avatar;
        __ALL_PROPERTIES[7] = desc;
        __ALL_PROPERTIES[8] = userid;
        __ALL_PROPERTIES[9] = fullname;
        __ALL_PROPERTIES[10] = count_user;
        __ALL_PROPERTIES[11] = count_type1;
        __ALL_PROPERTIES[12] = count_type2;
        __ALL_PROPERTIES[13] = config;
        __ALL_PROPERTIES[14] = markCount;
        __ALL_PROPERTIES[15] = groupType;

    }

    /**
     * @return The entity name.
     */
    @Override
    public String getEntityName() {
        // Returns a literal equal to __ENTITY_NAME, so the two must be kept in step.
        return "OnlineGroupBean";
    }
}
