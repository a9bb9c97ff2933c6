/*
 * Describes the OfflineMapBean entity to ObjectBox: its names, its entity id, each stored property
 * with ordinal, property id and type, which property is the id, an id getter and the cursor
 * factory. The store reads these static values through the EntityInfo methods, and
 * OfflineMapBeanCursor reads the property ids directly. A single shared instance serves every use
 * of this entity. Queries name fields through the Property constants.
 */
package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.dbConvert.ObjectConvert;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class OfflineMapBean_ implements EntityInfo<OfflineMapBean> {

    public static final String __DB_NAME = "OfflineMapBean";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "OfflineMapBean";

    public static final Class<OfflineMapBean> __ENTITY_CLASS = OfflineMapBean.class;

    /**
     * The store creates cursors for this entity through this factory.
     */
    public static final CursorFactory<OfflineMapBean> __CURSOR_FACTORY = new OfflineMapBeanCursor.Factory();

    static final OfflineMapBeanIdGetter __ID_GETTER = new OfflineMapBeanIdGetter();

    /**
     * Declared before the properties because each Property constructor takes it. Java runs static
     * initialisers in text order, so moving it below them would pass null.
     */
    public static final OfflineMapBean_ __INSTANCE = new OfflineMapBean_();

    /**
     * The arguments are entity info, ordinal, property id, type and name. The extra true marks
     * this as the id property, stored under the name id.
     */
    public static final Property<OfflineMapBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");


    public static final Property<OfflineMapBean> userid = new Property<>(__INSTANCE, 1, 2, String.class, "userid");

    public static final Property<OfflineMapBean> pac = new Property<>(__INSTANCE, 2, 3, String.class, "pac");

    public static final Property<OfflineMapBean> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    public static final Property<OfflineMapBean> level = new Property<>(__INSTANCE, 4, 5, int.class, "level");

    public static final Property<OfflineMapBean> progress = new Property<>(__INSTANCE, 5, 6, int.class, "progress");

    public static final Property<OfflineMapBean> status = new Property<>(__INSTANCE, 6, 7, int.class, "status");

    public static final Property<OfflineMapBean> zip = new Property<>(__INSTANCE, 7, 8, String.class, "zip");

    public static final Property<OfflineMapBean> size = new Property<>(__INSTANCE, 8, 9, String.class, "size");

    public static final Property<OfflineMapBean> imei = new Property<>(__INSTANCE, 9, 10, String.class, "imei");

    public static final Property<OfflineMapBean> minZoom = new Property<>(__INSTANCE, 10, 11, int.class, "minZoom");

    public static final Property<OfflineMapBean> maxZoom = new Property<>(__INSTANCE, 11, 12, int.class, "maxZoom");

    public static final Property<OfflineMapBean> url = new Property<>(__INSTANCE, 12, 13, String.class, "url");

    public static final Property<OfflineMapBean> source = new Property<>(__INSTANCE, 13, 14, String.class, "source");

    public static final Property<OfflineMapBean> tileExt = new Property<>(__INSTANCE, 14, 15, String.class, "tileExt");

    public static final Property<OfflineMapBean> category = new Property<>(__INSTANCE, 15, 16, String.class, "category");

    public static final Property<OfflineMapBean> createdAt = new Property<>(__INSTANCE, 16, 17, String.class, "createdAt");

    public static final Property<OfflineMapBean> updatedAt = new Property<>(__INSTANCE, 17, 18, String.class, "updatedAt");


    /**
     * Stored as a String while the entity holds a List, and ObjectConvert converts between the
     * two. Its property id is 20 while checked has 19, so ordinal order and id order differ here.
     */
    public static final Property<OfflineMapBean> extent = new Property<>(__INSTANCE, 18, 20, String.class, "extent", false, "extent", ObjectConvert.class, List.class);

    public static final Property<OfflineMapBean> checked = new Property<>(__INSTANCE, 19, 19, boolean.class, "checked");

    /**
     * Listed in ordinal order from 0 to 19, matching each property's ordinal. getAllProperties
     * returns this same array.
     */
    @SuppressWarnings("unchecked")
    public static final Property<OfflineMapBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            userid,
            pac,
            name,
            level,
            progress,
            status,
            zip,
            size,
            imei,
            minZoom,
            maxZoom,
            url,
            source,
            tileExt,
            category,
            createdAt,
            updatedAt,
            extent,
            checked
    };

    /**
     * Points at id, the only property built with the id flag set.
     */
    public static final Property<OfflineMapBean> __ID_PROPERTY = id;

    @Override
    public Class<OfflineMapBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<OfflineMapBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OfflineMapBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OfflineMapBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OfflineMapBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * OfflineMapBeanCursor uses this getter to read the id of an entity it is given.
     */
    static final class OfflineMapBeanIdGetter implements IdGetter<OfflineMapBean> {
        @Override
        public long getId(OfflineMapBean object) {
            // Returns the field that put writes the assigned id into, so it is 0 for an entity
            // that has not yet been stored.
            return object.id;
        }
    }

}
