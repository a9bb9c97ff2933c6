/*
 * Describes the TbDiaoHui entity to the ObjectBox store: its names, its entity ID, a Property
 * handle for each of its 27 fields, the key property, and how to read the key from an object.
 * Queries use the static Property constants. The store calls the EntityInfo methods to get the
 * property list, the IdGetter and the cursor factory it uses to write objects. All values are
 * fixed when the class loads, and every Property constant refers back to __INSTANCE.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TbDiaoHui". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TbDiaoHui_ implements EntityInfo<TbDiaoHui> {

    // Leading underscores for static constants to avoid naming conflicts with properties

    public static final String __DB_NAME = "TbDiaoHui";

    /**
     * Entity ID within the store's model; getEntityId returns the same 10 as a literal, so the two
     * must change together.
     */
    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "TbDiaoHui";

    public static final Class<TbDiaoHui> __ENTITY_CLASS = TbDiaoHui.class;

    /**
     * Handed to the store through getCursorFactory so it can build a TbDiaoHuiCursor bound to a
     * transaction.
     */
    public static final CursorFactory<TbDiaoHui> __CURSOR_FACTORY = new TbDiaoHuiCursor.Factory();

    /**
     * Shared stateless getter returned by getIdGetter; one instance serves every TbDiaoHui object.
     */
    @Internal
    static final TbDiaoHuiIdGetter __ID_GETTER = new TbDiaoHuiIdGetter();

    /**
     * Static fields initialise in text order, so this must stay above the Property fields; moved
     * below them, each Property would be built with a null entity.
     */
    public final static TbDiaoHui_ __INSTANCE = new TbDiaoHui_();

    /**
     * Arguments are the entity, the ordinal (its index in __ALL_PROPERTIES), the model property
     * ID, the Java type and the name. Ordinal and ID need not match: filestime is ordinal 2 but ID
     * 27, and cursors tag stored values by the ID.
     */
    public final static Property<TbDiaoHui> operatorGeometry = new Property<>(__INSTANCE, 0, 1, String.class, "operatorGeometry");

    public final static Property<TbDiaoHui> filesinfo = new Property<>(__INSTANCE, 1, 2, String.class, "filesinfo");

    public final static Property<TbDiaoHui> filestime = new Property<>(__INSTANCE, 2, 27, String.class, "filestime");

    public final static Property<TbDiaoHui> groupid = new Property<>(__INSTANCE, 3, 3, String.class, "groupid");

    public final static Property<TbDiaoHui> name = new Property<>(__INSTANCE, 4, 4, String.class, "name");

    public final static Property<TbDiaoHui> description = new Property<>(__INSTANCE, 5, 5, String.class, "description");

    public final static Property<TbDiaoHui> geometry = new Property<>(__INSTANCE, 6, 6, String.class, "geometry");

    public final static Property<TbDiaoHui> location = new Property<>(__INSTANCE, 7, 7, String.class, "location");

    public final static Property<TbDiaoHui> media = new Property<>(__INSTANCE, 8, 8, String.class, "media");

    public final static Property<TbDiaoHui> type = new Property<>(__INSTANCE, 9, 9, String.class, "type");

    public final static Property<TbDiaoHui> groupName = new Property<>(__INSTANCE, 10, 20, String.class, "groupName");

    public final static Property<TbDiaoHui> userid = new Property<>(__INSTANCE, 11, 24, String.class, "userid");

    public final static Property<TbDiaoHui> params = new Property<>(__INSTANCE, 12, 19, String.class, "params");

    public final static Property<TbDiaoHui> checked = new Property<>(__INSTANCE, 13, 26, boolean.class, "checked");

    public final static Property<TbDiaoHui> distance = new Property<>(__INSTANCE, 14, 25, double.class, "distance");

    public final static Property<TbDiaoHui> formItems1 = new Property<>(__INSTANCE, 15, 23, String.class, "formItems1");

    public final static Property<TbDiaoHui> fileParamsMap = new Property<>(__INSTANCE, 16, 14, String.class, "fileParamsMap");

    public final static Property<TbDiaoHui> media_type = new Property<>(__INSTANCE, 17, 15, String.class, "media_type");

    public final static Property<TbDiaoHui> spot_id = new Property<>(__INSTANCE, 18, 11, String.class, "spot_id");

    public final static Property<TbDiaoHui> layer_id = new Property<>(__INSTANCE, 19, 12, String.class, "layer_id");

    public final static Property<TbDiaoHui> filename = new Property<>(__INSTANCE, 20, 16, String.class, "filename");

    public final static Property<TbDiaoHui> operator = new Property<>(__INSTANCE, 21, 17, String.class, "operator");

    public final static Property<TbDiaoHui> createdAt = new Property<>(__INSTANCE, 22, 18, String.class, "createdAt");

    public final static Property<TbDiaoHui> favorite = new Property<>(__INSTANCE, 23, 21, boolean.class, "favorite");

    public final static Property<TbDiaoHui> collected = new Property<>(__INSTANCE, 24, 22, boolean.class, "collected");

    public final static Property<TbDiaoHui> isGroup = new Property<>(__INSTANCE, 25, 13, boolean.class, "isGroup");

    /**
     * This is the key. The extra true marks it as the ID property, and "id" is its database name;
     * it is ordinal 26, the last entry of the array below, with model ID 10.
     */
    public final static Property<TbDiaoHui> id = new Property<>(__INSTANCE, 26, 10, long.class, "id", true, "id");

    /**
     * Entries must follow the ordinals 0 to 26, since the ordinal passed to each Property is its
     * index here.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TbDiaoHui>[] __ALL_PROPERTIES = new Property[]{
                operatorGeometry,
                filesinfo,
                filestime,
                groupid,
                name,
                description,
                geometry,
                location,
                media,
                type,
                groupName,
                userid,
                params,
                checked,
                distance,
                formItems1,
                fileParamsMap,
                media_type,
                spot_id,
                layer_id,
                filename,
                operator,
                createdAt,
                favorite,
                collected,
                isGroup,
                id
            };

    /**
     * The long id, so lookups by key go through this property.
     */
    public final static Property<TbDiaoHui> __ID_PROPERTY = id;

    @Override
    public Class<TbDiaoHui> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<TbDiaoHui>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TbDiaoHui> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TbDiaoHui> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TbDiaoHui> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Same text as __DB_NAME, repeated as a literal; both must stay equal.
        return "TbDiaoHui";
    }

    @Override
    public int getEntityId() {
        return 10;
    }

    @Override
    public String getEntityName() {
        return "TbDiaoHui";
    }

    /**
     * Reads the id field directly rather than through a getter, so that field must stay visible to
     * this package.
     */
    @Internal
    static final class TbDiaoHuiIdGetter implements IdGetter<TbDiaoHui> {

        @Override
        public long getId(TbDiaoHui object) {
            return object.id;
        }
    }


}
