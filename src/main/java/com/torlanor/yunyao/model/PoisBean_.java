/*
 * Describes the PoisBean entity to ObjectBox: entity id 9, nineteen properties (a long id plus
 * eighteen String fields), the cursor factory used to write rows, and the getter that reads an
 * entity's id. Every interface method returns one of the static fields, so the class keeps no
 * per-call state and one shared instance serves all callers. Static fields are initialised in
 * declaration order, so __INSTANCE must stay above the Property fields that pass it to their
 * constructors; if it were moved below them, they would receive null.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PoisBean_ implements EntityInfo<PoisBean> {

    /**
     * Internal DB name "PoisBean".
     */
    public static final String __DB_NAME = "PoisBean";

    /**
     * Internal ID: 9
     */
    public static final int __ENTITY_ID = 9;

    /**
     * Internal name "PoisBean".
     */
    public static final String __ENTITY_NAME = "PoisBean";

    public static final Class<PoisBean> __ENTITY_CLASS = PoisBean.class;

    public static final CursorFactory<PoisBean> __CURSOR_FACTORY = new PoisBeanCursor.Factory();

    static final PoisBeanIdGetter __ID_GETTER = new PoisBeanIdGetter();

    public final static PoisBean_ __INSTANCE = new PoisBean_();

    /**
     * The two numbers are the ordinal within __ALL_PROPERTIES and the model's property id. Here
     * they differ (0 and 19), while every String property below uses the same number for both. The
     * trailing true flags this as the id property.
     */
    public final static Property<PoisBean> id = new Property<PoisBean>(__INSTANCE, 0, 19, long.class, "id", true, "id");

    public final static Property<PoisBean> pcode = new Property<PoisBean>(__INSTANCE, 1, 1, String.class, "pcode");

    public final static Property<PoisBean> recommend = new Property<PoisBean>(__INSTANCE, 2, 2, String.class, "recommend");

    public final static Property<PoisBean> type = new Property<PoisBean>(__INSTANCE, 3, 3, String.class, "type");

    public final static Property<PoisBean> discount_num = new Property<PoisBean>(__INSTANCE, 4, 4, String.class, "discount_num");

    public final static Property<PoisBean> gridcode = new Property<PoisBean>(__INSTANCE, 5, 5, String.class, "gridcode");

    public final static Property<PoisBean> typecode = new Property<PoisBean>(__INSTANCE, 6, 6, String.class, "typecode");

    public final static Property<PoisBean> shopinfo = new Property<PoisBean>(__INSTANCE, 7, 7, String.class, "shopinfo");

    public final static Property<PoisBean> citycode = new Property<PoisBean>(__INSTANCE, 8, 8, String.class, "citycode");

    public final static Property<PoisBean> adname = new Property<PoisBean>(__INSTANCE, 9, 9, String.class, "adname");

    public final static Property<PoisBean> indoor_map = new Property<PoisBean>(__INSTANCE, 10, 10, String.class, "indoor_map");

    public final static Property<PoisBean> timestamp = new Property<PoisBean>(__INSTANCE, 11, 11, String.class, "timestamp");

    public final static Property<PoisBean> address = new Property<PoisBean>(__INSTANCE, 12, 12, String.class, "address");

    public final static Property<PoisBean> adcode = new Property<PoisBean>(__INSTANCE, 13, 13, String.class, "adcode");

    public final static Property<PoisBean> pname = new Property<PoisBean>(__INSTANCE, 14, 14, String.class, "pname");

    public final static Property<PoisBean> cityname = new Property<PoisBean>(__INSTANCE, 15, 15, String.class, "cityname");

    public final static Property<PoisBean> match = new Property<PoisBean>(__INSTANCE, 16, 16, String.class, "match");

    public final static Property<PoisBean> name = new Property<PoisBean>(__INSTANCE, 17, 17, String.class, "name");

    public final static Property<PoisBean> location = new Property<PoisBean>(__INSTANCE, 18, 18, String.class, "location");

    /**
     * The order matches the ordinals declared above, from id at 0 to location at 18.
     */
    public final static Property<PoisBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            pcode,
            recommend,
            type,
            discount_num,
            gridcode,
            typecode,
            shopinfo,
            citycode,
            adname,
            indoor_map,
            timestamp,
            address,
            adcode,
            pname,
            cityname,
            match,
            name,
            location
    };

    /**
     * This is the same object as id, so getIdProperty and the first entry of __ALL_PROPERTIES are
     * equal by reference.
     */
    public final static Property<PoisBean> __ID_PROPERTY = id;

    @Override
    public Class<PoisBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<PoisBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PoisBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PoisBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PoisBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the public id field directly rather than through an accessor, so passing null throws
     * NullPointerException, and an entity whose id was never assigned yields 0.
     */
    static final class PoisBeanIdGetter implements IdGetter<PoisBean> {
        @Override
        public long getId(PoisBean object) {
            return object.id;
        }
    }

}
