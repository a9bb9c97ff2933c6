/*
 * Writes PoisBean entities into an ObjectBox store through a native cursor. The property ids are
 * looked up once from PoisBean_ and cached in static ints. put then reads eighteen String values
 * from the entity and passes them to the native side four at a time. It ends with a call that also
 * carries the entity id and returns the id that the store assigned. The nested Factory lets
 * ObjectBox construct this cursor for a transaction.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class PoisBeanCursor extends Cursor<PoisBean> {
    /**
     * Shared with PoisBean_, so getId reads the id the same way the metadata class does.
     */
    private static final PoisBean_.PoisBeanIdGetter ID_GETTER = PoisBean_.__ID_GETTER;

    /**
     * Cached once per class load so that put does not look up each property id on every call.
     */
    private static final int __ID_pcode = PoisBean_.pcode.id;
    private static final int __ID_recommend = PoisBean_.recommend.id;
    private static final int __ID_type = PoisBean_.type.id;
    private static final int __ID_discount_num = PoisBean_.discount_num.id;
    private static final int __ID_gridcode = PoisBean_.gridcode.id;
    private static final int __ID_typecode = PoisBean_.typecode.id;
    private static final int __ID_shopinfo = PoisBean_.shopinfo.id;
    private static final int __ID_citycode = PoisBean_.citycode.id;
    private static final int __ID_adname = PoisBean_.adname.id;
    private static final int __ID_indoor_map = PoisBean_.indoor_map.id;
    private static final int __ID_timestamp = PoisBean_.timestamp.id;
    private static final int __ID_address = PoisBean_.address.id;
    private static final int __ID_adcode = PoisBean_.adcode.id;
    private static final int __ID_pname = PoisBean_.pname.id;
    private static final int __ID_cityname = PoisBean_.cityname.id;
    private static final int __ID_match = PoisBean_.match.id;
    private static final int __ID_name = PoisBean_.name.id;
    private static final int __ID_location = PoisBean_.location.id;

    @Override
    public final long getId(PoisBean entity) {
        return ID_GETTER.getId(entity);
    }

    public PoisBeanCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, PoisBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(PoisBean entity) {
        String pcode = entity.getPcode();
        // A null value is sent with property id 0 instead of its real id, so nothing is written
        // for that property; for example, a null pcode gives __id1 = 0.
        int __id1 = pcode != null ? __ID_pcode : 0;
        String recommend = entity.getRecommend();
        int __id2 = recommend != null ? __ID_recommend : 0;
        String type = entity.getType();
        int __id3 = type != null ? __ID_type : 0;
        String discount_num = entity.getDiscount_num();
        int __id4 = discount_num != null ? __ID_discount_num : 0;

        // first batch of the put
        collect400000(cursor, 0, 1,
                __id1, pcode, __id2, recommend, __id3, type, __id4, discount_num);

        String gridcode = entity.getGridcode();
        int __id5 = gridcode != null ? __ID_gridcode : 0;
        String typecode = entity.getTypecode();
        int __id6 = typecode != null ? __ID_typecode : 0;
        String shopinfo = entity.getShopinfo();
        int __id7 = shopinfo != null ? __ID_shopinfo : 0;
        String citycode = entity.getCitycode();
        int __id8 = citycode != null ? __ID_citycode : 0;

        // Middle batches pass 0 as the third argument, between the 1 of the first call and the 2
        // of the last; within one put the batches must run in this order.
        collect400000(cursor, 0, 0,
                __id5, gridcode, __id6, typecode, __id7, shopinfo, __id8, citycode);

        String adname = entity.getAdname();
        int __id9 = adname != null ? __ID_adname : 0;
        String indoor_map = entity.getIndoor_map();
        int __id10 = indoor_map != null ? __ID_indoor_map : 0;
        String timestamp = entity.getTimestamp();
        int __id11 = timestamp != null ? __ID_timestamp : 0;
        String address = entity.getAddress();
        int __id12 = address != null ? __ID_address : 0;

        collect400000(cursor, 0, 0,
                __id9, adname, __id10, indoor_map, __id11, timestamp, __id12, address);

        String adcode = entity.getAdcode();
        int __id13 = adcode != null ? __ID_adcode : 0;
        String pname = entity.getPname();
        int __id14 = pname != null ? __ID_pname : 0;
        String cityname = entity.getCityname();
        int __id15 = cityname != null ? __ID_cityname : 0;
        String match = entity.getMatch();
        int __id16 = match != null ? __ID_match : 0;

        collect400000(cursor, 0, 0,
                __id13, adcode, __id14, pname, __id15, cityname, __id16, match);

        // Only two values remain for the last call, so its other string slots get id 0 and null,
        // and its numeric slots are all zeros.
        String name = entity.getName();
        int __id17 = name != null ? __ID_name : 0;
        String location = entity.getLocation();
        int __id18 = location != null ? __ID_location : 0;

        // final batch completes the put and yields the assigned id
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id17, name, __id18, location, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Stores the returned id on the entity so the caller's object matches the return value,
        // and a later put of the same object passes this id.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Builds a new PoisBeanCursor for the given transaction and raw native handle; the factory
     * keeps no state of its own.
     */
    static final class Factory implements CursorFactory<PoisBean> {
        @Override
        public Cursor<PoisBean> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new PoisBeanCursor(tx, rawCursor, boxStore);
        }
    }
}
