/*
 * Writes GroupBean objects into the ObjectBox store. The Factory creates a cursor for each
 * transaction, the property ids are taken from GroupBean_, and put gathers the entity's fields
 * through its getters and passes them to the native store in four collect calls that together form
 * one record. The config list is the only field turned into a string first, through
 * GroupBean.ConfigConverter.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Automatic ObjectBox entity cursor class.
 * Properties must be public or have a public field accessor (getter and setter).
 */
public final class GroupBeanCursor extends Cursor<GroupBean> {
    static final class Factory implements CursorFactory<GroupBean> {
        @Override
        public Cursor<GroupBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GroupBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final GroupBean_.GroupBeanIdGetter ID_GETTER = GroupBean_.__ID_GETTER;

    private static final int __ID_idX = GroupBean_.idX.id;
    private static final int __ID_name = GroupBean_.name.id;
    private static final int __ID_code = GroupBean_.code.id;
    private static final int __ID_username = GroupBean_.username.id;
    private static final int __ID_datetime = GroupBean_.datetime.id;
    private static final int __ID_updatetime = GroupBean_.updatetime.id;
    private static final int __ID_desc = GroupBean_.desc.id;
    private static final int __ID_fullname = GroupBean_.fullname.id;
    private static final int __ID_avatar = GroupBean_.avatar.id;
    private static final int __ID_userid = GroupBean_.userid.id;
    private static final int __ID_cellphone = GroupBean_.cellphone.id;
    private static final int __ID_count_user = GroupBean_.count_user.id;
    private static final int __ID_count_type1 = GroupBean_.count_type1.id;
    private static final int __ID_count_type2 = GroupBean_.count_type2.id;
    private static final int __ID_markCount = GroupBean_.markCount.id;
    private static final int __ID_config = GroupBean_.config.id;
    private static final int __ID_groupType = GroupBean_.groupType.id;

    /**
     * Kept per cursor and reused on each put that has a config list.
     */
    private final GroupBean.ConfigConverter configConverter = new GroupBean.ConfigConverter();

    public GroupBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GroupBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GroupBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity
     */
    @Override
    public final long put(GroupBean entity) {
        // Each string goes with its property id, or with id 0 when it is null, so the store skips
        // that property instead of writing a null.
        String idX = entity.getIdX();
        int __id1 = idX != null ? __ID_idX : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String code = entity.getCode();
        int __id3 = code != null ? __ID_code : 0;
        String username = entity.getUsername();
        int __id4 = username != null ? __ID_username : 0;
        // The record is sent in batches of up to four strings: this first call carries
        // PUT_FLAG_FIRST and key 0, the middle calls pass flag 0, and only the last call completes
        // it, so the order of the calls cannot change.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, idX, __id2, name, __id3, code, __id4, username);
        String datetime = entity.getDatetime();
        int __id5 = datetime != null ? __ID_datetime : 0;
        String updatetime = entity.getUpdatetime();
        int __id6 = updatetime != null ? __ID_updatetime : 0;
        String desc = entity.getDesc();
        int __id7 = desc != null ? __ID_desc : 0;
        String fullname = entity.getFullname();
        int __id8 = fullname != null ? __ID_fullname : 0;
        collect400000(cursor, 0, 0, __id5, datetime, __id6, updatetime, __id7, desc, __id8, fullname);
        String avatar = entity.getAvatar();
        int __id9 = avatar != null ? __ID_avatar : 0;
        String userid = entity.getUserid();
        int __id10 = userid != null ? __ID_userid : 0;
        String cellphone = entity.getCellphone();
        int __id11 = cellphone != null ? __ID_cellphone : 0;
        String count_type1 = entity.getCount_type1();
        int __id12 = count_type1 != null ? __ID_count_type1 : 0;
        // count_type1 is a String and is written here with the other text, while count_user is
        // numeric and goes in the last call.
        collect400000(cursor, 0, 0, __id9, avatar, __id10, userid, __id11, cellphone, __id12, count_type1);
        String count_type2 = entity.getCount_type2();
        int __id13 = count_type2 != null ? __ID_count_type2 : 0;
        List<GroupBean.ConfigBean> config = entity.getConfig();
        int __id14 = config != null ? __ID_config : 0;
        // The list is converted only when present; a null list is sent with id 0, like the null
        // strings.
        String config_value = config != null ? configConverter.convertToDatabaseValue(config) : null;
        String groupType = entity.getGroupType();
        int __id15 = groupType != null ? __ID_groupType : 0;
        // The closing call carries the last three strings, the unused byte-array slot, and
        // count_user and markCount in the long slots; the spare int, float and double slots pass
        // id 0. It returns the record id, and an entity id of 0 gets a new one, stored back on the
        // entity.
        entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id13, count_type2, __id14, config_value, __id15, groupType, 0, null,
                __ID_count_user, entity.getCount_user(), __ID_markCount, entity.getMarkCount(), 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        return entity.id;
    }
}
