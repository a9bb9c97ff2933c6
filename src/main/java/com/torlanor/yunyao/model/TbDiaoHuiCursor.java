/*
 * Writes TbDiaoHui objects into an ObjectBox store through the library's native cursor. Property
 * ids are read once from the TbDiaoHui_ metadata into static constants. put then gathers the
 * entity's values, pairs each one with its property id, and hands them to the native layer in a
 * fixed sequence of collect calls that starts with PUT_FLAG_FIRST and ends with PUT_FLAG_COMPLETE.
 * The nested Factory lets the store build one of these cursors for a given transaction.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Use this class to put and get persisted objects, or perform actions in a transactional way.
 */
public final class TbDiaoHuiCursor extends Cursor<TbDiaoHui> {
    /**
     * Resolves an entity's key through the metadata's id getter, and getId delegates to it.
     */
    private static final TbDiaoHui_.TbDiaoHuiIdGetter ID_GETTER = TbDiaoHui_.__ID_GETTER;

    
    /**
     * One constant per persisted property; put tags each value with one of these ids so the native
     * layer knows which property it fills.
     */
    private static final int __ID_operatorGeometry = TbDiaoHui_.operatorGeometry.id;
    private static final int __ID_filesinfo = TbDiaoHui_.filesinfo.id;
    private static final int __ID_filestime = TbDiaoHui_.filestime.id;
    private static final int __ID_groupid = TbDiaoHui_.groupid.id;
    private static final int __ID_name = TbDiaoHui_.name.id;
    private static final int __ID_description = TbDiaoHui_.description.id;
    private static final int __ID_geometry = TbDiaoHui_.geometry.id;
    private static final int __ID_location = TbDiaoHui_.location.id;
    private static final int __ID_media = TbDiaoHui_.media.id;
    private static final int __ID_type = TbDiaoHui_.type.id;
    private static final int __ID_groupName = TbDiaoHui_.groupName.id;
    private static final int __ID_userid = TbDiaoHui_.userid.id;
    private static final int __ID_params = TbDiaoHui_.params.id;
    /**
     * These are the scalar properties (checked, distance, favorite, collected, isGroup), which go
     * into the final collect call rather than into the string batches.
     */
    private static final int __ID_checked = TbDiaoHui_.checked.id;
    private static final int __ID_distance = TbDiaoHui_.distance.id;
    private static final int __ID_formItems1 = TbDiaoHui_.formItems1.id;
    private static final int __ID_fileParamsMap = TbDiaoHui_.fileParamsMap.id;
    private static final int __ID_media_type = TbDiaoHui_.media_type.id;
    private static final int __ID_spot_id = TbDiaoHui_.spot_id.id;
    private static final int __ID_layer_id = TbDiaoHui_.layer_id.id;
    private static final int __ID_filename = TbDiaoHui_.filename.id;
    private static final int __ID_operator = TbDiaoHui_.operator.id;
    private static final int __ID_createdAt = TbDiaoHui_.createdAt.id;
    private static final int __ID_favorite = TbDiaoHui_.favorite.id;
    private static final int __ID_collected = TbDiaoHui_.collected.id;
    private static final int __ID_isGroup = TbDiaoHui_.isGroup.id;
    
    public TbDiaoHuiCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TbDiaoHui_.__INSTANCE, boxStore);
    }
    
    @Override
    public final long getId(TbDiaoHui entity) {
        return ID_GETTER.getId(entity);
    }
    
    /**
     * Puts the given entity in the box using the given cursor.
     * <p>
     * If the entity was not persisted before, it will be assigned an ID (set using the ID property on the entity).
     * The resulting ID is returned.
     *
     */
    @Override
    public final long put(TbDiaoHui entity) {
        String operatorGeometry = entity.getOperatorGeometry();
        // A null string is paired with id 0 instead of its property id, which makes the collect
        // call skip that slot, so null fields are not written. For example, a null filesinfo is
        // sent as 0 with null.
        int __id1 = operatorGeometry != null ? __ID_operatorGeometry : 0;
        String filesinfo = entity.getFilesinfo();
        int __id2 = filesinfo != null ? __ID_filesinfo : 0;
        String filestime = entity.getFilestime();
        int __id3 = filestime != null ? __ID_filestime : 0;
        String groupid = entity.getGroupid();
        int __id4 = groupid != null ? __ID_groupid : 0;

        String name = entity.getName();
        int __id5 = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int __id6 = description != null ? __ID_description : 0;
        String geometry = entity.getGeometry();
        int __id7 = geometry != null ? __ID_geometry : 0;
        String location = entity.getLocation();
        int __id8 = location != null ? __ID_location : 0;

        String media = entity.getMedia();
        int __id9 = media != null ? __ID_media : 0;
        String type = entity.getType();
        int __id10 = type != null ? __ID_type : 0;
        String groupName = entity.getGroupName();
        int __id11 = groupName != null ? __ID_groupName : 0;
        String userid = entity.getUserid();
        int __id12 = userid != null ? __ID_userid : 0;

        String params = entity.getParams();
        int __id13 = params != null ? __ID_params : 0;
        // Read from the package-private field directly, not through a getter.
        String formItems1 = entity.formItems1;
        int __id14 = formItems1 != null ? __ID_formItems1 : 0;
        String fileParamsMap = entity.getFileParamsMap();
        int __id15 = fileParamsMap != null ? __ID_fileParamsMap : 0;
        String media_type = entity.getMedia_type();
        int __id16 = media_type != null ? __ID_media_type : 0;
        String spot_id = entity.getSpot_id();
        int __id17 = spot_id != null ? __ID_spot_id : 0;
        String layer_id = entity.getLayer_id();
        int __id18 = layer_id != null ? __ID_layer_id : 0;
        String filename = entity.getFilename();
        int __id19 = filename != null ? __ID_filename : 0;
        String operator = entity.getOperator();
        int __id20 = operator != null ? __ID_operator : 0;
        // getCreatedAt may assign the current time to the entity before it returns, so calling put
        // can also change the object's own createdAt.
        String createdAt = entity.getCreatedAt();
        int __id21 = createdAt != null ? __ID_createdAt : 0;

        
        // Strings are sent four at a time. PUT_FLAG_FIRST opens the object being built and the
        // following calls with flag 0 add to it, so this call must come first. The key argument
        // stays 0 until the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, operatorGeometry, __id2, filesinfo, __id3, filestime, __id4, groupid);
        collect400000(cursor, 0, 0,
                __id5, name, __id6, description, __id7, geometry, __id8, location);

        
        collect400000(cursor, 0, 0,
                __id9, media, __id10, type, __id11, groupName, __id12, userid);
        collect400000(cursor, 0, 0,
                __id13, params, __id14, formItems1, __id15, fileParamsMap, __id16, media_type);
        collect400000(cursor, 0, 0,
                __id17, spot_id, __id18, layer_id, __id19, filename, __id20, operator);
        // The closing call carries the last string, then the booleans converted to 1 or 0, then
        // distance as a double; slots given id 0 with null or zero values are unused. Passing
        // entity.id with PUT_FLAG_COMPLETE finishes the write: an id of 0 makes the store assign a
        // new key, any other id updates that record, and the resulting key is returned.
        long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id21, createdAt, 0,null, 0,null, 0,null,
                __ID_checked,entity.isChecked()?1:0,
                __ID_favorite,entity.isFavorite()?1:0,
                __ID_collected,entity.isCollected()?1:0,
                __ID_isGroup,entity.isGroup()?1:0,
                0, 0, 0, 0, 0,
                0f,__ID_distance,entity.getDistance());
        // Writing the key back means a second put of the same object updates the stored record
        // instead of inserting another one.
        entity.id = id;// 自增新id和插入更新后的返回同一id
        return id;
    }
    
    
    
    /**
     * Handed to the store so it can open a TbDiaoHuiCursor bound to a transaction and a native
     * cursor handle.
     */
    static final class Factory implements CursorFactory<TbDiaoHui> {
        @Override
        public Cursor<TbDiaoHui> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TbDiaoHuiCursor(tx, cursor, boxStore);
        }
    }
}
